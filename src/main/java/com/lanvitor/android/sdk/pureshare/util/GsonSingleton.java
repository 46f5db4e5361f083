/*
 * Hands out one lazily created Gson, synchronized so concurrent first calls share the same
 * instance.
 */
package com.lanvitor.android.sdk.pureshare.util;

import com.google.gson.Gson;

public class GsonSingleton {
    private static Gson sGson;

    public static synchronized Gson getGsonInstance() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }
}
