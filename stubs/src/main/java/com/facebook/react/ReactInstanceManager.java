// Stand-in for React Native's com.facebook.react.ReactInstanceManager (RN can't run here: no JS engine).
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/** Creates the React context with the packages' native modules and follows the resumed activity. */
public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private ReactApplicationContext reactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = context;
        this.packages = packages;
    }

    /**
     * Creates the context and its packages' native modules on first call, unlike React Native,
     * which returns null until its context has been created.
     */
    public synchronized ReactContext getCurrentReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(context);
            for (ReactPackage p : packages) {
                reactContext.addNativeModules(p.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }

    public void onHostResume(Activity activity) {
        getCurrentReactContext().setCurrentActivity(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        getCurrentReactContext().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onHostPause(Activity activity) {
        if (getCurrentReactContext().getCurrentActivity() == activity) {
            getCurrentReactContext().setCurrentActivity(null);
        }
    }
}
