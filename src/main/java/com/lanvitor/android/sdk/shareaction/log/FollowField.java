/*
 * Holds the image URL, local path and exception of one image load, so that SendLogManager can
 * report them together.
 */
package com.lanvitor.android.sdk.shareaction.log;

public class FollowField {

    public String imageUrl;

    public String imageLocalPath;

    public Exception e;

    public void clearContent(){
        imageUrl = "";
        imageLocalPath = "";
        e = null;
    }

    @Override
    public String toString() {
        return "internet image url:"+imageUrl+"\n"+"image local path:"+imageLocalPath;
    }

}
