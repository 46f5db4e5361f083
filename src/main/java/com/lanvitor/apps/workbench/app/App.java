package com.lanvitor.apps.workbench.app;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lanvitor.android.router.rnmapper.RNRouterBridge;
import com.lanvitor.android.sdk.naughty.NaughtyPackage;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.Arrays;
import java.util.List;

/**
 * The application: creates and starts the app's modules, in the order of the app shell's gap note.
 */
public class App extends Application implements ReactApplication {
    private static App instance;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new NaughtyPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // RN host: the route tables of the RN bundles become routes
        RNManager.getInstance().registerRouter(this, RNRouterBridge.createRouterInterface(this));
    }
}
