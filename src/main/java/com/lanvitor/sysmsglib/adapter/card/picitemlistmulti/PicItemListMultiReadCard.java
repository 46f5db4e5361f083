/*
 * Read style of the multi-item picture list. After the base binding it dims the lead title and
 * builds one row per extra bodyList item from a per-slot pool of inflated views, each row opening
 * its own item's link. It matches "picItemList" messages with isClick true and more than one body
 * item.
 */
package com.lanvitor.sysmsglib.adapter.card.picitemlistmulti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  图集列表多消息-已读 卡片
 */
public class PicItemListMultiReadCard extends PicItemListMultiCard {
    public PicItemListMultiReadCard(){
        layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public void bindView(ViewHolder mViewHolder, MsgEntity msgEntity, Context context, int pos) {
        super.bindView(mViewHolder, msgEntity, context, pos);
        mViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.stylelib_B3));

        // Gives the slot for this position; for example, pos 15 with cacheSize 7 uses slot 1.
        int poolPos = pos % cacheSize;
        final List<View> viewList;
        // A new list is created only while the pool has free slots and this slot is empty. Once
        // all cacheSize slots exist every slot is filled, so get never returns null here.
        if(viewPool.size() < cacheSize && viewPool.get(poolPos) == null){
            viewList = new ArrayList<>();
            viewPool.append(poolPos, viewList);
        }else{
            viewList = viewPool.get(poolPos);
        }

        // 多条item的
        ViewGroup llContent = (ViewGroup)mViewHolder.bodyView;
        llContent.removeAllViews();
        for(int i = 1; i < msgEntity.cardDef.bodyList.length; i++){
            final Map<String, String> map = msgEntity.cardDef.bodyList[i];
            final String traceId = msgEntity.traceId;
            // At step i the list already holds at least i-1 views, so one inflate makes index i-1
            // valid. With four body items the list grows to three rows, and later binds reuse
            // them.
            if(viewList.size() < i){
                viewList.add(
                        LayoutInflater.from(context).inflate(R.layout.msgsdk_msg_pic_itemlist_fragment, llContent, false)
                );
            }
            ImageView ivCover = (ImageView) viewList.get(i - 1).findViewById(R.id.iv_cover);

            TextView imageTxt = (TextView) viewList.get(i - 1).findViewById(R.id.tv_msg);
            // Captures this item's map and traceId, so a reused row opens the link of the message
            // it was last bound to.
            viewList.get(i - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = getStringValue(map, "link");
                    if (link != null) {
                        SysMsgManager.getConfig().openLink(context, link);
                        if(!StringUtils.isEmpty(traceId)){
                            SysMsgManager.getConfig().reportTrace(context,traceId);
                        }
                    }

                }
            });

            View itemView = viewList.get(i - 1);
            // A view may still sit in the body of the card last bound to this slot, and addView
            // throws IllegalStateException for a child that already has a parent.
            if(itemView.getParent() != null && itemView.getParent() instanceof  ViewGroup){
                ((ViewGroup)itemView.getParent()).removeView(itemView);
            }
            llContent.addView(itemView);

            loadImageFromMap(msgEntity.cardDef.bodyList[i], "picture", ivCover);
            setTextFromMap(msgEntity.cardDef.bodyList[i], "description", imageTxt);
            imageTxt.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
        }

    }

    @Override
    public boolean isMatch(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picItemList") && msgEntity.isClick && msgEntity.cardDef.bodyList != null && msgEntity.cardDef.bodyList.length > 1;
    }


}
