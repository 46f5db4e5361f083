/*
 * Base of the picture-and-text cards: a subclass picks layoutRes in its constructor, createView
 * inflates that layout and hands it with a new ViewHolder to bindViews, and bindView writes the
 * entity's shared fields.
 */
package com.lanvitor.sysmsglib.adapter.card.pictext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public abstract class PicTextItemBase extends BaseCard {

    /**
     * This initializer runs before a subclass constructor body, so the subclass value replaces
     * this default before createView reads it.
     */
    protected int layoutRes = R.layout.msgsdk_msg_normal;

    PicTextItemBase() {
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
        this.loadImage(entity.cardDef.bodyPicture, holder.pictureImage);
        holder.bodyText.setText(entity.cardDef.bodyText);

    }

}
