/*
 * Connects the app to the Cuckoo monitoring SDK and reports page changes to it. init gives the SDK
 * an info provider with app and session details. It then sets the shared enabled flag and hooks
 * activity lifecycle callbacks, so each TowerActivity is reported as an H5 page. Last, it sets up
 * the RN plugin and keeps the SDK's own SettingActivity out of tracking. RnPageTracker reports
 * React Native pages appearing and disappearing, but only after init has set the flag, so init
 * must run first.
 */
package com.lanvitor.apps.workbench.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvitor.android.plugin.rn.RnPlugin;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;
import com.lanvitor.apps.workbench.BuildConfig;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;

import java.util.Map;

public class CuckooHelper {

    /**
     * Set by init once Cuckoo is configured; volatile, so a reader on any thread sees the write
     * that init made.
     */
    protected static volatile boolean enabled;

    public static void init(final Application app) {
        Cuckoo.init(app, new Cuckoo.InfoProvider() {

            @Override
            public String provideAppName() {
                return "sccwk";
            }

            @Override
            public String provideAppVersion() {
                return BuildConfig.VERSION_NAME;
            }

            @Override
            public String provideBundleId() {
                return app.getPackageName();
            }

            // Reads name, account id, token and phone from UserSession each time the SDK calls
            // this, rather than copying them once at init.
            @Override
            public UserInfoBean provideUserInfo() {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUserName(UserSession.getInstance().getUserInfo().userName);
                userInfoBean.setUserAccount(UserSession.getInstance().getUserInfo().userId);
                userInfoBean.setUserToken(UserSession.getInstance().getToken());
                userInfoBean.setMobile(UserSession.getInstance().getUserInfo().phone);
                return userInfoBean;
            }

            @Override
            public boolean isDebug() {
                // Fixed to false whatever the build type.
                return false;
            }

        });
        Cuckoo.enableSettingIsNative(true);

        // Set before page tracking and the plugins are registered, so RN page events are forwarded
        // from this point on.
        enabled = true;
        registerPageTracking(app);

        initRnPlugin(app);

        Cuckoo.getPluginManager().registerPlugin(new RnPlugin(app));
        Cuckoo.addIgnorePage(StackPlugin.PageType.nativePage, SettingActivity.class.getName());
    }

    private static void initRnPlugin(Application app) {
        com.lanvitor.android.plugin.rn.RnPluginInitializer.init(app);
    }

    private static void registerPageTracking(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof TowerActivity) {
                    Cuckoo.onPageStart(((TowerActivity) activity).getUrl(), StackPlugin.PageType.h5);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof TowerActivity) {
                    Cuckoo.onPageStop(((TowerActivity) activity).getUrl(), StackPlugin.PageType.h5);
                }
            }
        });
    }

    public static final class RnPageTracker {

        public static void onPageEvent(String eventName, Map<String, Object> params) {
            // if enabled is false, Cuckoo has not been initialized
            if (!enabled) {
                return;
            }

            // Any event name other than these two is ignored.
            if ("pageAppear".equals(eventName)) {
                Cuckoo.onPageStart(buildPageName(params), StackPlugin.PageType.rn);

            } else if ("pageDisappear".equals(eventName)) {
                Cuckoo.onPageStop(buildPageName(params), StackPlugin.PageType.rn);
            }
        }

        /**
         * Joins module and router with a slash: module "order" and router "detail" give
         * "order/detail". A missing key becomes the text "null" through String.valueOf.
         */
        private static String buildPageName(Map<String, Object> params) {
            return String.format("%s/%s", String.valueOf(params.get("module")), String.valueOf(params.get("router")));
        }
    }

}
