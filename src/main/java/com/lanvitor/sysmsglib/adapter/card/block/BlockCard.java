/*
 * Base card for block messages: createView inflates the layout in layoutId, and bindView fills
 * time, title, right-side subtitle and body, then rebuilds one key/value row per bodyBlock entry
 * in footerLayout. Subclasses pick the layout in their constructor and the match rule in isMatch.
 */
package com.lanvitor.sysmsglib.adapter.card.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.Map;

/**
 * 分栏卡片：标题、正文，然后 bodyBlock 每项一行（key 左，value 右，value 可带 color）
 */
public abstract class BlockCard extends BaseCard {
    /**
     * Subclass constructors overwrite this, which works because this initializer runs during
     * super() before their constructor bodies; createView reads it each time it inflates.
     */
    protected int layoutId = R.layout.msgsdk_msg_block;

    @Override
    public View createView(LayoutInflater inflater, View contentView) {
        View root = inflater.inflate(layoutId, null);
        bindViews(new ViewHolder(), root);
        return root;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        holder.timeText.setText(entity.timeDisplay);
        holder.titleText.setText(entity.cardDef.title);
        holder.titleViceRightText.setText(entity.cardDef.titleViceRight);
        holder.bodyText.setText(entity.cardDef.bodyText);
        bindBlocks(holder, entity.cardDef.bodyBlock, context);
    }

    /** 每次绑定重建各行，复用的行不会留下上一条消息的内容 */
    public void bindBlocks(ViewHolder holder, Map<String, ?>[] blocks, Context context) {
        holder.footerLayout.removeAllViews();
        // A null array leaves the area empty after clearing; an empty array adds no rows either.
        if (blocks == null) {
            return;
        }
        for (Map<String, ?> block : blocks) {
            View row = LayoutInflater.from(context).inflate(R.layout.msgsdk_msg_block_row, holder.footerLayout, false);
            TextView key = (TextView) row.findViewById(R.id.tv_key);
            TextView value = (TextView) row.findViewById(R.id.tv_value);
            setTextFromMap(block, "key", key);
            setTextFromMap(block, "value", value);
            // Color is applied only when present, so rows without one keep the layout's default
            // text color.
            if (getStringValue(block, "color") != null) {
                setTextColorFromMap(block, "color", value);
            }
            holder.footerLayout.addView(row);
        }
    }

    protected boolean isBlock(MsgEntity entity) {
        return typeBlock.equals(entity.cardDef.cardType);
    }
}
