/*
 * Static entry point of the message library. init stores the host's SysMsgConfig, sets up toasts
 * and, unless the host already did, the shared image loader. Later calls read the user id and
 * token from that config, so init must come first. registerDevice and unregisterDevice send or
 * delete a device-token registration tagged with the build environment and only log the outcome,
 * and startMessageList checks the type and opens the message list with pages of 20.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.sysmsglib.adapter.card.BaseCard;
import com.lanvitor.sysmsglib.network.MsgServiceFactory;
import com.lanvitor.sysmsglib.utils.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

public class SysMsgManager {

    /**
     * Supplied by the host app: user identity and token, custom cards, and the navigation actions
     * the library hands back to the host.
     */
    public interface SysMsgConfig {
        String getUserId();

        String getToken();

        List<BaseCard> getCustomCards();

        void openMessageDetail(Context context, String messageId);

        void openLink(Context context, String url);

        void openLoginPage(Context context);

        void openUpgrade(Context context);

        void reportTrace(Context context, String traceId);
    }

    /**
     * Set to true by init and never reset.
     */
    private static boolean initialized;
    private static SysMsgConfig config;

    public static void init(@NonNull SysMsgConfig config) {
        SysMsgManager.config = config;
        initialized = true;

        ToastUtils.init(Sdk.getHostInfo().getApplication());

        // ImageLoader is a process-wide singleton shared with the host, so an existing
        // configuration is left in place.
        if (!ImageLoader.getInstance().isInited()) {
            // Thread priority 3 and LIFO order, so the most recently requested images load first;
            // only one size per image is cached in memory, and disk-cache file names are MD5
            // hashes.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(Sdk.getHostInfo().getApplication())
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }
    }

    public static SysMsgConfig getConfig() {
        return config;
    }

    public static void registerDevice(String deviceToken, String appKeyAlias) {
        // Precondition: init must have run, otherwise getConfig() returns null and this throws
        // NullPointerException.
        String accountId = getConfig().getUserId();
        String appName = Sdk.getHostInfo().getAppName();
        String token = getConfig().getToken();

        BuildType buildType = Sdk.getHostInfo().getBuildType();

        // Maps the host build type to the server's environment name; any other build type sends an
        // empty string.
        String env;
        switch (buildType) {
            case DEV:
                env = "dev";
                break;
            case PRE:
                env = "prepub";
                break;
            case PROD:
                env = "prod";
                break;
            default:
                env = "";
                break;
        }

        // The platform is always sent as "android", together with the user's token.
        MsgServiceFactory.getRegInfoService().postRegInfo(accountId, deviceToken, appName, appKeyAlias, token, env, "android")
                .enqueue(new Callback<StdResponse<Void>>() {
                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        Log.v("SysMsgManager", "register device success");
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable throwable) {
                        Log.e("SysMsgManager", "register device failed");
                        // A BizFailureException carries the server's response, whose message is
                        // logged when present; any other error only prints its stack trace.
                        if (throwable instanceof BizFailureException) {
                            StdResponse<Void> resp = ((BizFailureException) throwable).getBizDataCast();
                            if (resp != null) {
                                Log.e("SysMsgManager", "register device failed: " + resp.getMsg());
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors registerDevice, but deletes the registration and sends no user token.
     */
    public static void unregisterDevice(String deviceToken, String appKeyAlias) {
        String accountId = getConfig().getUserId();
        String appName = Sdk.getHostInfo().getAppName();

        BuildType buildType = Sdk.getHostInfo().getBuildType();

        String env;
        switch (buildType) {
            case DEV:
                env = "dev";
                break;
            case PRE:
                env = "prepub";
                break;
            case PROD:
                env = "prod";
                break;
            default:
                env = "";
                break;
        }

        MsgServiceFactory.getRegInfoService().deleteRegInfo(accountId, deviceToken, appName, appKeyAlias, env, "android")
                .enqueue(new Callback<StdResponse<Void>>() {
                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        Log.v("SysMsgManager", "unregister device success");
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable throwable) {
                        Log.e("SysMsgManager", "unregister device failed");
                        if (throwable instanceof BizFailureException) {
                            StdResponse<Void> resp = ((BizFailureException) throwable).getBizDataCast();
                            if (resp != null) {
                                Log.e("SysMsgManager", "unregister device failed: " + resp.getMsg());
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public static void startMessageList(Context context, String msgType, String title, boolean showFilter) {
        // An empty type is rejected before any Activity starts.
        if (StringUtils.isEmpty(msgType)) {
            throw new IllegalArgumentException("\"type\" is not allowed to be empty");
        }
        // The page size is fixed at 20 for lists opened through this entry point.
        MsgListActivity.start(context, msgType, 20, title, showFilter);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
