/*
 * Renders a picture-grid message card. createView inflates the layout in layoutId and fills a
 * GridViewHolder. bindView sets the time, title and subtitle, and gives the grid a new adapter
 * built from the message's "picture" values. Subclasses only change layoutId and the match rule.
 */
package com.lanvitor.sysmsglib.adapter.card.picblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.PicListAdapter;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.GridViewHolder;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.GridViewForScrollView_NoTouch;

/**
 * 图片九宫格
 */
public abstract class PicBlockCard extends BaseCard {
    /**
     * Subclass constructors overwrite this default before createView reads it.
     */
    protected int layoutId = R.layout.msgsdk_msg_pic_block;

    PicBlockCard() {

    }

    /**
     * Casts the holder to GridViewHolder, so the holder must be the one createView builds.
     */
    @Override
    public void bindView(ViewHolder mViewHolder, MsgEntity msgEntity, Context context, int pos) {
        mViewHolder.timeText.setText(msgEntity.timeDisplay);

        mViewHolder.titleText.setText(msgEntity.cardDef.title);

        mViewHolder.bodyText.setText(msgEntity.cardDef.titleVice);

        ((GridViewHolder) mViewHolder).gridView.setAdapter(new PicListAdapter(collectBlockValues(msgEntity, "picture"), context));

    }

    @Override
    protected void bindViews(ViewHolder mViewHolder, View rootView) {
        ((GridViewHolder) mViewHolder).gridView = (GridViewForScrollView_NoTouch) rootView.findViewById(R.id.gv_imgs);
        // The grid field is set first, then the shared fields are set through BaseCard.
        super.bindViews(mViewHolder, rootView);
    }

    @Override
    public View createView(LayoutInflater mInflater, View convertView) {
        View rootView = mInflater.inflate(layoutId, null);
        bindViews(new GridViewHolder(), rootView);
        return rootView;
    }


}
