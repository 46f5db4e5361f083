/*
 * Base text card: createView inflates layoutId and binds a fresh ViewHolder, and bindView copies
 * time, title, right-side subtitle, body and footer text, leaving the footer empty when the
 * message has none. It matches the text double-click type; TextBlockCard extends it.
 */
package com.lanvitor.sysmsglib.adapter.card.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 文本双击：正文与页脚是两个点击区域，各开各的链接
 */
public class TextSubCard extends BaseCard {
    /**
     * Subclasses may overwrite this in their constructor; createView reads it each time it
     * inflates.
     */
    protected int layoutId = R.layout.msgsdk_msg_no_pic;

    @Override
    public View createView(LayoutInflater inflater, View contentView) {
        View root = inflater.inflate(layoutId, null);
        bindViews(new ViewHolder(), root);
        return root;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return typeTextDoubleClick.equals(entity.cardDef.cardType);
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        holder.timeText.setText(entity.timeDisplay);
        holder.titleText.setText(entity.cardDef.title);
        holder.titleViceRightText.setText(entity.cardDef.titleViceRight);
        holder.bodyText.setText(entity.cardDef.bodyText);
        holder.footerText.setText(entity.cardDef.footer == null ? null : entity.cardDef.footer.text);
    }
}
