/*
 * Collects details of the current image load in static fields and reports them through the
 * registered ISendLog. Until addISendLog receives a non-null logger, sFollowField stays null and
 * every add, send and clear call does nothing. BitmapUtil records the URL and local path, and on a
 * compression failure it adds the exception and sends; it clears the fields after each
 * compression.
 */
package com.lanvitor.android.sdk.shareaction.log;

public class SendLogManager {

    private static ISendLog sISendLog;

    private static FollowField sFollowField;

    public static void addISendLog(ISendLog sendLog){
        sISendLog = sendLog;
        if (sISendLog!=null){
            sFollowField = new FollowField();
        }
    }

    public static void beginSendBugtags(){
        if (sISendLog!=null && sFollowField!=null){
            sISendLog.sendBugtags(sFollowField.e,sFollowField.toString());
        }
    }

    public static void clearContent(){
        if (sFollowField!=null){
            sFollowField.clearContent();
        }
    }

    public static void addImageUrl(String imageUrl){
        if (sFollowField!=null){
            sFollowField.imageUrl = imageUrl;
        }
    }

    public static void addImageLocalPath(String imageLocalPath){
        if (sFollowField!=null){
            sFollowField.imageLocalPath = imageLocalPath;
        }
    }

    public static void addException(Exception e){
        if (sFollowField!=null){
            sFollowField.e = e;
        }
    }

}
