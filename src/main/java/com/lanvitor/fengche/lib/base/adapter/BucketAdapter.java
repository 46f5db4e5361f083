/*
 * Shows photo albums as RecyclerView rows, each with the album's first image, its name and its
 * image count, and reports taps on the image to one OnBucketClickListener.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.ImageLoaderUtils;
import com.lanvitor.fengche.lib.base.view.photo.PickImageActivity;

import java.util.List;

/**
 * 选择照片的adapter
 */
public class BucketAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private OnBucketClickListener listener;
    private List<PickImageActivity.Album> buckets;

    public BucketAdapter(Context context, List<PickImageActivity.Album> albums) {
        this.inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself rather than a copy, so the caller changes the rows by
        // editing that list and notifying the adapter.
        this.buckets = albums;
    }

    class BucketViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView count;
        TextView name;

        public BucketViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            count = (TextView) itemView.findViewById(R.id.count);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BucketViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BucketViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.baselib_item_image_bucket, parent, false);
        return new BucketViewHolder(v);
    }

    public void bindItemViewHolder(BucketViewHolder holder, int position) {
        final PickImageActivity.Album album = buckets.get(position);
        // Every bind calls ImageLoaderUtils.getInstance with the same arguments, 3 and LIFO, to
        // load the album's first image into the possibly recycled ImageView.
        ImageLoaderUtils.getInstance(3, ImageLoaderUtils.Type.LIFO).loadImage(album.getFirstImage(), holder.image);
        holder.name.setText(album.getName());
        holder.count.setText(Integer.toString(album.getCount()));
        // Only the image is clickable, not the whole row; each bind sets a new listener that
        // captures this position's album, replacing the listener from the view's previous album.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so setOnBucketClickListener must be called
                // before the first tap.
                listener.onBucketClick(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    public void setOnBucketClickListener(OnBucketClickListener listener) {
        this.listener = listener;
    }

    public interface OnBucketClickListener {
        void onBucketClick(PickImageActivity.Album album);
    }
}
