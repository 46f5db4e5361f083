/*
 * Lazily creates one shared Gson with double-checked locking; the volatile field lets other
 * threads see only the fully built instance.
 */
package com.lanvitor.apps.workbench.helper;

import com.google.gson.Gson;

/**
 * Gson单例
 */
public class GsonHolder {
    private static volatile Gson gson;

    private GsonHolder() {
    }

    /**
     * 获取Gson实例
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }

        return gson;
    }
}
