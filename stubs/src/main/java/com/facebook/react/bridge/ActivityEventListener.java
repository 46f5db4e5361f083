// Stand-in for React Native's com.facebook.react.bridge.ActivityEventListener (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** A native module's ear for the results of activities started from RN pages. */
public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
