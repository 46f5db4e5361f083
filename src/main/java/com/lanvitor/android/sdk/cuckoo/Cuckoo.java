/*
 * Static facade that sets up the feedback SDK for an Application: it registers the data plugins,
 * tracks which activity is in front, and turns two triggers, device shaking and screenshots, into
 * a feedback flow. init must run first, on the main thread; until then getApplication throws and
 * the plugin lookups dereference a null manager. Both triggers follow one path: fetch a
 * SyncCommitHelper from CommitManager, attach a finish listener, and ask the plugin manager to
 * upload with it. When the commit finishes, the listener opens the capture screen or the
 * screenshot editor. Trigger switches are stored in SpManager and read back by init, and a page
 * the page-tracking plugin ignores suppresses both triggers.
 */
package com.lanvitor.android.sdk.cuckoo;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.android.maze.ScreenshotMonitor;
import com.lanvitor.android.maze.ShotFunctionProvider;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.LogPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.NetworkPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StaticInfoPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.UserLogPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.AppInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.interfaces.IPluginManager;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureManager;
import com.lanvitor.android.sdk.cuckoo.trigger.shack.OnShakeListener;
import com.lanvitor.android.sdk.cuckoo.trigger.shack.ShakeDetector;
import com.lanvitor.android.sdk.cuckoo.trigger.shack.ShakeFeedBackDialog;
import com.lanvitor.android.sdk.cuckoo.ui.edit.EditActivity;
import com.lanvitor.android.sdk.cuckoo.upload.SyncCommitHelper;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;
import com.lanvitor.android.sdk.cuckoo.utils.net.CuckooService;
import com.lanvitor.android.sdk.network.NetworkSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

import retrofit2.h;

public final class Cuckoo {

    /**
     * init sets this from the InfoProvider before it restores the shake switch, so in debug mode
     * shaking starts off.
     */
    public static Boolean isDebug = false;
    private static Boolean isShakeEnable = true;
    private static Boolean isScreenShotEnable = true;

    /**
     * 为 true 时关闭摇一摇后打开原生设置页，否则打开 H5 页面
     */
    private static Boolean isSettingIsNative = false;

    /**
     * Set once by init; a non-null value is also what makes later init calls do nothing.
     */
    private static Application mApplication;

    private static PluginManager pluginManager;

    private static ShakeDetector shakeDetector;

    private static InfoProvider infoProvider;

    private static String currentActivityName;

    /**
     * Weak so the SDK never keeps an activity alive; it starts empty, which the shake handler
     * takes to mean the app is in the background.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private static OnShakeListener onShakeListener = new OnShakeListener() {

        // Keeps dialogs from stacking: set when a dialog is shown, and cleared by each dialog
        // outcome or by a failed show.
        private boolean isShow = false;

        private ShakeFeedBackDialog.FeedBackInterface feedBackInterface = new ShakeFeedBackDialog.FeedBackInterface() {
            @Override
            public void onFeedBack(DialogInterface d) {
                CommonUtils.onEvent("FEEDBACK_YYY_FEEDBACK");

                //触发上传操作
                final SyncCommitHelper syncCommitHelper = CommitManager.getInstance().getSyncCommitHelper();
                // getSyncCommitHelper also stores this helper in CommitManager, so synchronous
                // commits made from now on carry it, and this listener runs when the helper
                // reports the commit finished.
                syncCommitHelper.setCommitFinishListener(new SyncCommitHelper.CommitFinishListener() {
                    @Override
                    public void finished() {
                        //开启截屏功能
                        CommonUtils.log("开始反馈");
                        Activity activity = currentActivity.get();
                        if (activity != null) {
                            // Capture starts only if an activity is still referenced when the
                            // commit finishes.
                            new CaptureManager().startCapture(activity);
                        }
                    }
                });
                pluginManager.notifyUpload(syncCommitHelper);

                d.dismiss();
                // Cleared after dismissing so the next shake can open a new dialog.
                isShow = false;
            }

            @Override
            public void onClose(DialogInterface d) {
                CommonUtils.log("关闭摇一摇截屏功能");
                CommonUtils.onEvent("FEEDBACK_YYY_CLOSE");

                // The web address is selected even when the native page is opened.
                String URL_BASE_H5 = UploadManager.H5_URL_SELECTOR.select();
                // enableSettingIsNative picks the route: the native settings screen, or a web view
                // given the feedback page URL; a routing failure is only printed, and the dialog
                // is dismissed either way.
                if (isSettingIsNative) {
                    try {
                        final Map<String, Object> params = new HashMap<>();
                        RouteIntent routeIntent = RouteIntent.createWithParams("cuckooDefaultSetting", "open", params);
                        Router.buildRoute(routeIntent).call(getApplication());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        final Map<String, Object> params = new HashMap<>();
                        params.put("url", URL_BASE_H5+"/projects/example/example-car-manage-h5/feedback.html");
                        RouteIntent routeIntent = RouteIntent.createWithParams("webv", "open", params);
                        Router.buildRoute(routeIntent).call(getApplication());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                d.dismiss();
                isShow = false;
            }

            @Override
            public void onCancel(DialogInterface d) {
                CommonUtils.log("取消本次反馈");
                CommonUtils.onEvent("FEEDBACK_YYY_CANCEL");

                // Only the flag is reset here; no dismiss call is made.
                isShow = false;
            }
        };

        @Override
        public void onShake() {
            CommonUtils.log("onShake");
        }

        @Override
        public void onShakeStop() {
            // The event is logged before the checks, so ignored and background shakes are counted
            // too.
            CommonUtils.onEvent("FEEDBACK_YYY_START");

            CommonUtils.log("onShakeStop");
            //判断当前界面
            Activity activity = currentActivity.get();
            // An empty reference means no activity has resumed yet, or the last one was collected.
            if (activity == null) {
                CommonUtils.log("应用在后台，忽略此次摇一摇");
                return;
            }
            if (isIgnore()) {
                return;
            }
            //显示反馈弹窗
            showFeedBackDialog();
        }

        private void showFeedBackDialog() {
            Activity activity = currentActivity.get();
            if (activity != null) {
                // Skips when a dialog is already up or the activity is finishing; if building or
                // showing the dialog throws, the flag is reset so the next shake can try again.
                if (!isShow && !activity.isFinishing()) {
                    isShow = true;

                    try {
                        ShakeFeedBackDialog dialog = new ShakeFeedBackDialog(activity, feedBackInterface);
                        dialog.show();
                    } catch (Exception e) {
                        isShow = false;
                    }
                }
            }
        }
    };

    public static void init(final Application application, InfoProvider ip) {
        // Runs only on the main thread and only once; a call from another thread does nothing and
        // can be repeated later from the main thread.
        if (CommonUtils.isInMainThread() && mApplication == null) {
            mApplication = application;
            shakeDetector = new ShakeDetector();

            // Clears previously written data before any plugin can commit new records.
            CommitManager.getInstance().resetData();

            NetworkSdk.putServiceFactory(CuckooService.class, UploadManager.BASE_URL_SELECTOR);

            // Plugins must exist before the lifecycle callbacks and the info updates below,
            // because both look plugins up by code.
            initPluginManager(application);
            initLifecycleCallback(application);
            initMaze(application);

            infoProvider = ip;
            // With a null provider, user and app info stay unset and debug mode keeps its current
            // value.
            if (ip != null) {
                updateUserInfo(ip.provideUserInfo());

                AppInfoBean appInfoBean = new AppInfoBean();
                appInfoBean.setBundleId(ip.provideBundleId());
                appInfoBean.setAppVersion(ip.provideAppVersion());
                appInfoBean.setAppName(ip.provideAppName());
                updateAppInfo(appInfoBean);
                setDebug(ip.isDebug());
            }
            SpManager spManager = SpManager.getInstance();
            // Stored switches go through the setters, so they are written back to SpManager and
            // applied at once.
            setShakeEnable(spManager.getShakeEnable());
            setScreenShotEnable(spManager.getCaptureEnable());

            UploadManager.init();

            // Ignoring the SDK's own editor screen keeps shaking or screenshotting inside it from
            // starting another feedback.
            addIgnorePage(StackPlugin.PageType.nativePage, EditActivity.class.getName());
        }
    }

    private static void initLifecycleCallback(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // Started minus stopped activities; e.g. A starts (1, detection on), B starts (2), A
            // stops (1), B stops (0, detection off).
            private int startedActivityCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // The enable switch is checked only when turning detection on; going to the
                // background always stops it.
                if (startedActivityCount == 1 && isShakeEnable) {
                    //应用回到前台，开启摇一摇检测
                    changeShakeStatus(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivityName = activity.getClass().getName();
                // Replaced on every resume and not cleared on pause or stop, so it holds the most
                // recently resumed activity while that one is alive.
                currentActivity = new WeakReference<Activity>(activity);
                // Null if no plugin is registered under "pageTrack".
                StackPlugin stackPlugin = pluginManager.getPluginByCode("pageTrack");
                if (stackPlugin != null) {
                    stackPlugin.onPageStart(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                StackPlugin stackPlugin = pluginManager.getPluginByCode("pageTrack");
                if (stackPlugin != null) {
                    stackPlugin.onPageStop(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    changeShakeStatus(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void initMaze(Application application) {
        ScreenshotMonitor screenshotMonitor = ScreenshotMonitor.getInstance();
        screenshotMonitor.init(application);
        screenshotMonitor.addFunction(new ShotFunctionProvider() {
            @Override
            public ShotFunction getFunction(@Nullable Activity activity) {
                // Returning null gives the screenshot monitor no feedback entry while an ignored
                // page is in front.
                if (isIgnore()) {
                    return null;
                }
                ShotFunction shotFunction = new ShotFunction();
                shotFunction.setText("反馈问题");
                shotFunction.setClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(String path) {
                        clickScreenShotFeedBack(path);
                    }
                });
                return shotFunction;
            }
        });
    }

    private static boolean isIgnore() {
        // Relies on init having registered the StackPlugin under "pageTrack"; there is no null
        // check here.
        StackPlugin stackPlugin = getPluginManager().
                getPluginByCode("pageTrack");
        return stackPlugin.checkIsInIgnore();
    }

    private static void clickScreenShotFeedBack(final String path) {
        CommonUtils.onEvent("FEEDBACK_SCREEN_FEEDBACK");
        //触发上传操作
        final SyncCommitHelper syncCommitHelper = CommitManager.getInstance().getSyncCommitHelper();
        syncCommitHelper.setCommitFinishListener(new SyncCommitHelper.CommitFinishListener() {
            @Override
            public void finished() {
                CommonUtils.log("开始反馈");
                // currentActivity may be empty by the time the commit finishes; the result is
                // passed on as is.
                EditActivity.goEditActivity(currentActivity.get(), path);
            }
        });
        pluginManager.notifyUpload(syncCommitHelper);
    }

    public static void notifyUpload() {
        // Upload without the feedback flow; CommitManager uploads only when UploadManager has a
        // track id.
        CommitManager.getInstance().uploadData();
    }

    private static void initPluginManager(Application application) {
        pluginManager = PluginManager.getInstance();
        // This class later fetches plugins by code, using pageTrack as StackPlugin, userInfo as
        // StaticInfoPlugin and network as an OkHttp Interceptor.
        pluginManager.registerPlugin(new StackPlugin(application));
        pluginManager.registerPlugin(new StaticInfoPlugin(application));
        pluginManager.registerPlugin(new UserLogPlugin(application));
        pluginManager.registerPlugin(new NetworkPlugin(application));
        pluginManager.registerPlugin(new LogPlugin(application));
        // Must follow the registrations, because getOkHttpInterceptor looks up the network plugin.
        h.a(getOkHttpInterceptor());
    }

    public static IPluginManager getPluginManager() {
        return pluginManager;
    }

    public static void addIgnorePage(StackPlugin.PageType pageType, String pageName) {
        StackPlugin stackPlugin = getPluginManager().
                getPluginByCode("pageTrack");
        stackPlugin.addIgnorePage(pageType, pageName);
    }

    public static void onPageStart(String pageName, StackPlugin.PageType pageType) {
        StackPlugin stackPlugin = pluginManager.getPluginByCode("pageTrack");
        stackPlugin.onPageStart(pageName, pageType);
    }

    public static void onPageStop(String pageName, StackPlugin.PageType pageType) {
        StackPlugin stackPlugin = pluginManager.getPluginByCode("pageTrack");
        // Only the page name goes to the plugin; pageType is not passed on.
        stackPlugin.onPageStop(pageName);
    }

    public static void setDebug(Boolean debug) {
        isDebug = debug;
    }

    /**
     * Starts or stops detection. Each start registers the shake listener again.
     */
    private static void changeShakeStatus(boolean start) {
        // Stopping and starting both act on the detector created in init, so this must not run
        // before init.
        if (start == false) {
            shakeDetector.stop();
        } else {
            shakeDetector.start(getApplication());
            shakeDetector.registerShakeListener(onShakeListener);
        }
    }

    public static void changeTriggerEnable(String type, int enable) {
        switch (type) {
            case "shake":
                // Any value other than 1 disables the trigger; an unknown type throws
                // IllegalArgumentException, and a null type throws NullPointerException from the
                // string switch.
                setShakeEnable(enable == 1);
                break;
            case "screenshot":
                setScreenShotEnable(enable == 1);
                break;
            default:
                throw new IllegalArgumentException(" type is error ");
        }
    }

    public static boolean isTriggerEnable(String type) {
        switch (type) {
            case "shake":
                return isShakeEnable;
            case "screenshot":
                return isScreenShotEnable;
            default:
                throw new IllegalArgumentException(" type is error ");
        }
    }

    /**
     * The last resumed activity (null once it is collected), e.g. the screen a deep link's route opens over.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void callShakeMotion() {
        onShakeListener.onShakeStop();
    }

    private static void setShakeEnable(boolean isEnable) {
        // Debug mode overrides the request, and the forced false is what gets persisted; e.g. in
        // debug mode, changeTriggerEnable("shake", 1) stores false.
        if (isDebug) {
            isEnable = false;
        }
        isShakeEnable = isEnable;

        SpManager.getInstance().setShakeEnable(isEnable);

        // Applied at once when an activity has resumed. In a process with none yet (started in
        // the background), the first started activity turns detection on.
        changeShakeStatus(isEnable && currentActivity.get() != null);
    }

    private static void setScreenShotEnable(boolean isEnable) {
        // Unlike shaking, screenshots have no debug override and are started or stopped at once.
        isScreenShotEnable = isEnable;

        SpManager.getInstance().setCaptureEnable(isEnable);

        if (isEnable) {
            ScreenshotMonitor.getInstance().start();
        } else {
            ScreenshotMonitor.getInstance().stop();
        }
    }


    public static void updateUserInfo(UserInfoBean userInfoBean) {
        // Works only after init has registered the userInfo plugin; init itself calls this with
        // the provider's user info.
        StaticInfoPlugin plugin = pluginManager.getPluginByCode("userInfo");
        plugin.setUserInfoBean(userInfoBean);
    }

    public static void updateAppInfo(AppInfoBean appInfoBean) {
        StaticInfoPlugin plugin = pluginManager.getPluginByCode("userInfo");
        plugin.setAppInfoBean(appInfoBean);
    }

    public static InfoProvider getInfoProvider() {
        return infoProvider;
    }

    public static String getTopPageId() {
        StackPlugin stackPlugin = pluginManager.getPluginByCode("pageTrack");
        if (stackPlugin != null) {
            // Asks the page tracker which page covered the current ClockSync time; the activity
            // name is used only when no pageTrack plugin exists.
            return stackPlugin.checkTimeIsInPage(ClockSync.currentTimeMillis());
        }
        return currentActivityName;
    }

    public static Interceptor getOkHttpInterceptor() {
        // The cast throws ClassCastException if the network plugin is not an Interceptor; a
        // missing plugin yields null.
        return (Interceptor) pluginManager.getPluginByCode("network");
    }

    public static Application getApplication() {
        if (mApplication == null) {
            throw new RuntimeException("Cuckoo is not init right");
        }
        return mApplication;
    }

    /**
     * Read once by init for user info, app info and debug mode; getInfoProvider returns the same
     * object afterwards.
     */
    public interface InfoProvider {
        String provideBundleId();

        String provideAppName();

        String provideAppVersion();

        UserInfoBean provideUserInfo();

        boolean isDebug();
    }

    public static void enableSettingIsNative(Boolean settingIsNative) {
        // Read each time the shake dialog is closed, so a change applies to the next close.
        isSettingIsNative=settingIsNative;
    }

}
