// Stand-in for React Native's com.facebook.react.ReactNativeHost (RN can't run here: no JS engine).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** The app's React host: its packages make the native modules JS can call. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(application, getPackages());
        }
        return instanceManager;
    }
}
