/*
 * Card for a clicked picture-and-text message without a footer; it uses the no-bottom read layout
 * and only the base binding.
 */
package com.lanvitor.sysmsglib.adapter.card.pictext;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 已读且没页脚的图文消息
 */
public class PicTextReadNoFooterItem extends PicTextItemBase {
    public PicTextReadNoFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_normal_no_bottom_read;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return entity.cardDef.cardType.equals("picText") && entity.isClick && !entity.cardDef.isShowFooter;
    }
}
