/*
 * Tracks the resumed activity through the lifecycle callbacks it hands out, which only take effect
 * once they are registered with the application. With no tracked activity, each prompt falls back
 * to a toast on Prome's context. One dialog is kept at a time: show dismisses a visible one before
 * showing the next. The retry and continue buttons reload the saved upgrade info and restart its
 * download with isFromPrompt true.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.lang.ref.WeakReference;

/**
 * Prompts as dialogs over the resumed activity (toasts when there is none). A forced upgrade's
 * prompt offers no way out.
 */
public class DefaultPromptHandler implements PromptHandler {

    /**
     * Weak, so a tracked activity can still be collected; it starts empty, so prompts before any
     * resume become toasts.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * The last dialog shown; it stays set after dismissal, so isPrompting relies on isShowing
     * rather than on null alone.
     */
    private Dialog dialog;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the tracked activity, so the most recently resumed one gets
            // dialogs; pausing does not clear it.
            current = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed activity is the tracked one; destroying any other
            // leaves it in place.
            if (current.get() == activity) {
                current = new WeakReference<>(null);
            }
        }
    };

    @Override
    public void showErrorMsg(String msg, boolean retry) {
        Activity activity = current.get();
        // Without retry the message is only a toast, even when an activity is available.
        if (!retry || activity == null) {
            Toast.makeText(Prome.getContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        show(new AlertDialog.Builder(activity)
                .setTitle("下载失败")
                .setMessage(msg)
                .setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        downloadAgain();
                    }
                })
                .setNegativeButton("取消", null)
                .create());
    }

    @Override
    public void showUpgradePrompt(final UpgradeInfo upgradeInfo) {
        Activity activity = current.get();
        boolean force = upgradeInfo.getUpgradeStrategy() == UpgradeInfo.STRATEGY_FORCE;
        // With no activity the forced flag is ignored and only a toast with the version name
        // appears.
        if (activity == null) {
            Toast.makeText(Prome.getContext(), "发现新版本 " + upgradeInfo.getVersionName(), Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle((force ? "重要更新 " : "发现新版本 ") + upgradeInfo.getVersionName())
                .setMessage(upgradeInfo.getNotes())
                .setCancelable(!force)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Toast.makeText(Prome.getContext(), "正在下载新版本", Toast.LENGTH_SHORT).show();
                        Prome.startDownload(upgradeInfo.getUrl(), true);
                    }
                });
        // A forced prompt gets no negative button, and setCancelable(false) blocks back; with
        // outside taps ignored by show, only the upgrade button closes it.
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        show(builder.create());
    }

    @Override
    public void showWifiChangePrompt() {
        Activity activity = current.get();
        if (activity == null) {
            Toast.makeText(Prome.getContext(), "已切换到移动网络，下载暂停", Toast.LENGTH_SHORT).show();
            return;
        }
        show(new AlertDialog.Builder(activity)
                .setTitle("下载已暂停")
                .setMessage("当前为移动网络，继续下载将消耗流量")
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        downloadAgain();
                    }
                })
                .setNegativeButton("取消", null)
                .create());
    }

    @Override
    public void showNoSpacePrompt() {
        // A toast in every case, never a dialog.
        Toast.makeText(Prome.getContext(), "存储空间不足，无法下载新版本", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isPrompting() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public Application.ActivityLifecycleCallbacks getLifecycleCallback() {
        return lifecycleCallbacks;
    }

    private void downloadAgain() {
        // The dialog holds no UpgradeInfo, so the info is read back from local storage; if that
        // returns null, the button does nothing.
        UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (info != null) {
            Prome.startDownload(info.getUrl(), true);
        }
    }

    private void show(Dialog next) {
        // Replaces rather than stacks: a continue prompt over an open upgrade prompt dismisses the
        // upgrade prompt.
        if (isPrompting()) {
            dialog.dismiss();
        }
        dialog = next;
        // Every dialog ignores outside taps, forced or not; the optional ones still close on back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
