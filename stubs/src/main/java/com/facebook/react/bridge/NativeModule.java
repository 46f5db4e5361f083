// Stand-in for React Native's com.facebook.react.bridge.NativeModule (RN can't run here: no JS engine).
package com.facebook.react.bridge;

/** A Java object JS reaches by its name. */
public interface NativeModule {
    String getName();
}
