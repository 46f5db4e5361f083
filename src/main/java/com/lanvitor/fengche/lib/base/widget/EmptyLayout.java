/*
 * Covers a page with one status image and one message chosen by an integer state, or hides itself.
 * setErrorType is the single switch that sets image, text, visibility and whether taps count, and
 * showLoading, showError, showEmpty and hide just call it with fixed states. A tap while
 * clickEnabled is true first puts the layout into the loading state and then passes the tap to the
 * listener from setOnLayoutClickListener. State is shared through public fields: customText
 * replaces the default messages in the empty-list states, and clickEnabled gates taps.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.DeviceUtils;

/**
 * 页面状态控制器
 */
public class EmptyLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * 隐藏
     */
    public static final int TYPE_HIDE_LAYOUT = 1;

    /**
     * 当前页面内容为空
     */
    public static final int TYPE_NO_DATA = 4;

    /**
     * 网络错误,点击重新加载
     */
    public static final int TYPE_NETWORK_ERROR = 2;

    /**
     * 加载中
     */
    private static final int TYPE_LOADING = 3;

    /**
     * 无车列表
     */
    public static final int TYPE_NO_DATA_CAR = 5;

    /**
     * 无报告列表
     */
    public static final int TYPE_NO_REPORT = 6;

    /**
     * 无库存预警列表
     */
    public static final int TYPE_NO_DATA_WARN = 7;

    /**
     * 无消息通知
     */
    public static final int TYPE_NO_DATA_NOTICE = 8;

    /**
     * 无消息群发
     */
    public static final int TYPE_NO_CHANGE_MESSAGE_MASS = 9;

    /**
     * 无翻新车
     */
    public static final int TYPE_NO_FLIP_CAR = 16;

    /**
     * Image and message views from the inflated layout; they are public, but each setErrorType
     * call overwrites their image and text.
     */
    public ImageView errorImage;
    public TextView errorText;
    /**
     * Stays 0 until the first setErrorType call; after that it holds the last type passed,
     * including types the switch does not handle.
     */
    private int errorType = 0;
    /**
     * Gates onClick; every handled state except hide rewrites it, so a value set from outside
     * lasts only until the next setErrorType.
     */
    public boolean clickEnabled = false;
    private OnClickListener layoutClickListener;
    /**
     * Read at each setErrorType call, so it must be set beforehand; when non-empty it replaces the
     * default message in the empty-list states.
     */
    public String customText;

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    public EmptyLayout(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without attaching and then added as the only child; the whole layout, not this
        // child, receives the clicks.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.baselib_widget_error_layout, this, false);
        errorImage = (ImageView) view
                .findViewById(R.id.img_error_layout);
        errorText = (TextView) view
                .findViewById(R.id.tv_error_layout);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.base_fc_c11);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Switching to loading first turns clickEnabled off, so further taps are ignored until a
        // later state enables them; the listener then gets the tap.
        if (clickEnabled) {
            setErrorType(EmptyLayout.TYPE_LOADING);
            if (layoutClickListener != null) {
                layoutClickListener.onClick(v);
            }
        }
    }

    public void setErrorType(int type) {
        this.errorType = type;
        // Visibility is set before the switch, so every handled state except hide shows the
        // layout; an unknown type makes it visible with whatever image and text it already had.
        setVisibility(VISIBLE);
        switch (type) {
            case TYPE_NO_FLIP_CAR:
                errorImage.setBackgroundResource(R.drawable.baselib_flip_car_empty);
                errorImage.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(customText)) {
                    errorText.setText(R.string.baselib_error_view_no_flip_car);
                } else {
                    errorText.setText(customText);
                }
                clickEnabled = true;
                setClickable(clickEnabled);
                break;
            case TYPE_NO_DATA_NOTICE:
                errorImage.setBackgroundResource(R.drawable.baselib_page_empty_message);
                errorImage.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(customText)) {
                    errorText.setText(R.string.baselib_error_view_no_data_notice);
                } else {
                    errorText.setText(customText);
                }
                clickEnabled = true;
                setClickable(clickEnabled);
                break;
            case TYPE_NO_DATA_WARN:
                errorImage.setBackgroundResource(R.drawable.baselib_page_empty_stock_warning);
                errorImage.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(customText)) {
                    errorText.setText(R.string.baselib_error_view_no_data_car);
                } else {
                    errorText.setText(customText);
                }
                clickEnabled = true;
                setClickable(clickEnabled);
                break;
            case TYPE_NO_REPORT:
                errorImage.setBackgroundResource(R.drawable.baselib_pagefailed_bg);
                errorImage.setVisibility(VISIBLE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(getContext().getString(R.string.baselib_error_view_no_report));
                // Colours characters 10 to 15 of the report string black; the string must be at
                // least 15 characters long or setSpan throws. customText is not used here and taps
                // are disabled.
                sb.setSpan(new ForegroundColorSpan(Color.BLACK),10, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                errorText.setText(sb);
                clickEnabled = false;
                setClickable(clickEnabled);
                break;
            case TYPE_HIDE_LAYOUT:
                // Only hides the layout; image, text and clickEnabled keep their previous values.
                setVisibility(GONE);
                break;
            case TYPE_NO_DATA:
                errorImage.setBackgroundResource(R.drawable.baselib_page_empty_input);
                errorImage.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(customText)) {
                    errorText.setText(R.string.baselib_error_view_no_data_input);
                } else {
                    errorText.setText(customText);
                }
                clickEnabled = true;
                setClickable(clickEnabled);
                break;
            case TYPE_NO_DATA_CAR:
                errorImage.setBackgroundResource(R.drawable.baselib_page_empty_car);
                errorImage.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(customText)) {
                    errorText.setText(R.string.baselib_error_view_no_data_car);
                } else {
                    errorText.setText(customText);
                }
                clickEnabled = true;
                setClickable(clickEnabled);
                break;
            case TYPE_NETWORK_ERROR:
                // Text and image depend on the connectivity DeviceUtils reports at this call: with
                // a connection a load error is shown, without one a network error. customText is
                // ignored.
                boolean hasInternet = DeviceUtils.hasInternet(getContext());
                if (hasInternet) {
                    errorText.setText(R.string.baselib_error_view_load_error_click_to_refresh);
                    errorImage.setBackgroundResource(R.drawable.baselib_pagefailed_bg);
                } else {
                    errorText.setText(R.string.baselib_error_view_network_error_click_to_refresh);
                    errorImage.setBackgroundResource(R.drawable.baselib_page_icon_network);
                }
                errorImage.setVisibility(VISIBLE);
                clickEnabled = true;
                setClickable(clickEnabled);
                break;
            case TYPE_LOADING:
                // The loading state hides the image and turns clicks off; customText is ignored.
                errorImage.setVisibility(GONE);
                errorText.setText(R.string.baselib_error_view_loading);
                clickEnabled = false;
                setClickable(clickEnabled);
                break;
            case TYPE_NO_CHANGE_MESSAGE_MASS:
                errorImage.setBackgroundResource(R.drawable.baselib_message_mass_no_change);
                errorImage.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(customText)) {
                    errorText.setText(R.string.baselib_error_view_no_change_message_mass);
                } else {
                    errorText.setText(customText);
                }
                clickEnabled =  true;
                setClickable(clickEnabled);
                break;
            default:
                break;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    /**
     * 显示"正在加载"状态页
     */
    public void showLoading() {
        // The loading constant is private, so outside code reaches this state through this method.
        setErrorType(EmptyLayout.TYPE_LOADING);
    }

    /**
     * 显示网络出错状态页
     */
    public void showError() {
        setErrorType(EmptyLayout.TYPE_NETWORK_ERROR);
    }

    /**
     * 显示"无数据"状态页
     */
    public void showEmpty() {
        setErrorType(EmptyLayout.TYPE_NO_DATA);
    }

    public void hide() {
        setErrorType(EmptyLayout.TYPE_HIDE_LAYOUT);
    }

    /**
     * Returns the value stored by setErrorType, or 0 before the first call.
     */
    public int getCurErrorType() {
        return this.errorType;
    }

}
