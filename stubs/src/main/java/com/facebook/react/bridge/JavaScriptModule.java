// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (RN can't run here: no JS engine).
package com.facebook.react.bridge;

/** A JS-side module native code calls through ReactContext.getJSModule. */
public interface JavaScriptModule {
}
