/*
 * Unread picture-grid card without a footer: it uses its own layout and matches "picBlock"
 * messages whose isClick and isShowFooter are both false.
 */
package com.lanvitor.sysmsglib.adapter.card.picblock;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 图片九宫格-未读-无footer
 */
public class PicBlockNoBottomCard extends PicBlockCard {
    public PicBlockNoBottomCard() {
        layoutId = R.layout.msgsdk_msg_pic_block_no_bottom;
    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picBlock") && !msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
