/*
 * Stand-in for the splash ad SDK (an ad service): the members the app calls. It never has an ad, so
 * querySplashData always answers readyFail and no splash screen is shown.
 */
package com.lanvitor.android.sdk.splash;

import android.app.Activity;

public class SplashSDK {
    public interface SplashDataReadyCallBack {
        void readySuccess();

        void readyFail();
    }

    public static void querySplashData(SplashDataReadyCallBack callBack) {
        callBack.readyFail();
    }

    public static void startSplashScreen(Activity activity) {
    }
}
