/*
 * Drives app upgrades: checking for a new version, downloading the package, verifying its MD5 and
 * installing it. init must run first. It builds a private OkHttp client, the download executor and
 * the notification shower, and registers the prompt handler's lifecycle callback. Almost every
 * other method does nothing until hasInit is set. Each tracked check cancels the previous one, and
 * downloads are keyed by URL so one URL never runs twice at once. Progress and results go to the
 * notification, to local broadcasts on "prome.download.action" and to the prompt handler.
 */
package com.lanvitor.android.sdk.prome;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;
import com.lanvitor.android.sdk.prome.check.CheckProcess;
import com.lanvitor.android.sdk.prome.download.DownloadListener;
import com.lanvitor.android.sdk.prome.download.FileDownloadExecutor;
import com.lanvitor.android.sdk.prome.download.FileDownloadRunnable;
import com.lanvitor.android.sdk.prome.impl.DfcPushUpgradePolicy;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.notification.NotifyShower;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;
import com.lanvitor.android.sdk.prome.prompt.PromptStrategy;
import com.lanvitor.android.sdk.prome.utils.ConnectStateInterceptor;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeLog;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;

class PromeCore {

    /**
     * Set only at the end of init. Until then the check, download, notification and prompt methods
     * return without doing anything.
     */
    private boolean hasInit = false;

    private Context context;
    private NotifyShower notifyShower;
    private CheckPolicyFactory checkPolicyFactory;
    private PromptHandler promptHandler;
    /**
     * Holds only the most recent tracked check, weakly. If it has been collected, the next check
     * has nothing to cancel.
     */
    private WeakReference<CheckProcess> checkProcess;
    private FileDownloadExecutor downloader;
    private OkHttpClient okHttpClient;

    /**
     * URL to running download. Entries are added just before a download executes and removed when
     * it finishes or pauses.
     */
    private WeakHashMap<String, FileDownloadRunnable> downloadProcess = new WeakHashMap<>();

    void init(Application application, CheckPolicyFactory checkPolicyFactory, PromptHandler promptHandler) {
        // A separate client from NetworkSdk's. The debug-only ConnectStateInterceptor is added
        // here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (Prome.config.isDebug()) {
            builder.addInterceptor(new ConnectStateInterceptor());
        }
        okHttpClient = builder.build();
        // Stores the Application, which is the context later used for the notification manager.
        this.context = application;
        this.checkPolicyFactory = checkPolicyFactory;
        this.promptHandler = promptHandler;
        downloader = new FileDownloadExecutor();
        NotificationManager manager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyShower = new NotifyShower(0, context, manager);
        // Runs before hasInit is set, so the lifecycle callback is registered even though other
        // calls still see the core as uninitialised.
        attachApplication(application);
        hasInit = true;
    }

    Context getContext() {
        return context;
    }

    void setCheckPolicyFactory(CheckPolicyFactory factory) {
        this.checkPolicyFactory = factory;
    }

    /**
     * Requires both init and a policy factory. It cancels any check still reachable, starts a new
     * one whose prompts follow the manual flag, and tracks the new one.
     */
    void checkUpgrade(boolean isManual) {
        if (hasInit && checkPolicyFactory != null) {
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(), new PromptStrategy(isManual, promptHandler));
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * Like the manual variant, but the results go to the given listener instead of a
     * PromptStrategy.
     */
    void checkUpgrade(CheckListener listener) {
        if (hasInit && checkPolicyFactory != null) {
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(), listener);
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * The policy comes from the factory's create(upgradeUrl) instead of the default create().
     */
    void checkUpgrade(boolean manual, String upgradeUrl) {
        if (hasInit && checkPolicyFactory != null) {
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess process = new CheckProcess(checkPolicyFactory.create(upgradeUrl), new PromptStrategy(manual, promptHandler));
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    /**
     * Needs no policy factory, because the policy is built straight from the pushed version. It
     * always prompts as a non-manual check.
     */
    void pushCheckUpgrade(String version) {
        if (hasInit) {
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess process = new CheckProcess(new DfcPushUpgradePolicy(version), new PromptStrategy(false, promptHandler));
            process.checkUpgrade();
            checkProcess = new WeakReference<>(process);
        }
    }

    void startDownload(final String url, boolean isFromPrompt) {
        // Does nothing before init, or while a download for the same URL is still tracked.
        if (!hasInit || downloadProcess.get(url) != null) {
            return;
        }
        FileDownloadModel model = new FileDownloadModel();
        model.setUrl(url);
        model.setFileName(FileUtils.generateFileName(url));
        model.setPath(FileUtils.getDefaultSaveRootPath());
        // Reads any saved state for this URL from the info file next to the target path.
        FileDownloadModel fileInfo = PromeUtils.getDownloadModelFromLocal(model.getInfoFilePath());
        // A finished earlier download is reused only if the file is still present, upgrade info is
        // stored and the MD5 matches; then it is installed without downloading. In every other
        // finished case the old files are deleted and the fresh model is used. Unfinished saved
        // state is passed on unchanged.
        if (fileInfo != null && fileInfo.getStatus() == FileDownloadModel.STATUS_FINISHED) {
            String filePath = fileInfo.getTargetFilePath();
            File file = new File(filePath);
            UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());

            if (file.exists() && upgradeInfo != null) {
                if (MD5.checkMD5(upgradeInfo.getFileMd5(), file)) {
                    PlatformUtils.installApk(Prome.getContext(), file);
                    return;
                }
                //文件存在但是md5校验失败，则删除文件，重新下载
                notifyShower.onCancel();
                PromeUtils.deleteDownloadFiles(model);
            } else {
                PromeUtils.deleteDownloadFiles(model);
            }
            fileInfo = model;
        } else if (fileInfo == null) {
            fileInfo = model;
        }
        FileDownloadRunnable runnable = new FileDownloadRunnable(okHttpClient, fileInfo, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
                // The progress and total values are narrowed to int for the extras, so they stay
                // exact only up to Integer.MAX_VALUE. Action type 1 marks progress.
                notifyShower.updateNotification(progress, total);
                Intent intent = new Intent("prome.download.action");

                intent.putExtra("ext_download_action_type", 1);
                intent.putExtra("ext_download_progress", (int) progress);
                intent.putExtra("ext_download_total", (int) total);
                LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
            }

            @Override
            public void onFinish(String savePath) {
                // Untracks the URL first, so a retry after a failed check is not blocked.
                downloadProcess.remove(url);

                PromeLog.i("Download finish->" + savePath);
                File apkFile = new File(savePath);
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                // When no upgrade info is stored, neither a completion nor an error is reported.
                if (upgradeInfo != null) {
                    if (!MD5.checkMD5(upgradeInfo.getFileMd5(), apkFile)) {
                        notifyShower.onCancel();
                        // Deletes the files of the model built from the upgrade info, and the
                        // notification is cancelled beforehand.
                        PromeUtils.deleteDownloadFiles(PromeUtils.create(upgradeInfo));
                        // A forced upgrade prompts again right away.
                        if (upgradeInfo.getUpgradeStrategy() == UpgradeInfo.STRATEGY_FORCE) {
                            promptHandler.showErrorMsg("文件校验不匹配，请重新下载", false);
                            promptHandler.showUpgradePrompt(upgradeInfo);
                        } else {
                            promptHandler.showErrorMsg("文件校验不匹配，请尝试重新下载", true);
                        }
                    } else {
                        notifyShower.onComplete(savePath);
                        Intent intent = new Intent("prome.download.action");
                        // Action type 3 marks a verified finished file, with its path in
                        // ext_download_file.
                        intent.putExtra("ext_download_action_type", 3);
                        intent.putExtra("ext_download_file", savePath);
                        LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onPause(int reason) {
                PromeLog.i("Downloading pause->" + reason);
                // A mobile network pauses and asks about the Wi-Fi change, no space is reported as
                // such, a network error or anything else as an interruption that marks the
                // notification failed.
                if (reason == DownloadListener.PAUSE_MOBILE_NETWORK) {
                    notifyShower.onPause();
                    promptHandler.showWifiChangePrompt();
                } else if (reason == DownloadListener.PAUSE_NO_SPACE) {
                    promptHandler.showNoSpacePrompt();
                } else {
                    notifyShower.onFail();
                    if (reason == DownloadListener.PAUSE_NETWORK_ERROR) {
                        promptHandler.showErrorMsg("网络异常，请检查网络继续下载", false);
                    } else {
                        promptHandler.showErrorMsg("下载中断", false);
                    }
                }
                // Every pause reason untracks the URL, so a later startDownload for it is allowed.
                downloadProcess.remove(url);
            }
        }, isFromPrompt);
        // Tracked before it runs, so a download that ends at once is untracked by its callback.
        downloadProcess.put(url, runnable);
        downloader.execute(runnable);
    }

    void showInstallNotification(String savePath) {
        if (hasInit) {
            notifyShower.onComplete(savePath);
            // Completes the notification for the given path and shows a short toast. It does
            // nothing before init.
            Toast.makeText(Prome.getContext(), "更新已下载，点击通知栏安装", Toast.LENGTH_SHORT).show();
        }
    }

    void loadRemoteUpgradeInfo(PromptHandler promptHandler) {
        if (hasInit && checkPolicyFactory != null) {
            // Starts a manual-style check with the caller's handler. The process is neither
            // tracked nor cancelled, so later checks cannot stop it.
            new CheckProcess(checkPolicyFactory.create(), new PromptStrategy(true, promptHandler)).checkUpgrade();
        }
    }

    void cancelNotification() {
        if (hasInit) {
            notifyShower.onCancel();
        }
    }

    boolean isPrompting() {
        // False before init or without a prompt handler.
        return hasInit && promptHandler != null && promptHandler.isPrompting();
    }

    private void attachApplication(Application application) {
        // Registers only when the handler supplies a callback.
        if (promptHandler != null && promptHandler.getLifecycleCallback() != null) {
            application.registerActivityLifecycleCallbacks(promptHandler.getLifecycleCallback());
        }
    }
}
