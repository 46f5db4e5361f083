/*
 * Card for a not-yet-clicked text message with a footer; it keeps the default no-picture layout
 * and tints the footer text.
 */
package com.lanvitor.sysmsglib.adapter.card.text;

import android.content.Context;
import android.graphics.Color;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 未读且含页脚的话信息
 */
public class TextUnreadFooterItem extends TextItemBase {
    public TextUnreadFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_no_pic;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return entity.cardDef.cardType.equals("text") && !entity.isClick && entity.cardDef.isShowFooter;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        holder.footerText.setText(entity.cardDef.footer.text);
        // parseColor throws IllegalArgumentException on an unknown color string; "#FF8800" has no
        // alpha part, so it is read as fully opaque.
        holder.footerText.setTextColor(Color.parseColor(entity.cardDef.footer.color));
    }
}
