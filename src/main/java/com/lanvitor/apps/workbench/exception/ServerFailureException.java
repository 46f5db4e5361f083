/*
 * Checked exception with an optional message and no fields of its own.
 */
package com.lanvitor.apps.workbench.exception;

public class ServerFailureException extends Exception {
    public ServerFailureException(){}
    public ServerFailureException(String msg){
        super(msg);
    }
}
