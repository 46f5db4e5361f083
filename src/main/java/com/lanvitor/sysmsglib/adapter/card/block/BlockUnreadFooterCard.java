/*
 * Matches block messages not yet clicked that show a footer, keeping BlockCard's default layout
 * and coloring the footer text.
 */
package com.lanvitor.sysmsglib.adapter.card.block;

import android.content.Context;
import android.graphics.Color;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 未读且含页脚的分栏消息
 */
public class BlockUnreadFooterCard extends BlockCard {
    public BlockUnreadFooterCard() {
        layoutId = R.layout.msgsdk_msg_block;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return isBlock(entity) && !entity.isClick && entity.cardDef.isShowFooter;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        holder.footerText.setText(entity.cardDef.footer.text);
        // parseColor accepts strings such as #RRGGBB and throws for a malformed one, and footer
        // must be non-null here.
        holder.footerText.setTextColor(Color.parseColor(entity.cardDef.footer.color));
    }
}
