/*
 * Host-implemented hook that receives an exception together with descriptive text.
 */
package com.lanvitor.android.sdk.shareaction.log;

/**
 * 宿主提供的问题上报
 */
public interface ISendLog {

    void sendBugtags(Exception e, String info);
}
