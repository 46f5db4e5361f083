/*
 * Keeps one lazily created, process-wide instance and exposes hooks that return neutral results: a
 * null logging interceptor, an empty host map, and the same view that was passed in. A host app
 * implements the nested abstract Interface to report its app type, build details and debug flag,
 * and to react after an environment change. Its bundle-loading methods have empty default bodies,
 * so only the abstract ones must be overridden.
 */
package com.lanvitor.android.sdk.hex;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.hex.data.model.AppType;

import java.util.Collections;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

public class Hex {

    /**
     * Volatile so a thread reading it outside the lock never sees a partly constructed instance.
     */
    private static volatile Hex sInstance;

    public static Hex getInstance() {
        if (sInstance == null) {
            synchronized (Hex.class) {
                // Second check stops two threads that both passed the first one from each creating
                // an instance.
                if (sInstance == null) {
                    sInstance = new Hex();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     * @param app Application
     * @see Interface
     */
    public static void init(Application app, Interface hostInterface) {
        // Nothing ...
    }

    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        // Callers get null here and must check for it before adding it to a client.
        return null;
    }

    public static void setGson(Gson gson) {
        // do nothing
    }

    public Map<String, String> getHostMap() {
        return Collections.emptyMap();
    }

    /**
     * @param view 视图
     * @return 传入的视图
     */
    public View inject(View view) {
        return view;
    }

    public static abstract class Interface {

        /**
         * App Type
         */
        public abstract AppType getAppType();

        /**
         * 当前Build Type
         */
        public abstract String getBuildType();

        /**
         * 当前build version code
         */
        public abstract String getBuildVersionCode();

        /**
         * 当前build version name
         */
        public abstract String getBuildVersionName();

        /**
         * 是否是Debug对象
         */
        public abstract boolean isDebug();

        public abstract void afterChangeEnv();


        public void loadRemoteBundle(Context context, String bundleName) {
            // nothing to do
        }

        public void loadLocalBundle(Context context) {
            // nothing to do
        }

        public void loadScanBundle(Context context) {
            // nothing to do
        }

    }
}
