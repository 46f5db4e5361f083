/*
 * Receives the file path of each detected screenshot; ScreenshotMonitor calls it after requesting
 * the popup.
 */
package com.lanvitor.android.maze;

public interface ShotCallback {
    void onShot(String path);
}
