/*
 * Checked exception that always carries the same built-in message.
 */
package com.lanvitor.apps.workbench.exception;

public class ReloginException extends Exception {
  public ReloginException() {
    super("\u767b\u5f55\u8fc7\u671f, \u8bf7\u91cd\u65b0\u767b\u5f55!");
  }
}
