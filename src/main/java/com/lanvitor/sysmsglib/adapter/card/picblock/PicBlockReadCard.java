/*
 * Read picture-grid card with a footer: it matches "picBlock" messages with isClick and
 * isShowFooter both true, and adds the footer text after the base binding.
 */
package com.lanvitor.sysmsglib.adapter.card.picblock;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 *  图片九宫格-已读样式
 */
public class PicBlockReadCard extends PicBlockCard {
    public PicBlockReadCard() {
        layoutId = R.layout.msgsdk_msg_pic_block_read;
    }

    @Override
    public void bindView(ViewHolder mViewHolder, MsgEntity msgEntity, Context context, int pos) {
        super.bindView(mViewHolder, msgEntity, context, pos);

        // The footer colour stays as the layout sets it. footer must be non-null here, because
        // isMatch requires isShowFooter.
        mViewHolder.footerText.setText(msgEntity.cardDef.footer.text);
    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picBlock") && msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }
}
