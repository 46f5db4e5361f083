/*
 * Declares the WeChat entry activity, inheriting everything from BaseWXEntryActivity.
 */
package com.lanvitor.apps.workbench.wxapi;

import com.lanvitor.android.sdk.shareaction.activity.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
