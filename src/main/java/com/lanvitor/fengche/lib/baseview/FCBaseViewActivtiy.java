/*
 * Base activity that can wrap its screen in a title bar. enableNormalTitle inflates the bar,
 * routes back and submit clicks to overridable hooks, moves any views already set as content into
 * the bar's content area and installs the bar; afterwards setContentView inflates into that area.
 */
package com.lanvitor.fengche.lib.baseview;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;

/**
 * 带标题栏的基础 Activity：enableNormalTitle 前后 setContentView 的内容都放在标题栏下面。
 * 标题取 Activity 的 label；左边返回调用 back()，右边按钮调用 submit()。
 */
public abstract class FCBaseViewActivtiy extends AppCompatActivity {
    protected TextView mTitle;
    protected TextView mTitleSubmit;
    protected View mTitleBack;
    private ViewGroup content;

    protected void enableNormalTitle() {
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.baselib_view_title_bar, null);
        mTitle = (TextView) root.findViewById(R.id.baselib_title_text);
        mTitleSubmit = (TextView) root.findViewById(R.id.baselib_title_submit);
        mTitleBack = root.findViewById(R.id.baselib_title_back);
        content = (ViewGroup) root.findViewById(R.id.baselib_title_content);
        mTitle.setText(getTitle());
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mTitleSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // content set before the bar moves under it
        ViewGroup existing = (ViewGroup) findViewById(android.R.id.content);
        // Always takes index 0 right after removing it, so the children keep their order; a view
        // must leave its old parent before addView accepts it.
        while (existing != null && existing.getChildCount() > 0) {
            View child = existing.getChildAt(0);
            existing.removeViewAt(0);
            content.addView(child);
        }
        super.setContentView(root);
    }

    /**
     * Calls the plain variant first because mTitleSubmit is null until the bar is inflated.
     */
    protected void enableNormalTitle(String submitText) {
        enableNormalTitle();
        mTitleSubmit.setText(submitText);
    }

    /** 全屏，无标题栏 */
    protected void enableNoTitle() {
        // Only sets the fullscreen window flag; content stays null, so setContentView behaves as
        // usual.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Once the bar is installed, the layout is inflated and attached into the content area, so
        // a second call adds another layout beside the first instead of replacing it.
        if (content == null) {
            super.setContentView(layoutResID);
        } else {
            getLayoutInflater().inflate(layoutResID, content, true);
        }
    }

    /** 标题栏右边的按钮 */
    protected void submit() {
    }

    /** 标题栏左边的返回 */
    protected void back() {
        onBackPressed();
    }
}
