/*
 * Drives the web page's title bar and load progress through the web view's navigation handler
 * calls. The constructor inflates the web menu, hides its share and more items, and puts a square
 * TextView with a touch-feedback background in the share slot. setShareMenu and setMoreMenu later
 * fill and show those items from a page menu, loading remote icons with Glide. The title changes
 * only when showTitle was set. The progress bar appears on page start, follows progress and is
 * hidden on finish.
 */
package com.lanvitor.apps.workbench.helper.web;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.view.menu.ActionMenuItemView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.android.webview.handler.NavigationBarHandler;
import com.lanvitor.segment.TitleBar;
import com.lanvitor.util.DensityUtils;
import com.lanvitor.workbench.util.WorkbenchLogger;

/**
 * Web 导航条
 */
public class WebNavigationBar implements NavigationBarHandler {
    private Context context;
    private TitleBar titleBar;
    private MenuItem shareItem;
    private MenuItem moreItem;
    private ProgressBar progressBar;
    private TextView iconView; // icon文字
    private boolean showTitle; // 是否显示标题

    public WebNavigationBar(Context context, TitleBar titleBar, final boolean showTitle, ProgressBar progressBar) {
        this.context = context;
        this.titleBar = titleBar;
        this.progressBar = progressBar;
        this.showTitle = showTitle;

        // 初始化菜单
        titleBar.inflateMenu(com.lanvitor.apps.workbench.R.menu.menu_webview);
        // The menu must be inflated first, because findItem returns null for items the menu does
        // not hold.
        shareItem = titleBar.getMenu().findItem(com.lanvitor.apps.workbench.R.id.action_share);
        moreItem = titleBar.getMenu().findItem(com.lanvitor.apps.workbench.R.id.action_more);
        // Both items stay hidden until the page asks for them through setShareMenu or setMoreMenu.
        shareItem.setVisible(false);
        moreItem.setVisible(false);

        // 设置右边Icon按钮
        iconView = new TextView(context);
        // On API 23 and up the bundled ripple drawable is used, on 21 and 22 the theme's
        // borderless selectable background, and below 21 the bounded selectableItemBackground
        // through setBackgroundCompat. The JELLY_BEAN check inside this branch always holds, since
        // API 21 is above it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray raw = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
            Drawable rd = raw.getDrawable(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                iconView.setBackgroundResource(com.lanvitor.apps.workbench.R.drawable.segment_ripple_40dp);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                iconView.setBackground(rd);
            }
            // recycle hands the TypedArray back to the framework, so it must not be read
            // afterwards.
            raw.recycle();
        } else {
            // 兼容5.0以下
            TypedArray raw = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            Drawable rd = raw.getDrawable(0);
            setBackgroundCompat(iconView, rd);
            raw.recycle();
        }

        // The button is a square of 48 dp converted to pixels, padded by a quarter of that on
        // every edge, so a 96 px side leaves 24 px of padding and a 48 px content area.
        int s = DensityUtils.dp2px(context, 48f);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(s, s));
        s = s / 4;
        iconView.setPadding(s, s, s, s);
        // setShareMenu later writes its text or icon into this view and returns it to the caller.
        shareItem.setActionView(iconView);
    }

    @Override
    public void setTitle(String title) {
        // With showTitle false, page titles are ignored and the bar keeps whatever title it had.
        if (showTitle) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        Glide
                .with(context)
                .load(url)
                .placeholder(com.lanvitor.apps.workbench.R.drawable.bg_place_holder)
                .into(imageView);
    }

    @Override
    public View setNavigationMenu(com.lanvitor.android.webview.bean.MenuItem menuItem) {
        // Only the exact title "关闭" gives the close icon; any other title, or null, gives the back
        // icon.
        if ("关闭".equals(menuItem.getTitle())) {
            titleBar.setNavigationIcon(com.lanvitor.apps.workbench.R.drawable.ic_close);
        } else {
            titleBar.setNavigationIcon(com.lanvitor.apps.workbench.R.drawable.ic_back);
        }
        return titleBar.getNavigationView();
    }

    @Override
    public void hideNavigation() {
        titleBar.hideNavigation();
    }

    @Override
    public View showCloseButton() {
        titleBar.showCloseButton();
        return titleBar.getCloseView();
    }

    @Override
    public void hideCloseButton() {
        titleBar.hideCloseButton();
    }

    @Override
    public View setShareMenu(com.lanvitor.android.webview.bean.MenuItem leftMenu) {
        // An icon url wins over a title. The icon arrives later through Glide and replaces the
        // button's background, including the touch feedback set in the constructor. A title only
        // sets the text, so text from an earlier call stays under a later icon.
        if (!TextUtils.isEmpty(leftMenu.getIconUrl())) {
            Glide
                    .with(context)
                    .load(leftMenu.getIconUrl())
                    .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                            setBackgroundCompat(iconView, resource);
                        }
                    });
        } else if (!TextUtils.isEmpty(leftMenu.getTitle())) {
            iconView.setText(leftMenu.getTitle());
        }

        // The item is shown even when the menu has neither an icon url nor a title, keeping
        // whatever the button showed before.
        shareItem.setVisible(true);
        return shareItem.getActionView();
    }

    /**
     * 设置背景
     */
    private void setBackgroundCompat(View view, Drawable resource) {
        // View.setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(resource);
        } else {
            view.setBackgroundDrawable(resource);
        }
    }

    @Override
    public void hideShareMenu() {
        shareItem.setVisible(false);
    }

    @Override
    public View setMoreMenu(com.lanvitor.android.webview.bean.MenuItem rightMenu) {
        DensityUtils.dp2px(context, 24f);
        // A local icon resource wins, then a remote icon url, then a title; with none of them, the
        // item is shown with its earlier icon or title.
        if ((rightMenu.getIconRes() != 0)) {
            moreItem.setIcon(rightMenu.getIconRes());
        } else if (!TextUtils.isEmpty(rightMenu.getIconUrl())) {
            WorkbenchLogger.info("icon: " + rightMenu.getIconUrl());
            Glide
                    .with(context)
                    .load(rightMenu.getIconUrl())
                    .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                            moreItem.setIcon(resource);
                        }
                    });
        } else if (!TextUtils.isEmpty(rightMenu.getTitle())) {
            try {
                // When the item is laid out as an ActionMenuItemView, its icon is cleared and its
                // text is set directly; otherwise the item's title is changed. Any exception, such
                // as a cast failure when that id belongs to another view type, is printed and the
                // item is still shown.
                ActionMenuItemView mv = (ActionMenuItemView) titleBar.findViewById(com.lanvitor.apps.workbench.R.id.action_more);
                if (mv != null) {
                    moreItem.setIcon(null);
                    mv.setText(rightMenu.getTitle());
                } else {
                    moreItem.setTitle(rightMenu.getTitle());
                    moreItem.setIcon(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        moreItem.setVisible(true);
        // findViewById returns null when the title bar holds no view with that id.
        return titleBar.findViewById(com.lanvitor.apps.workbench.R.id.action_more);
    }

    @Override
    public void hideMoreMenu() {
        moreItem.setVisible(false);
    }

    @Override
    public void onPageStarted(String url) {
        // The bar is made visible again at each page start, since onPageFinished sets it to GONE.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(String url, int errorCode, String description) {

    }
}
