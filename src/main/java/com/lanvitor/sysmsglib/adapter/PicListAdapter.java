/*
 * Shows a list of image URLs, one per position, as image views with a fixed 1.33 ratio, each
 * loaded through ImageLoader with the card's shared image options.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.ui.FixedRatioImageView;

import java.util.List;

public class PicListAdapter extends BaseAdapter {
  List<String> imageUrls;
  Context context;

  public PicListAdapter(List<String> imageUrls, Context context) {
    this.imageUrls = imageUrls;
    this.context = context;
  }

  @Override
  public int getCount() {
    return imageUrls.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View contentView, ViewGroup container) {
    ImageView imageView = null;
    // The adapter has a single view type, so a recycled view is always an ImageView created by
    // this method and can be cast directly.
    if (contentView == null) {
      imageView = new FixedRatioImageView(context, 1.33f);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    } else {
      imageView = (ImageView) contentView;
    }

    String imageUrl = imageUrls.get(position);
    // Cancels any load still pending for a recycled view, so the image of an older URL cannot
    // arrive after the new one.
    ImageLoader.getInstance().cancelDisplayTask(imageView);
    ImageLoader.getInstance().
        displayImage(imageUrl, imageView, BaseCard.DEFAULT_IMAGE_OPTIONS);
    return imageView;
  }
}
