/*
 * Fallback card for messages that no other card accepts: it shows a fixed prompt asking the user
 * to upgrade instead of the message content, and keeps only the message's display time.
 */
package com.lanvitor.sysmsglib.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 如果接口返回了新的卡片类型 这里的卡片类型就没有相应的类型来处理
 * 此时引导用户去升级APP
 */
public class UpgradeCard extends BaseCard {
  // 指定布局ID 本Card特有的
  int layoutId = R.layout.msgsdk_msg_no_pic;

  @Override
  public View createView(LayoutInflater inflater, View contentView) {
    // Inflated without a parent; the view passed in is ignored.
    View root = inflater.inflate(layoutId, null);
    ViewHolder holder = new ViewHolder();
    bindViews(holder, root);
    return root;
  }

  @Override
  public boolean isMatch(MsgEntity entity) {
    // Never matching keeps this card out of the type scan, so MsgListAdapter uses it only for the
    // extra view type that follows all other cards.
    return false;
  }

  @Override
  public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
    // 读取时间字段
    holder.timeText.setText(entity.timeDisplay);
    holder.titleText.setText("升级版本");
    holder.titleViceRightText.setText("");
    holder.footerText.setText("去升级版本");
    holder.bodyText.setText("当前版本不支持此消息类型，快去升级吧~");
  }
}
