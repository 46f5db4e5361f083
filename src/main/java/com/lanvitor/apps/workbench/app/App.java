/*
 * Application entry point that sets up the app's SDKs and libraries once, in onCreate, and serves
 * React Native packages through a ReactNativeHost. Several callbacks handed to those SDKs read the
 * token and user from UserSession on each call rather than capturing them, so they follow later
 * login and logout. The static instance set first in onCreate lets other code reach the
 * Application without a Context.
 */
package com.lanvitor.apps.workbench.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bugtags.library.Bugtags;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.rnmapper.RNRouterBridge;
import com.lanvitor.android.sdk.naughty.NaughtyPackage;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.dataupload.upload.ExtraMetaInfo;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.scclog.SCCLog;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.LazyPattern;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.apps.workbench.BuildConfig;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.helper.HostConfig;
import com.lanvitor.apps.workbench.rnmodules.SCCPageEventBridge;
import com.lanvitor.apps.workbench.utils.CuckooHelper;
import com.lanvitor.apps.workbench.utils.SCCOpenWechatShareBridge;
import com.lanvitor.fengche.lib.base.AppGlobals;
import com.lanvitor.fengche.lib.base.model.ExtraAppInfo;
import com.lanvitor.fengche.lib.base.view.common.Titled;
import com.lanvitor.apps.workbench.utils.UpgradeHelper;
import com.lanvitor.workbench.util.DebugConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import io.realm.Realm;

/**
 * The application: creates and starts the app's modules in order; the comment at each step says
 * what must come before or after it.
 */
public class App extends Application implements ReactApplication {
    /**
     * Null until onCreate runs; it is set only there.
     */
    private static App instance;

    /**
     * Each call to getPackages builds a new list: the NaughtyPackage plus an inline package that
     * registers the two app modules.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new NaughtyPackage());
            packages.add(new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    // Each React context gets new module instances bound to it.
                    return Arrays.<NativeModule>asList(new SCCOpenWechatShareBridge(reactContext),
                            new SCCPageEventBridge(reactContext));
                }
            });
            return packages;
        }
    };

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything reaches UserSession, because PrefsHolder's static initialiser
        // reads App.getInstance() when it builds the prefs, and UserSession loads PrefsHolder;
        // earlier, it would receive null.
        instance = this;
        // 调试开关与全局Context, 须在WorkbenchLogger加载之前
        DebugConfig.init(this, BuildConfig.DEBUG);
        // host.json, 须在ApiClient/AppUrls加载之前
        HostConfig.setApplication(this);
        // SDK共用的宿主信息, 须在任何请求之前
        Sdk.init(new HostInfo(this, "sccwk", BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME,
                HostConfig.getBuildType()), new LazyPattern() {
            @Override
            public AccountInfo getAccountInfo() {
                // A new AccountInfo is built per call, and its getToken reads UserSession each
                // time, so the token is never fixed at startup.
                return new AccountInfo() {
                    @Override
                    public String getToken() {
                        return UserSession.getInstance().getToken();
                    }
                };
            }
        });
        // server-corrected time for the timestamps
        ClockSync.start();
        // 推送, 须在getRegistrationID之前
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
        // BTGInvocationEventNone starts Bugtags without a user-facing trigger; activities report
        // lifecycle and touches to it, as BaseReactActivity does.
        Bugtags.start("sccwk", this, Bugtags.BTGInvocationEventNone);
        // data upload: MobStat events and SCCLog lines, sent by the server's strategies
        UploadManager.init(this, new ExtraMetaInfo("official", BuildConfig.BUILD_TYPE),
                MobStat.COLLECT_PLUGIN, SCCLog.COLLECT_PLUGIN);
        // 消息中心: 须在registerDevice(登录成功、JPush注册)之前
        SysMsgManager.init(new SysMsgManager.SysMsgConfig() {
            @Override
            public String getUserId() {
                // Before login, getUserInfo gives an empty UserInfo, so this reads its default
                // userId.
                return UserSession.getInstance().getUserInfo().userId;
            }

            @Override
            public String getToken() {
                return UserSession.getInstance().getToken();
            }

            @Override
            public List<BaseCard> getCustomCards() {
                return Collections.emptyList();
            }

            @Override
            public void openMessageDetail(Context context, String messageId) {
                // Opens the message-center route through openLink, the same path the login page
                // uses.
                openLink(context, "sccwk://open/msgCenter");
            }

            @Override
            public void openLink(Context context, String url) {
                // sccwk:// 协议由应用的协议分发页处理, 其余交给能打开它的应用
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an Activity from a non-Activity context such as the Application needs
                // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void openLoginPage(Context context) {
                openLink(context, "sccwk://open.present/login");
            }

            @Override
            public void openUpgrade(Context context) {
                // Unlike the other openers, this goes through Router.open rather than an
                // ACTION_VIEW intent.
                Router.open(context, "sccwk://open/checkUpdate");
            }

            @Override
            public void reportTrace(Context context, String traceId) {
                // 消息点击的埋点, 随数据上报发给服务器
                MobStat.onEvent("SYSMSG_TRACE", Collections.singletonMap("traceId", traceId));
            }
        });
        // 分享: 面板图片(Fresco)与微信/QQ/钉钉分享环境(manifest meta-data)
        Fresco.initialize(this);
        ShareEngine.initShareEngine();
        // 反馈与页面追踪(Cuckoo): 须在UserSession与网络模块可用之后, 在主线程
        CuckooHelper.init(this);
        // RN: 各RN包的路由表交给Router
        RNManager.getInstance().registerRouter(this, RNRouterBridge.createRouterInterface(this));

        // base library (fengche): its Realm, the hosts of its pickers and the signed-in user's token
        Realm.init(this);
        // The SSO host from the release host config, with a trailing slash; every host slot of
        // ExtraAppInfo below gets this same string.
        String host = HostConfig.getInstance().getReleaseHost().getSso() + "/";
        AppGlobals.appInfo = new ExtraAppInfo(host, host, host, host, host, host, BuildConfig.VERSION_NAME, "sccwk");
        // Supplies the base library's title and token; both getters look their values up on each
        // call.
        AppGlobals.config = new Titled() {
            @Override
            public String getTitle() {
                // Resolved on each call from the app_name resource, so it follows the current
                // configuration's locale.
                return getString(R.string.app_name);
            }

            @Override
            public String getToken() {
                return UserSession.getInstance().getToken();
            }
        };
        // 升级检查(Prome)
        UpgradeHelper.init(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Returns the single host created along with this Application.
        return reactNativeHost;
    }
}
