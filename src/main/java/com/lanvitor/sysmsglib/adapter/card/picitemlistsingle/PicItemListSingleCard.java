/*
 * Base for single-item picture-list cards. bindView shows the time and title, shows or hides the
 * subtitle and description, and loads the picture from bodyList[0]. bindExtras makes bodyView open
 * that item's link. Subclasses pick the layout and whether the message is read.
 */
package com.lanvitor.sysmsglib.adapter.card.picitemlistsingle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.utils.StringUtils;

/**
 * 上下结构-上图下内容-单消息 卡片
 */
public abstract class PicItemListSingleCard extends BaseCard {

    /**
     * Unread layout by default; the read subclass replaces it in its constructor.
     */
    protected int layoutId = R.layout.msgsdk_msg_pic_itemlist_single;

    PicItemListSingleCard() {

    }

    @Override
    public void bindView(ViewHolder mViewHolder, MsgEntity msgEntity, Context context, int pos) {
        mViewHolder.timeText.setText(msgEntity.timeDisplay);

        mViewHolder.titleText.setText(msgEntity.cardDef.title);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the view. Both branches
        // set visibility, so nothing from an earlier bind carries over.
        if(TextUtils.isEmpty(msgEntity.cardDef.titleVice)){
            mViewHolder.titleViceRightText.setVisibility(View.GONE);
        }else{
            mViewHolder.titleViceRightText.setVisibility(View.VISIBLE);
            mViewHolder.titleViceRightText.setText(msgEntity.cardDef.titleVice);
        }

        // bodyList must have an entry at index 0, or this throws.
        loadImageFromMap(msgEntity.cardDef.bodyList[0], "picture", mViewHolder.pictureImage);
        // The visibility test reads the description straight from the map; setTextFromMap then
        // writes it.
        if(TextUtils.isEmpty(msgEntity.cardDef.bodyList[0].get("description"))){
            mViewHolder.bodyText.setVisibility(View.GONE);
        }else{
            mViewHolder.bodyText.setVisibility(View.VISIBLE);
            setTextFromMap(msgEntity.cardDef.bodyList[0], "description", mViewHolder.bodyText);
        }
    }

    @Override
    public void bindExtras(final Context context, final ViewHolder mViewHolder, View convertView,
                           final MsgEntity msgEntity, final int pos) {

        mViewHolder.bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = getStringValue(msgEntity.cardDef.bodyList[0], "link");
                // With no link the tap does nothing; the trace is reported only when traceId is
                // non-empty.
                if (link != null) {
                    SysMsgManager.getConfig().openLink(context, link);
                    if(!StringUtils.isEmpty(msgEntity.traceId)){
                        SysMsgManager.getConfig().reportTrace(context,msgEntity.traceId);
                    }
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater mInflater, View convertView) {
        View rootView = mInflater.inflate(layoutId, null);
        bindViews(new ViewHolder(), rootView);
        return rootView;
    }
}
