/*
 * Unread picture-grid card with a footer: it matches "picBlock" messages with isClick false and
 * isShowFooter true. It binds the base fields, then the footer text and colour.
 */
package com.lanvitor.sysmsglib.adapter.card.picblock;

import android.content.Context;
import android.graphics.Color;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 图片九宫格-未读样式
 */
public class PicBlockUnreadCard extends PicBlockCard {
    public PicBlockUnreadCard() {
        layoutId = R.layout.msgsdk_msg_pic_block;
    }

    @Override
    public void bindView(ViewHolder mViewHolder, MsgEntity msgEntity, Context context, int pos) {
        super.bindView(mViewHolder, msgEntity, context, pos);

        mViewHolder.footerText.setText(msgEntity.cardDef.footer.text);
        // Color.parseColor accepts forms such as "#FF5500" or "#80FF5500" and throws
        // IllegalArgumentException on a string it cannot parse.
        mViewHolder.footerText.setTextColor(Color.parseColor(msgEntity.cardDef.footer.color));
    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picBlock") && !msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }
}
