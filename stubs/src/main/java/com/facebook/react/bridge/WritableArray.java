// Stand-in for React Native's com.facebook.react.bridge.WritableArray (RN can't run here: no JS engine).
package com.facebook.react.bridge;

/** A JS array built by native code. */
public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushArray(WritableArray array);

    void pushMap(WritableMap map);
}
