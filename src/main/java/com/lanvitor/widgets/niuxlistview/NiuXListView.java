/*
 * Adds pull-to-refresh and load-more to a ListView through its own touch and scroll handling, plus
 * an in-list empty view. init builds the header and footer and must run before the stop,
 * empty-content and show/hide methods, which dereference the views it creates. The flags
 * refreshing and loadingMore keep each request from starting twice. They clear only when the owner
 * calls stopRefresh or stopLoadMore after its listener callback finishes, and a load-more is
 * refused while a refresh runs.
 */
package com.lanvitor.widgets.niuxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：头部是刷新提示和空视图，尾部是它唯一的自有 footer（加载更多）
 */
public class NiuXListView extends ListView implements AbsListView.OnScrollListener {

    public interface NiuXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉超过这个距离（px）松手即刷新 */
    private static final int PULL_REFRESH_DISTANCE = 120;

    private NiuXListViewListener listener;
    private TextView refreshHint;
    private LinearLayout emptyView;
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptyMessage;
    private Button emptyButton;
    private TextView footerHint;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public NiuXListView(Context context) {
        super(context);
    }

    public NiuXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiuXListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        // A second call returns early, so the header and footer are never added twice.
        if (refreshHint != null) {
            return;
        }
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        refreshHint = hint(context);
        refreshHint.setVisibility(GONE);
        header.addView(refreshHint);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(0, 120, 0, 0);
        emptyView.setVisibility(GONE);
        emptyIcon = new ImageView(context);
        emptyTitle = hint(context);
        emptyMessage = hint(context);
        emptyButton = new Button(context);
        emptyView.addView(emptyIcon);
        emptyView.addView(emptyTitle);
        emptyView.addView(emptyMessage);
        emptyView.addView(emptyButton);
        header.addView(emptyView);
        // The header is added as non-selectable and sits at position 0, which the pull and scroll
        // checks rely on.
        addHeaderView(header, null, false);

        FrameLayout footer = new FrameLayout(context);
        footerHint = hint(context);
        footerHint.setText("查看更多");
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerHint);
        addFooterView(footer, null, false);
        // Reapplies a value set before init, when footerHint did not exist yet.
        setPullLoadEnable(pullLoadEnable);
        // The list listens to its own scroll; a later setOnScrollListener call would replace this
        // and stop load-more by scrolling.
        super.setOnScrollListener(this);
    }

    private static TextView hint(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        text.setTextColor(0xff999999);
        return text;
    }

    public void setNiuXListViewListener(NiuXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (footerHint != null) {
            footerHint.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /** 显示刷新提示并开始刷新 */
    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        refreshHint.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerHint.setText("查看更多");
    }

    public void setEmptyContent(int iconRes, CharSequence title, CharSequence message, int mode,
                                CharSequence buttonText, OnClickListener buttonListener) {
        emptyIcon.setImageResource(iconRes);
        show(emptyTitle, title);
        show(emptyMessage, message);
        show(emptyButton, buttonText);
        emptyButton.setOnClickListener(buttonListener);
    }

    /**
     * null hides the view; an empty string still shows it.
     */
    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    private void startRefresh() {
        // Returns while a refresh is pending, so repeated pulls or autoRefresh calls fire
        // onRefresh once.
        if (refreshing) {
            return;
        }
        refreshing = true;
        refreshHint.setText("正在刷新...");
        refreshHint.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // downY is -1 until a down event is seen, so an up without a down never refreshes.
                // Raw screen Y is used: a down at 300 and an up at 450 is a 150px pull, over 120,
                // so with the header row at the top the refresh starts.
                if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > PULL_REFRESH_DISTANCE) {
                    startRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** 滚到底部（尾部可见）时加载更多 */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem > 0 keeps a list that fits on screen from loading at once. Counts
        // include header and footer: with 22 rows, first 15 and 7 visible, 22 >= 22 triggers.
        // onScroll fires often, and startLoadMore's guard drops the repeats.
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
