// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JS array handed to native code. */
public interface ReadableArray {
    int size();

    ArrayList<Object> toArrayList();
}
