/*
 * Full-screen pager over the media addresses passed in the Intent. Addresses that also appear in
 * the videos list show a tap-to-play page that hands the address to an external viewer; the rest
 * load as images through Glide. A counter shows the current position, and an optional button
 * deletes the current entry. Whenever the activity finishes, through back, by deleting the last
 * entry or otherwise, the remaining addresses go back through Router.deliverResult under the
 * router id it was started with.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.android.router.core.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全屏左右滑动浏览图片和视频；可删除时带删除按钮，关闭时把剩下的地址回传给路由的调用方
 */
public class MediaBrowserActivity extends Activity {
    private static final String EXTRA_ROUTER_ID = "routerId";
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_VIDEOS = "videos";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_DELETE = "enableDelete";

    private int routerId;
    private ArrayList<String> urls;
    private ArrayList<String> videos;
    private ViewPager pager;
    private TextView indexView;

    /**
     * A null index becomes 0, and out-of-range values are clamped later in onCreate. A
     * non-Activity context has no task to join, so the new-task flag is added.
     */
    static Intent newIntent(Context context, int routerId, ArrayList<String> urls, ArrayList<String> videos,
                            Integer index, boolean enableDelete) {
        Intent intent = new Intent(context, MediaBrowserActivity.class)
                .putExtra(EXTRA_ROUTER_ID, routerId)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putStringArrayListExtra(EXTRA_VIDEOS, videos)
                .putExtra(EXTRA_INDEX, index == null ? 0 : index)
                .putExtra(EXTRA_DELETE, enableDelete);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routerId = getIntent().getIntExtra(EXTRA_ROUTER_ID, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        videos = getIntent().getStringArrayListExtra(EXTRA_VIDEOS);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new MediaAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        root.addView(pager);
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (getIntent().getBooleanExtra(EXTRA_DELETE, false)) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        // Clamps the start index to 0..size-1. For example, index 7 with 3 urls opens item 2
        // (shown as 3/3), and -1 opens item 0.
        pager.setCurrentItem(Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), urls.size() - 1)));
        showIndex();
    }

    private void showIndex() {
        // Shown one-based, so item 0 of 4 reads 1/4.
        indexView.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
    }

    private void deleteCurrent() {
        // Removes the entry from the same list the adapter reads; the adapter is then notified so
        // the pager asks for its count and pages again.
        urls.remove(pager.getCurrentItem());
        // Deleting the last entry closes the browser, which still delivers the now empty list.
        if (urls.isEmpty()) {
            finish();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        showIndex();
    }

    @Override
    public void onBackPressed() {
        // Routed through finish so back delivers the result the same way as every other close.
        finish();
    }

    @Override
    public void finish() {
        Map<String, Object> result = new HashMap<>();
        // A copy is delivered, so later changes to urls do not reach the receiver.
        result.put("urls", new ArrayList<>(urls));
        Router.deliverResult(routerId, result);
        super.finish();
    }

    private class MediaAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, since instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so after a
            // delete no page keeps showing a removed address.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = urls.get(position);
            View page;
            // Matches by exact string: an address counts as a video only if the same string is in
            // videos.
            if (videos.contains(url)) {
                TextView play = new TextView(MediaBrowserActivity.this);
                play.setText("▶ 播放视频");
                play.setTextColor(Color.WHITE);
                play.setGravity(Gravity.CENTER);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
                    }
                });
                page = play;
            } else {
                ImageView image = new ImageView(MediaBrowserActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(MediaBrowserActivity.this).load(url).into(image);
                page = image;
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed object is the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
