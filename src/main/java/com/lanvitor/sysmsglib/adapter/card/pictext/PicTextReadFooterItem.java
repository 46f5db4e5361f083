/*
 * Card for a clicked picture-and-text message that shows a footer; it adds the footer text to the
 * base binding.
 */
package com.lanvitor.sysmsglib.adapter.card.pictext;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 已读且包含页脚的图文消息
 */
public class PicTextReadFooterItem extends PicTextItemBase {
    public PicTextReadFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_normal_read;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        // For cardType "picText" the four variants split on isClick and isShowFooter, so exactly
        // one matches and this one needs both true; cardType must be non-null since equals is
        // called on it.
        return entity.cardDef.cardType.equals("picText") && entity.isClick && entity.cardDef.isShowFooter;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        // The footer keeps the text color its read layout gives it; only the unread variant parses
        // footer.color.
        holder.footerText.setText(entity.cardDef.footer.text);
    }
}
