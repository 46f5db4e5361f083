/*
 * Renders item-list messages with the no-bottom block layout: bindView fills the header fields and
 * clears footerLayout, and bindExtras adds one row per bodyList entry showing its description.
 * Tapping a row with a link opens it, reports the trace id if any, and notifies the click
 * listener.
 */
package com.lanvitor.sysmsglib.adapter.card.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.block.BlockCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.utils.StringUtils;

import java.util.Map;

/**
 * 文本列表：bodyList 每项一行（description），点一行开它的链接
 */
public class TextListCard extends BlockCard {
    public TextListCard() {
        layoutId = R.layout.msgsdk_msg_block_no_bottom;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return typeItemList.equals(entity.cardDef.cardType);
    }

    /**
     * Skips BlockCard's bodyBlock rows and only clears footerLayout, since bindExtras appends rows
     * without removing old ones.
     */
    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        holder.timeText.setText(entity.timeDisplay);
        holder.titleText.setText(entity.cardDef.title);
        holder.titleViceRightText.setText(entity.cardDef.titleViceRight);
        holder.bodyText.setText(entity.cardDef.bodyText);
        holder.footerLayout.removeAllViews();
    }

    @Override
    public void bindExtras(final Context context, ViewHolder holder, View contentView,
                           final MsgEntity entity, int position) {
        if (entity.cardDef.bodyList == null) {
            return;
        }
        for (final Map<String, String> item : entity.cardDef.bodyList) {
            View row = LayoutInflater.from(context).inflate(R.layout.msgsdk_msg_block_row, holder.footerLayout, false);
            // Only the key view is filled; the value view stays as inflated.
            setTextFromMap(item, "description", (TextView) row.findViewById(R.id.tv_key));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read at tap time from the captured item map; a row without one
                    // does nothing, so neither the trace report nor the listener fires.
                    String link = getStringValue(item, "link");
                    if (link != null) {
                        SysMsgManager.getConfig().openLink(context, link);
                        if (!StringUtils.isEmpty(entity.traceId)) {
                            SysMsgManager.getConfig().reportTrace(context, entity.traceId);
                        }
                        if (clickListener != null) {
                            clickListener.onCardClick(v, entity);
                        }
                    }
                }
            });
            holder.footerLayout.addView(row);
        }
    }
}
