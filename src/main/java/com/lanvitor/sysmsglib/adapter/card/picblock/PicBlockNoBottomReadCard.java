/*
 * Read picture-grid card without a footer: it matches "picBlock" messages with isClick true and
 * isShowFooter false, and keeps the base bindView.
 */
package com.lanvitor.sysmsglib.adapter.card.picblock;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 图片九宫格-已读-无footer
 */
public class PicBlockNoBottomReadCard extends PicBlockCard {
    public PicBlockNoBottomReadCard() {
        layoutId = R.layout.msgsdk_msg_pic_block_no_bottom_read;
    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picBlock") && msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }

}
