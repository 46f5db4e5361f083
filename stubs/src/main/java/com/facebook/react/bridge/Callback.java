// Stand-in for React Native's com.facebook.react.bridge.Callback (RN can't run here: no JS engine).
package com.facebook.react.bridge;

/** A JS function handed to a native method; invoke it once with the answer. */
public interface Callback {
    void invoke(Object... args);
}
