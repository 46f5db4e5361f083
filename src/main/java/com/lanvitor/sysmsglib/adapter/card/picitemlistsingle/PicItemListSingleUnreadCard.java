/*
 * Unread single-item picture-list card: it keeps the default unread layout and matches
 * "picItemList" messages with isClick false for which hasSingleBodyItem holds.
 */
package com.lanvitor.sysmsglib.adapter.card.picitemlistsingle;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 图集列表单消息-未读 卡片
 */
public class PicItemListSingleUnreadCard extends PicItemListSingleCard {

    public PicItemListSingleUnreadCard(){
        layoutId = R.layout.msgsdk_msg_pic_itemlist_single;
    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picItemList") && !msgEntity.isClick && hasSingleBodyItem(msgEntity);
    }
}
