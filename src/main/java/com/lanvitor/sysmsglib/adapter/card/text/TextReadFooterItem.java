/*
 * Card for a clicked text message with a footer; it adds the footer text on top of the base
 * binding.
 */
package com.lanvitor.sysmsglib.adapter.card.text;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 已读且含页脚的话信息
 */
public class TextReadFooterItem extends TextItemBase {
    public TextReadFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_no_pic_read;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        // For cardType "text" the four variants cover each isClick and isShowFooter pair once;
        // cardType must not be null.
        return entity.cardDef.cardType.equals("text") && entity.isClick && entity.cardDef.isShowFooter;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        holder.footerText.setText(entity.cardDef.footer.text);
    }
}
