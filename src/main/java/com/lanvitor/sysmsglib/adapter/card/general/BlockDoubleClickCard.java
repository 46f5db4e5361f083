/*
 * Matches the block double-click card type and binds like BlockCard with its default layout, then
 * sets the footer text; a missing footer object gives an empty footer instead of a crash, because
 * setText(null) shows nothing.
 */
package com.lanvitor.sysmsglib.adapter.card.general;

import android.content.Context;

import com.lanvitor.sysmsglib.adapter.card.block.BlockCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 分栏双击：分栏内容与页脚是两个点击区域
 */
public class BlockDoubleClickCard extends BlockCard {
    @Override
    public boolean isMatch(MsgEntity entity) {
        return typeBlockDoubleClick.equals(entity.cardDef.cardType);
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        holder.footerText.setText(entity.cardDef.footer == null ? null : entity.cardDef.footer.text);
    }
}
