// Stand-in for React Native's com.facebook.react.ReactActivity (RN can't run here: the root view shows what it would render).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** An activity that runs one JS component of the app's React host in a root view. */
public abstract class ReactActivity extends Activity {
    private ReactRootView rootView;

    /** The JS component to run. */
    protected String getMainComponentName() {
        return null;
    }

    /** The component's initial props (in RN, the activity delegate's launch options). */
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected final ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new ReactRootView(this);
        rootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), getMainComponentName(), getLaunchOptions());
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactNativeHost().getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactNativeHost().getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactNativeHost().getReactInstanceManager().onHostPause(this);
    }
}
