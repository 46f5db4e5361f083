/*
 * Card for a not-yet-clicked text message without a footer, drawn with the no-bottom layout and
 * only the base binding.
 */
package com.lanvitor.sysmsglib.adapter.card.text;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 未读且不含页脚的话信息
 */
public class TextUnreadNoFooterItem extends TextItemBase {
    public TextUnreadNoFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_no_pic_no_bottom;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return entity.cardDef.cardType.equals("text") && !entity.isClick && !entity.cardDef.isShowFooter;
    }
}
