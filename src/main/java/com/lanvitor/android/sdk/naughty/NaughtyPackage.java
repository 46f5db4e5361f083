/*
 * Hands React Native this SDK's modules: each call builds a fresh list holding one NativeRouter
 * for the given context.
 */
package com.lanvitor.android.sdk.naughty;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/** The SDK's native modules, for the app's React host. */
public class NaughtyPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The NativeRouter constructor registers itself for this context's activity results.
        modules.add(new NativeRouter(reactContext));
        return modules;
    }
}
