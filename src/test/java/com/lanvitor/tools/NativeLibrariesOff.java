package com.lanvitor.tools;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric (tests and launcher) has no native library folder: Fresco's SoLoader is put in its
 * test mode before the application starts (the app calls Fresco.initialize).
 */
public class NativeLibrariesOff implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
