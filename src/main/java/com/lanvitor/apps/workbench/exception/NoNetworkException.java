package com.lanvitor.apps.workbench.exception;

/**
 * An exception which means there is no network connection.
 */

public class NoNetworkException extends Exception {
    /**
     * Checked exception; the no-arg form leaves the message null.
     */
    public NoNetworkException(){}
    public NoNetworkException(String msg){
        super(msg);
    }
}
