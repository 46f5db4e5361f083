/*
 * Card for a not-yet-clicked picture-and-text message with a footer; it reuses the default normal
 * layout and colors the footer text.
 */
package com.lanvitor.sysmsglib.adapter.card.pictext;

import android.content.Context;
import android.graphics.Color;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 未读且包含页脚的图文消息
 */
public class PicTextUnreadFooterItem extends PicTextItemBase {
    public PicTextUnreadFooterItem() {
        super();
        layoutRes = R.layout.msgsdk_msg_normal;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return entity.cardDef.cardType.equals("picText") && !entity.isClick && entity.cardDef.isShowFooter;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        holder.footerText.setText(entity.cardDef.footer.text);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on an unknown string, so footer.color must hold a valid color.
        holder.footerText.setTextColor(Color.parseColor(entity.cardDef.footer.color));
    }
}
