/*
 * Base of the text-only cards: a subclass sets layoutRes, createView inflates it and passes it
 * with a new ViewHolder to bindViews, and bindView writes the time, title, right subtitle and
 * body.
 */
package com.lanvitor.sysmsglib.adapter.card.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public abstract class TextItemBase extends BaseCard {

    protected int layoutRes = R.layout.msgsdk_msg_no_pic;

    TextItemBase() {
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(layoutRes, null);
        this.bindViews(new ViewHolder(), convertView);
        return convertView;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {

        holder.timeText.setText(entity.timeDisplay);
        holder.titleText.setText(entity.cardDef.title);
        holder.titleViceRightText.setText(entity.cardDef.titleViceRight);
        // No picture is loaded here, so pictureImage is left untouched for these layouts.
        holder.bodyText.setText(entity.cardDef.bodyText);

    }

}
