/*
 * Plain holder for a download's progress, result code and any failure.
 */
package com.lanvitor.apps.workbench.rnmodules.download;

public class DownloadResult {

  public int progress;
  public int code;
  public Exception error;

}
