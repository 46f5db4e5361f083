// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (RN can't run here: no JS engine).
package com.facebook.react.bridge;

/** A native module bound to the app's React context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final android.app.Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
