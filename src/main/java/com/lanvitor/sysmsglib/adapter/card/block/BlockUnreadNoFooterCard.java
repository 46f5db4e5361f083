/*
 * Matches block messages not yet clicked that have isShowFooter false, and only swaps in the
 * layout without a bottom.
 */
package com.lanvitor.sysmsglib.adapter.card.block;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 未读且不含页脚的分栏消息
 */
public class BlockUnreadNoFooterCard extends BlockCard {
    public BlockUnreadNoFooterCard() {
        layoutId = R.layout.msgsdk_msg_block_no_bottom;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return isBlock(entity) && !entity.isClick && !entity.cardDef.isShowFooter;
    }
}
