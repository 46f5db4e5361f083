/*
 * Shared base for the app's activities. It caches the App singleton when the activity is created
 * and forwards lifecycle and touch events to Bugtags. In release builds it also reports sessions
 * and per-page timings to MobclickAgent. It offers one loading dialog, created lazily, that
 * subclasses can show and hide. Subclasses can override getPageName to rename the tracked page, or
 * return null to skip page tracking.
 */
package com.lanvitor.apps.workbench.app.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.lanvitor.apps.workbench.BuildConfig;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.segment.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/*
基类
1、访客流量统计
2、bugtags
3、loading
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it stays null until this class's onCreate has run.
     */
    protected App app;
    /**
     * Created on the first showLoadingMessage call and reused afterwards; stays null if loading
     * was never shown.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = App.getInstance();

    }

    protected void showLoading() {
        showLoadingMessage(R.string.loading);
    }

    protected void showLoadingMessage(int messageRes) {
        // Only one dialog is ever built. Later calls change its message and show it again, so
        // repeated calls never stack several dialogs.
        if (loadingDialog == null) {
            LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(this)
                    .setMessage(this.getString(messageRes));
            loadingDialog = loadingBuilder.create();
        } else {
            loadingDialog.setMessage(this.getString(messageRes));
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        // The null and isShowing checks make this a no-op when nothing was shown or the dialog is
        // already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        // Analytics are sent only for the "release" build type; other builds report to Bugtags
        // alone.
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            MobclickAgent.onResume(this);
            // A null page name skips page tracking. onPause makes the same check, so every page
            // start has a matching page end.
            if (getPageName() != null) {
                MobclickAgent.onPageStart(getPageName());
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            MobclickAgent.onPause(this);
            if (getPageName() != null) {
                MobclickAgent.onPageEnd(getPageName());
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bugtags sees every touch before normal dispatch, and the result of super is returned
        // unchanged.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * For example, a subclass named LoginActivity is tracked as "LoginActivity".
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
