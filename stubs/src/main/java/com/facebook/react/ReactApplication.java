// Stand-in for React Native's com.facebook.react.ReactApplication (RN can't run here: no JS engine).
package com.facebook.react;

/** The Application that owns the React host. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
