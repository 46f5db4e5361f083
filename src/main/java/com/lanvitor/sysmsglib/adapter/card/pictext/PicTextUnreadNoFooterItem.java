/*
 * Card for a not-yet-clicked picture-and-text message without a footer, drawn with the no-bottom
 * layout and the base binding alone.
 */
package com.lanvitor.sysmsglib.adapter.card.pictext;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 未读且没页脚的图文消息
 */
public class PicTextUnreadNoFooterItem extends PicTextItemBase {
    public PicTextUnreadNoFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_normal_no_bottom;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return entity.cardDef.cardType.equals("picText") && !entity.isClick && !entity.cardDef.isShowFooter;
    }
}
