package com.lanvitor.apps.workbench.ddshare;

import com.lanvitor.android.sdk.shareaction.activity.BaseDDShareActivity;

/**
 * 钉钉分享结果的回调页；钉钉按 包名.ddshare.DDShareActivity 找它
 */
public class DDShareActivity extends BaseDDShareActivity {
}
