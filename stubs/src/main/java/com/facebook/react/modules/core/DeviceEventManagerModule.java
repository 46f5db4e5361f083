// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (RN can't run here: no JS engine).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Holds the JS event emitter native code sends device events to. */
public final class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
