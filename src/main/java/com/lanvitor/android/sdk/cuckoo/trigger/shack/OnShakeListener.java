/*
 * Receives shake callbacks: onShake when a shake begins, onShakeStop when it ends.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.shack;

public interface OnShakeListener {
    /**
     * 开始摇动
     */
    void onShake();

    /**
     * 摇动结束
     */
    void onShakeStop();
}
