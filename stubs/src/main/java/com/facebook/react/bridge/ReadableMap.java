// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import java.util.HashMap;

/** A JS object handed to native code. */
public interface ReadableMap {
    String getString(String name);

    ReadableMap getMap(String name);

    HashMap<String, Object> toHashMap();
}
