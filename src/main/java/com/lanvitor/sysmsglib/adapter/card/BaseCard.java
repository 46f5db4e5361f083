/*
 * Base for every message card. A subclass decides through isMatch whether it handles a MsgEntity,
 * inflates its layout in createView and fills it in bindView, and MsgListAdapter calls these on
 * one shared instance per card. The helpers here gather the common views into a ViewHolder stored
 * as the view's tag, and read text, colors and image URLs from the loosely typed maps of the
 * message's card definition, logging and skipping when a map or key is absent.
 */
package com.lanvitor.sysmsglib.adapter.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 这是个必需的基类型
 * 所有自定义的卡片都必须继承自本类型实现
 */
public abstract class BaseCard {
  /**
   * 纯文本类型
   */
  protected final String typeText = "text";
  /**
   * 图文类型
   */
  protected final String typePicText = "picText";
  /**
   * 分栏类型
   */
  protected final String typeBlock = "block";
  /**
   * list类型
   */
  protected final String typeItemList = "itemList";
  /**
   * 图片分栏类型
   */
  protected final String typePicBlock = "picBlock";
  /**
   * 图片list类型
   */
  protected final String typePicItemList = "picItemList";
  /**
   * 文本双击类型
   */
  protected final String typeTextDoubleClick = "textDoubleClick";
  /**
   * 图文双击类型
   */
  protected final String typePicTextDoubleClick = "picTextDoubleClick";
  /**
   * 分栏双击类型
   */
  protected final String typeBlockDoubleClick = "blockDoubleClick";
  /**
   * Shared by all cards and by PicListAdapter: images are cached in memory and on disk, decoded as
   * RGB_565 at two bytes per pixel, cleared before loading so a recycled view does not keep
   * showing its previous image, and scaled to the size of the target view.
   */
  public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS =
      new DisplayImageOptions.Builder().
          cacheInMemory(true).
          cacheOnDisc(true).
          bitmapConfig(Bitmap.Config.RGB_565).
          considerExifParams(true).
          resetViewBeforeLoading(true).
          imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
          build();
  /**
   * Null until setClickListener is called; MsgListAdapter sets it again on every bind.
   */
  protected OnCardClickListener clickListener;

  /**
   * 加载或创建视图
   */
  public abstract View createView(LayoutInflater inflater, View contentView);

  /**
   * 判断当前布局是否满足规则
   */
  public abstract boolean isMatch(MsgEntity entity);

  /**
   * 绑定视图布局的内容
   */
  public abstract void bindView(ViewHolder holder, MsgEntity entity, Context context, int position);

  /**
   * 绑定一些附加内容 诸如一些可选项 自定义的部分
   */
  public void bindExtras(Context context, ViewHolder holder, View contentView,
                         MsgEntity entity, int position) {
    // 默认空实现
  }

  /**
   * 绑定所有的视图 绑定之后会被存储在Tag中
   */
  protected void bindViews(ViewHolder holder, View contentView) {
    // findViewById returns null for any id the inflated layout lacks, so any holder field may be
    // null; the adapter checks contentView, bodyView and bottomView before using them.
    holder.timeText = (TextView) contentView.findViewById(R.id.tv_time);
    holder.titleText = (TextView) contentView.findViewById(R.id.tv_title);
    holder.titleViceRightText = (TextView) contentView.findViewById(R.id.tv_vice_title);
    holder.pictureImage = (ImageView) contentView.findViewById(R.id.iv_cover);
    holder.bodyText = (TextView) contentView.findViewById(R.id.tv_msg);
    holder.footerText = (TextView) contentView.findViewById(R.id.tv_bottom);
    holder.footerLayout = (LinearLayout) contentView.findViewById(R.id.ll_block_container);
    holder.contentView = contentView.findViewById(R.id.title);
    holder.bodyView = contentView.findViewById(R.id.body);
    holder.bottomView = contentView.findViewById(R.id.footer);
    // The adapter reads this tag back as a ViewHolder for recycled rows, so every createView must
    // reach this call.
    contentView.setTag(holder);
  }

  /**
   * 加载图片
   */
  protected void loadImage(String url, ImageView imageView) {
    // Cancelling first stops a load started for the view's previous row from finishing after this
    // one.
    ImageLoader.getInstance().cancelDisplayTask(imageView);
    ImageLoader.getInstance().
        displayImage(url, imageView, DEFAULT_IMAGE_OPTIONS);
  }

  /**
   * 从模型中获取指定Key的文字描述
   */
  protected void setTextFromMap(Map<String, ?> block,
                                String tagDesc, TextView textView) {
    // A null map or a missing key only logs and returns, leaving the TextView with whatever text
    // it already had; a value that is present must be a String, or the cast throws.
    if (block == null) {
      Log.e("AbstractType", "block is null");
      return;
    }
    if (block.get(tagDesc) == null) {
      Log.e("AbstractType", "key is null");
      return;
    }
    String text = (String) block.get(tagDesc);
    textView.setText(text);
  }

  protected void setTextColorFromMap(Map<String, ?> block, String tagDesc, TextView... textViews) {
    if (block == null) {
      Log.e("AbstractType", "block is null");
      return;
    }
    if (block.get(tagDesc) == null) {
      Log.e("AbstractType", "key is null");
      return;
    }
    String color = (String) block.get(tagDesc);
    // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
    // IllegalArgumentException on anything else; the one parsed color is applied to every given
    // TextView.
    int target = Color.parseColor(color);
    for (TextView tv : textViews) {
      tv.setTextColor(target);
    }
  }

  /**
   * 从模型中获取指定Key的图片地址
   */
  protected void loadImageFromMap(Map<String, ?> block, String tagPic, ImageView pictureImage) {
    if (block == null) {
      Log.e("AbstractType", "block is null");
      return;
    }
    if (block.get(tagPic) == null) {
      Log.e("AbstractType", "key is null");
      return;
    }
    String picPath = (String) block.get(tagPic);
    ImageLoader.getInstance().cancelDisplayTask(pictureImage);
    ImageLoader.getInstance().
        displayImage(picPath, pictureImage, DEFAULT_IMAGE_OPTIONS);
  }

  /**
   * 收集所有Block中指定Key的值
   */
  protected List<String> collectBlockValues(MsgEntity entity, String key) {
    List<String> blockContents = new ArrayList<String>();
    // bodyBlock must be non-null. Example: three blocks where the middle one lacks the key give a
    // two-element list in block order.
    for (int index = 0; index < entity.cardDef.bodyBlock.length; index++) {
      Map<String, Object> block = entity.cardDef.bodyBlock[index];
      // null不收集进来
      if (block != null && block.get(key) != null) {
        blockContents.add((String) block.get(key));
      }
    }
    Log.e("size",blockContents.size()+"");
    return blockContents;
  }

  /**
   * Same null handling as setTextFromMap, but absence is reported as a null return, which callers
   * must check.
   */
  protected String getStringValue(Map<String, ?> block,
                                  String desTag) {
    if (block == null) {
      Log.e("AbstractType", "block is null");
      return null;
    }
    if (block.get(desTag) == null) {
      Log.e("AbstractType", "key is null");
      return null;
    }
    return (String) block.get(desTag);
  }

  /**
   * 判断bodyList是否只有一个元素
   */
  protected boolean hasSingleBodyItem(MsgEntity entity) {
    // A null list gives false, and so do lengths 0, 2 and above; only exactly one element gives
    // true.
    return entity.cardDef.bodyList != null &&
        entity.cardDef.bodyList.length == 1;
  }

  public void setClickListener(OnCardClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public interface OnCardClickListener {
    void onCardClick(View v, MsgEntity entity);
  }
}
