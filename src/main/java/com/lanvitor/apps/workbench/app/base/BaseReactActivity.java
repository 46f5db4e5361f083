/*
 * Base Activity for React Native screens. It hooks Bugtags into resume, pause and touch dispatch,
 * reports resume and pause to MobclickAgent only in release builds, and offers one reusable
 * loading dialog.
 */
package com.lanvitor.apps.workbench.app.base;

import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.sdk.naughty.RNActivity;
import com.lanvitor.apps.workbench.BuildConfig;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.segment.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/*
RN页面基类 (组件名与props由RNManager放入Intent)
1、访客流量统计
2、bugtags
3、loading
 */
public class BaseReactActivity extends RNActivity {
    protected LoadingDialog loadingDialog;

    protected void showLoading() {
        // Created on first use and reused, so repeated showLoading calls show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setMessage(getString(R.string.loading)).create();
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forwarded before super, so Bugtags sees every touch, including touches that a child view
        // consumes.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
