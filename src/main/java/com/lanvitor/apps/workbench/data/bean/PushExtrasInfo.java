/*
 * Public-field holder for a push payload's protocol, numeric message id, trace id and card flag.
 */
package com.lanvitor.apps.workbench.data.bean;

public final class PushExtrasInfo {
    public String protocol;
    public long messageId;
    public String traceId;
    public boolean isWithCard;
}
