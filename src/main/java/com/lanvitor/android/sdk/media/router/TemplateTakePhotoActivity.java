/*
 * Lays one template's guide image over the base library's camera screen. After super.onCreate
 * builds the layout, an ImageView is inserted at index 1 of R.id.frameLayout, and Glide loads the
 * EXTRA_TEMPLATE string into it, fitted to the centre.
 */
package com.lanvitor.android.sdk.media.router;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.view.photo.TakePhotoActivity;

/**
 * 按模板拍一张：基础库的拍照界面，相机预览上盖着这一张的拍摄引导图（extra "template"，地址或文件）
 */
public class TemplateTakePhotoActivity extends TakePhotoActivity {
    static final String EXTRA_TEMPLATE = "template";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView guide = new ImageView(this);
        guide.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 盖在预览之上、对焦框之下，触摸仍交给预览
        ((FrameLayout) findViewById(R.id.frameLayout)).addView(guide, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_TEMPLATE)).into(guide);
    }
}
