package com.lanvitor.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * The share apps (WeChat, QQ, DingTalk) as the launcher and the tests play them: a package in the
 * package manager that receives the share intents, and the answer each app sends back in its own SDK's way.
 */
public final class ShareApps {
    public static final String WECHAT = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String DINGTALK = "com.alibaba.android.rimet";

    private ShareApps() {
    }

    static String packageOf(String name) {
        switch (name) {
            case "wechat": return WECHAT;
            case "qq": return QQ;
            case "dingtalk": return DINGTALK;
            default: throw new IllegalArgumentException("no share app " + name + " (wechat, qq, dingtalk)");
        }
    }

    /**
     * Tests only: Robolectric creates a new application for each test but keeps static fields, so the share
     * engine's SDK objects (made once per process) are made again for this test's application, and
     * FileProvider forgets the folders of an earlier test's application.
     */
    public static void restartShareEngine() throws ReflectiveOperationException {
        for (String name : new String[]{"sTenCentEngine", "sIWXAPIEngine", "sIDDApiEngine"}) {
            Field field = ShareEngine.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        ShareEngine.initShareEngine();
    }

    /** Puts the app's package in the package manager; WeChat's carries the certificate its SDK checks. */
    public static void install(String name) throws ReflectiveOperationException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageOf(name);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        if (WECHAT.equals(info.packageName)) {
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) cert.get(null))};
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638067200);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The package outside the app that the intent goes to, or null. */
    public static String outsideTarget(Intent intent) {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        return pkg == null || pkg.equals(RuntimeEnvironment.getApplication().getPackageName()) ? null : pkg;
    }

    /**
     * The app that got {@code share} answers: ok, cancel or error. QQ returns a result to the activity
     * that asked ({@code from}); WeChat and DingTalk start the app's callback activity.
     */
    public static void answer(Intent share, Activity from, String outcome) {
        Application app = RuntimeEnvironment.getApplication();
        int code = "ok".equals(outcome) ? 0 : "cancel".equals(outcome) ? -2 : -1;
        switch (outsideTarget(share)) {
            case QQ:
                Intent data = new Intent().putExtra("errStr", code == -1 ? "QQ分享失败" : null);
                shadowOf(from).receiveResult(share, code == 0 ? Activity.RESULT_OK
                        : code == -2 ? Activity.RESULT_CANCELED : 1, data);
                break;
            case DINGTALK:
                app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".ddshare.DDShareActivity")
                        .putExtra("errCode", code).putExtra("errStr", code == -1 ? "钉钉分享失败" : null)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case WECHAT:
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = code;
                resp.errStr = code == -1 ? "微信分享失败" : null;
                resp.transaction = share.getStringExtra("_wxapi_basereq_transaction");
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
                MMessageActV2.Args args = new MMessageActV2.Args();
                args.targetPkgName = app.getPackageName();
                args.bundle = bundle;
                args.content = "weixin://sendresp?appid=";
                MMessageActV2.send(new ContextWrapper(app) {
                    @Override
                    public String getPackageName() {
                        return WECHAT;
                    }
                }, args);
                break;
            default:
                throw new IllegalArgumentException("not a share app: " + share);
        }
    }
}
