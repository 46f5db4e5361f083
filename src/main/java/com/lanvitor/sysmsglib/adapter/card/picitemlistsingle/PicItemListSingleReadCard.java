/*
 * Read single-item picture-list card: it uses the read layout and matches "picItemList" messages
 * with isClick true for which hasSingleBodyItem holds.
 */
package com.lanvitor.sysmsglib.adapter.card.picitemlistsingle;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 *  上下结构-上图下内容-单消息-已读 卡片
 */
public class PicItemListSingleReadCard extends PicItemListSingleCard {

    public PicItemListSingleReadCard(){
        layoutId = R.layout.msgsdk_msg_pic_itemlist_single_read;
    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picItemList") && msgEntity.isClick && hasSingleBodyItem(msgEntity);
    }


}
