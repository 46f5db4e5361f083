/*
 * Card for a clicked text message without a footer, using the no-bottom read layout and only the
 * base binding.
 */
package com.lanvitor.sysmsglib.adapter.card.text;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 已读且不含页脚的话信息
 */
public class TextReadNoFooterItem extends TextItemBase {
    public TextReadNoFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_no_pic_no_bottom_read;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return entity.cardDef.cardType.equals("text") && entity.isClick && !entity.cardDef.isShowFooter;
    }
}
