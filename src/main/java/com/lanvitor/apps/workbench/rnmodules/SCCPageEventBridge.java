/*
 * React Native module that forwards page-event calls from JavaScript to
 * CuckooHelper.RnPageTracker, converting the params map to a plain HashMap.
 */
package com.lanvitor.apps.workbench.rnmodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.apps.workbench.utils.CuckooHelper;

/**
 * React Native module: RN pages report pageAppear/pageDisappear ({module, router}) to Cuckoo's page tracking.
 */
public class SCCPageEventBridge extends ReactContextBaseJavaModule {

    public SCCPageEventBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void onPageEvent(String eventName, ReadableMap params) {
        // toHashMap gives the tracker plain Java maps and lists instead of React types.
        CuckooHelper.RnPageTracker.onPageEvent(eventName, params.toHashMap());
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name.
        return "SCCPageEventBridge";
    }
}
