/*
 * Base for picture-list cards that hold several items. bodyList[0] is the lead item, shown as the
 * large picture and title, while subclasses add the remaining items as rows under bodyView.
 * bindView binds the lead and empties bodyView, and bindExtras makes the whole card open the lead
 * item's link. viewPool keeps row views that subclasses reuse between binds.
 */
package com.lanvitor.sysmsglib.adapter.card.picitemlistmulti;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.utils.StringUtils;

import java.util.List;

/**
 * 上下结构-文字在图片之上-多消息 卡片
 */
public abstract class PicItemListMultiCard extends BaseCard {
    protected int layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    /**
     * Maps a pool slot (position modulo cacheSize) to the row views inflated for it, and lives as
     * long as the card instance.
     */
    protected SparseArray<List<View>> viewPool = new SparseArray<List<View>>();
    /**
     * Static, so every instance uses the same slot count; with 7, positions 2 and 9 share slot 2.
     */
    protected static int cacheSize = 7;

    PicItemListMultiCard(){
        layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public void bindView(ViewHolder mViewHolder, MsgEntity msgEntity, Context context, int pos) {
        mViewHolder.timeText.setText(msgEntity.timeDisplay);


        // bodyList must be non-null with at least one entry; the multi subclasses only match lists
        // of two or more.
        loadImageFromMap(msgEntity.cardDef.bodyList[0], "picture", mViewHolder.pictureImage);
        setTextFromMap(msgEntity.cardDef.bodyList[0], "description", mViewHolder.titleText);

        // bodyView must be a LinearLayout in this layout. It is cleared here so stale rows
        // never stay.
        LinearLayout llContent = (LinearLayout)mViewHolder.bodyView;
        llContent.removeAllViews();

    }

    @Override
    public void bindExtras(final Context context, final ViewHolder mViewHolder, View convertView,
                           final MsgEntity msgEntity, final int pos) {

        mViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = getStringValue(msgEntity.cardDef.bodyList[0], "link");
                if (link != null) {
                    // A null link does nothing: there is no trace report and no clickListener
                    // call. The trace is sent only for a non-empty traceId.
                    SysMsgManager.getConfig().openLink(context, link);
                    if(!StringUtils.isEmpty(msgEntity.traceId)){
                        SysMsgManager.getConfig().reportTrace(context,msgEntity.traceId);
                    }
                    if(clickListener != null){
                        clickListener.onCardClick(v, msgEntity);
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
