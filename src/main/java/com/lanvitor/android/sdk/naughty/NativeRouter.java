package com.lanvitor.android.sdk.naughty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.workbench.helper.ProtocolRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The RN module "NativeRouter": JS opens native routes with it and RN pages opened by a route
 * answer that route with it. An activity a route started from an RN page answers with its result.
 */
public class NativeRouter extends ReactContextBaseJavaModule implements ActivityEventListener {

    public NativeRouter(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "NativeRouter";
    }

    /**
     * Opens a route URI from the current page through the app's ProtocolRouter; a route's result
     * comes back as callback(null, result).
     */
    @ReactMethod
    public void open(String url, Callback callback) {
        Context context = getCurrentActivity() != null ? getCurrentActivity() : getReactApplicationContext().getBaseContext();
        ProtocolRouter.getInstance().openProtocolWithCallback(context, url, callback);
    }

    /** The RN page's answer to the route that opened it (its callBackId prop). */
    @ReactMethod
    public void sendResult(int callBackId, ReadableMap result) {
        Router.deliverResult(callBackId, result.toHashMap());
    }

    /** The route's request code is the activity's; its result extras and code answer the route. */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Map<String, Object> result = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                result.put(key, extras.get(key));
            }
        }
        result.put("resultCode", resultCode);
        Router.deliverResult(requestCode, result);
    }
}
