package com.lanvitor.android.sdk.naughty;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

/**
 * The RN page RNManager opens: runs the component named in the intent with the props in it.
 */
public class RNActivity extends ReactActivity {
    @Override
    protected String getMainComponentName() {
        return getIntent().getStringExtra(RNManager.EXTRA_COMPONENT);
    }

    @Override
    protected Bundle getLaunchOptions() {
        return getIntent().getBundleExtra(RNManager.EXTRA_PROPS);
    }
}
