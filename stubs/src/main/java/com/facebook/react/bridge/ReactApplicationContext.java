// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import android.content.Context;

/** The React context over the Application. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
