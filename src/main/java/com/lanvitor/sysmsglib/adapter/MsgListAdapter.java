/*
 * Turns a list of MsgEntity messages into list rows by asking an ordered set of BaseCard
 * prototypes which one accepts each message; the index of that prototype becomes the row's view
 * type, so a recycled row is only reused for the same card. Messages that no prototype accepts
 * fall to one extra view type, drawn by UpgradeCard, whose click opens the upgrade flow. Row taps
 * open the message's body or footer link through the SysMsgManager config. The first tap on a
 * message sets isClick locally, redraws the list and sends a mark-as-read request.
 * PressHighlightListener gives the touched row its pressed look while keeping parent views from
 * taking the tap.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.adapter.card.UpgradeCard;
import com.lanvitor.sysmsglib.adapter.card.block.BlockReadFooterCard;
import com.lanvitor.sysmsglib.adapter.card.block.BlockReadNoFooterCard;
import com.lanvitor.sysmsglib.adapter.card.block.BlockUnreadFooterCard;
import com.lanvitor.sysmsglib.adapter.card.block.BlockUnreadNoFooterCard;
import com.lanvitor.sysmsglib.adapter.card.general.BlockDoubleClickCard;
import com.lanvitor.sysmsglib.adapter.card.general.TextBlockCard;
import com.lanvitor.sysmsglib.adapter.card.general.TextListCard;
import com.lanvitor.sysmsglib.adapter.card.general.TextSubCard;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.adapter.card.picitemlistmulti.PicItemListMultiReadCard;
import com.lanvitor.sysmsglib.adapter.card.picitemlistmulti.PicItemListMultiUnreadCard;
import com.lanvitor.sysmsglib.adapter.card.picblock.PicBlockReadCard;
import com.lanvitor.sysmsglib.adapter.card.picblock.PicBlockNoBottomReadCard;
import com.lanvitor.sysmsglib.adapter.card.picblock.PicBlockUnreadCard;
import com.lanvitor.sysmsglib.adapter.card.picblock.PicBlockNoBottomCard;
import com.lanvitor.sysmsglib.adapter.card.pictext.PicTextReadFooterItem;
import com.lanvitor.sysmsglib.adapter.card.pictext.PicTextReadNoFooterItem;
import com.lanvitor.sysmsglib.adapter.card.pictext.PicTextUnreadFooterItem;
import com.lanvitor.sysmsglib.adapter.card.pictext.PicTextUnreadNoFooterItem;
import com.lanvitor.sysmsglib.adapter.card.picitemlistsingle.PicItemListSingleReadCard;
import com.lanvitor.sysmsglib.adapter.card.picitemlistsingle.PicItemListSingleUnreadCard;
import com.lanvitor.sysmsglib.adapter.card.text.TextReadFooterItem;
import com.lanvitor.sysmsglib.adapter.card.text.TextReadNoFooterItem;
import com.lanvitor.sysmsglib.adapter.card.text.TextUnreadFooterItem;
import com.lanvitor.sysmsglib.adapter.card.text.TextUnreadNoFooterItem;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.network.MsgServiceFactory;
import com.lanvitor.sysmsglib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

public class MsgListAdapter extends BaseAdapter {
  final String tag = "MsgListAdapter";
  Context context;
  /**
   * Held by reference and not copied, so whoever changes this list must call notifyDataSetChanged
   * afterwards.
   */
  List<MsgEntity> messages;
  private BaseCard upgradeCard;
  /**
   * The index in this list is the view type number, so the order must stay fixed after
   * construction because ListView keeps recycled rows separately per type.
   */
  private List<BaseCard> cardTypes = new ArrayList<>();

  public MsgListAdapter(Context context, List<MsgEntity> msgEntities) {
    this.context = context;
    this.messages = msgEntities;
    initCardTypes();
  }

  /**
   * Adds the 24 built-in cards before any custom cards, so a custom card only receives messages
   * that no built-in card matches. SysMsgManager must already have a config when the adapter is
   * constructed, because getCustomCards is called on it directly.
   */
  private void initCardTypes() {
    cardTypes.add(new TextUnreadFooterItem());
    cardTypes.add(new TextReadFooterItem());
    cardTypes.add(new TextUnreadNoFooterItem());
    cardTypes.add(new TextReadNoFooterItem());
    cardTypes.add(new PicTextUnreadFooterItem());
    cardTypes.add(new PicTextReadFooterItem());
    cardTypes.add(new PicTextUnreadNoFooterItem());
    cardTypes.add(new PicTextReadNoFooterItem());
    cardTypes.add(new BlockDoubleClickCard());
    cardTypes.add(new TextSubCard());
    cardTypes.add(new TextBlockCard());
    cardTypes.add(new TextListCard());
    cardTypes.add(new BlockUnreadFooterCard());
    cardTypes.add(new BlockReadFooterCard());
    cardTypes.add(new BlockUnreadNoFooterCard());
    cardTypes.add(new BlockReadNoFooterCard());
    cardTypes.add(new PicBlockUnreadCard());
    cardTypes.add(new PicBlockReadCard());
    cardTypes.add(new PicBlockNoBottomCard());
    cardTypes.add(new PicBlockNoBottomReadCard());
    cardTypes.add(new PicItemListSingleUnreadCard());
    cardTypes.add(new PicItemListSingleReadCard());
    cardTypes.add(new PicItemListMultiUnreadCard());
    cardTypes.add(new PicItemListMultiReadCard());
    // 自定义的类型
    List<BaseCard> customCardList = SysMsgManager.getConfig().getCustomCards();
    // A null or empty custom list adds nothing, which leaves 24 card types plus the upgrade type.
    if (customCardList != null && customCardList.size() > 0) {
      cardTypes.addAll(customCardList);
    }
    // 消息升级卡片
    upgradeCard = new UpgradeCard();
  }

  /**
   * Example: with 24 built-in cards and 2 custom cards, a message first matched by the second
   * custom card gets type 25, and a message that no card matches gets 26, the upgrade type. The
   * scan runs on every call, so its cost grows with the number of cards.
   */
  @Override
  public int getItemViewType(int position) {
    // 获取消息实体
    MsgEntity msgEntity = messages.get(position);
    // 遍历所有cardType，寻找接收此消息的cardType
    for (int index = 0; index < cardTypes.size(); index++) {
      BaseCard cardType = cardTypes.get(index);
      // 返回第一个可以接受此消息的原型，index即此消息对应的布局类型
      if (cardType.isMatch(msgEntity)) {
        return index;
      }
    }
    // 没找到则返回一个额外的类型，由升级卡片处理
    return cardTypes.size();

  }

  /**
   * Must agree with getItemViewType, whose results run from 0 to cardTypes.size(): that is
   * cardTypes.size() + 1 values, for example 27 with two custom cards.
   */
  @Override
  public int getViewTypeCount() {
    // +1是为了拓展一个消息卡片升级的类型
    return cardTypes.size() + 1;
  }

  @Override
  public int getCount() {
    // 就是数据源的个数
    return messages.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  /**
   * A recycled contentView is only handed back for the same view type, so the same card's
   * createView built it and it already carries that card's ViewHolder as its tag; the cast depends
   * on createView storing the holder there. Listeners are attached again on every bind because the
   * row may now show a different message, which the closures capture.
   */
  @Override
  public View getView(int position, View contentView, ViewGroup container) {
    // 获取当前实体
    final MsgEntity entity = messages.get(position);
    // getItemViewType会判断这个实体可以由哪个原型实例处理，返回ID，对应到索引
    int itemViewType = getItemViewType(position);
    // 获取布局加载器
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    // itemViewType等于cardTypes的大小时，就是升级卡片被命中了
    if (itemViewType < cardTypes.size()) {
      // 从原型列表里面获取本实体对应的原型
      final BaseCard cardType = cardTypes.get(itemViewType);
      // 如果没有产生布局就创建布局
      if (contentView == null) {
        // 创建布局
        contentView = cardType.createView(inflater, container);
      }
      // 获取缓存布局中的视图
      ViewHolder holder = (ViewHolder) contentView.getTag();
      // 分发数据到视图
      cardType.bindView(holder, entity, container.getContext(), position);

      // 构建布局响应
      if (holder.contentView != null) {
        // The touch listener consumes every event and calls performClick on release, which runs
        // the click listener set next; it highlights the whole row, contentView, rather than only
        // this part.
        holder.contentView.setOnTouchListener(new PressHighlightListener(contentView));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Title and body taps prefer the body link and fall back to the footer link only when
            // no body link was opened.
            if (!openPrimaryLink(entity)) {
              openFooterLink(entity);
            }
          }
        });
      }
      if (holder.bodyView != null) {
        holder.bodyView.setOnTouchListener(new PressHighlightListener(contentView));
        holder.bodyView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!openPrimaryLink(entity)) {
              openFooterLink(entity);
            }
          }
        });
      }
      if (holder.bottomView != null) {
        holder.bottomView.setOnTouchListener(new PressHighlightListener(contentView));
        holder.bottomView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A footer tap reverses the preference: the footer link comes first, and the body link
            // is used only if no footer link was opened.
            if (!openFooterLink(entity)) {
              openPrimaryLink(entity);
            }
          }
        });
      }
      // Runs after the default listeners are attached, so any listener a card sets here on the
      // same views replaces them.
      cardType.bindExtras(context, holder, contentView, entity, position);
      // One card instance is shared by every row of its type, so each bind replaces its single
      // listener; the callback marks as read the entity passed to onCardClick, not the one
      // captured in this method.
      cardType.setClickListener(new BaseCard.OnCardClickListener() {
        @Override
        public void onCardClick(View v, MsgEntity entity) {
          markAsRead(entity);
        }
      });
    } else {
      // 如果没有产生布局就创建布局
      if (contentView == null) {
        // 创建布局
        contentView = upgradeCard.createView(inflater, container);
      }
      // 获取缓存布局中的视图
      ViewHolder holder = (ViewHolder) contentView.getTag();
      // 分发数据到视图
      upgradeCard.bindView(holder, entity, container.getContext(), position);
      // 点击升级卡片
      contentView.setOnClickListener(new View.OnClickListener() {
        // The upgrade row only opens the upgrade flow; it neither opens message links nor marks
        // the message read.
        @Override
        public void onClick(View v) {
          if (SysMsgManager.getConfig() != null) {
            SysMsgManager.getConfig().openUpgrade(context);
          }
        }
      });
    }

    // 返回布局
    return contentView;
  }

  /**
   * Marks the message read first, even when no link opens. When the manager is initialized,
   * bodyLinkTemporary is tried first, then bodyLink. The trace is reported only after a
   * link opens. Returns true if a link was opened so the caller can try the other link.
   */
  private boolean openPrimaryLink(MsgEntity entity) {
    markAsRead(entity);
    if (SysMsgManager.getConfig() != null) {
      // bodyLinkTemporary is skipped, not only when empty but also whenever the manager is not
      // initialized; for example, an uninitialized manager with both links set opens bodyLink.
      if (SysMsgManager.isInitialized() && !StringUtils.isEmpty(entity.cardDef.bodyLinkTemporary)) {
        SysMsgManager.getConfig().openLink(context, entity.cardDef.bodyLinkTemporary);
        if (!StringUtils.isEmpty(entity.traceId)) {
          SysMsgManager.getConfig().reportTrace(context, entity.traceId);
        }
        return true;
      } else if (!StringUtils.isEmpty(entity.cardDef.bodyLink)) {
        SysMsgManager.getConfig().openLink(context, entity.cardDef.bodyLink);
        if (!StringUtils.isEmpty(entity.traceId)) {
          SysMsgManager.getConfig().reportTrace(context, entity.traceId);
        }
        return true;
      }
    }

    // A false result means no config or no usable body link, and it is what makes the click
    // handlers try the footer link next.
    return false;
  }

  private boolean openFooterLink(MsgEntity entity){
    // When this runs as the fallback after openPrimaryLink, markAsRead returns at once because
    // isClick is already true.
    markAsRead(entity);
    if (SysMsgManager.getConfig() != null) {
      // The temporary footer link needs an initialized manager; otherwise footer.link is used if
      // it is non-empty, and a null footer skips both branches.
      if (SysMsgManager.isInitialized() && entity.cardDef.footer != null &&
          !StringUtils.isEmpty(entity.cardDef.footer.linkTemporary)) {
        SysMsgManager.getConfig().openLink(context, entity.cardDef.footer.linkTemporary);
        if (!StringUtils.isEmpty(entity.traceId)) {
          SysMsgManager.getConfig().reportTrace(context,entity.traceId);
        }
        return true;
      } else if (entity.cardDef.footer != null &&
          !StringUtils.isEmpty(entity.cardDef.footer.link)) {
        SysMsgManager.getConfig().openLink(context, entity.cardDef.footer.link);
        if (!StringUtils.isEmpty(entity.traceId)) {
          SysMsgManager.getConfig().reportTrace(context,entity.traceId);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Works at most once per entity: isClick is set before the request and never reset, so a failed
   * request still leaves the row shown as read.
   */
  private void markAsRead(final MsgEntity entity) {
    if (!entity.isClick) {
      // Setting the flag before the network call means taps made before the response arrives send
      // no further requests.
      entity.isClick = true;
      // 刷新本地UI状态
      notifyDataSetChanged();
      // 标记一条消息为已读
      MsgServiceFactory.getSysMsgService().markMessage(SysMsgManager.getConfig().getUserId(),
          entity.messageId, Sdk.getHostInfo().getAppName(), null, null, true)
          .enqueue(new Callback<StdResponse<Void>>() {
            @Override
            public void onResponse(Call<StdResponse<Void>> call,
                Response<StdResponse<Void>> response) {

            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
              // Business failures carry a StdResponse whose message is logged; other failures,
              // such as network errors, only print the stack trace. Nothing is retried.
              if (t instanceof BizFailureException) {
                BizFailureException bizEx = (BizFailureException) t;
                StdResponse resp = bizEx.getBizDataCast();
                Log.e(tag, resp.getMsg());
              } else {
                t.printStackTrace();
              }
            }
          });
    }
  }

  /**
   * Separates a tap from a scroll on a child view and shows the press on the row view passed in,
   * which need not be the view receiving the events.
   */
  public static class PressHighlightListener implements View.OnTouchListener {
    private final float SLOP = 2f;
    private View view;
    private float lastY;

    public PressHighlightListener(View view) {
      this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Release clears the highlight, lets the ancestors intercept again and fires the click
      // explicitly, because returning true from onTouch keeps the view's own touch handling, and
      // with it its click, from running.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        view.setSelected(false);
        allowParentsIntercept(v.getParent());
        v.performClick();
      } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // lastY is only set on press, so each MOVE is measured from the press point, not from the
        // previous move.
        lastY = event.getY();
        view.setSelected(true);
        // 按下时禁止所有父布局拦截事件
        requestParentsDisallowIntercept(v.getParent());
      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // Example with SLOP 2: a press at y=100 followed by a move to 101.5 keeps the highlight,
        // while a move to 102.5 clears it and lets the parent list intercept and scroll.
        if (Math.abs(event.getY() - lastY) > SLOP) {
          view.setSelected(false);
          allowParentsIntercept(v.getParent());
        }
      }
      // Consuming every event, DOWN included, keeps this view receiving the rest of the gesture.
      return true;
    }

    /**
     * Recurses up the parent chain until getParent returns null, so every enclosing container is
     * told, not just the direct parent.
     */
    private void requestParentsDisallowIntercept(ViewParent viewParent) {
      if (viewParent == null) {
        return;
      }
      viewParent.requestDisallowInterceptTouchEvent(true);
      requestParentsDisallowIntercept(viewParent.getParent());
    }

    /**
     * Mirrors the method above and must reach the same ancestors, so that none of them stays
     * blocked from intercepting.
     */
    private void allowParentsIntercept(ViewParent viewParent) {
      if (viewParent == null) {
        return;
      }
      viewParent.requestDisallowInterceptTouchEvent(false);
      allowParentsIntercept(viewParent.getParent());
    }
  }

}
