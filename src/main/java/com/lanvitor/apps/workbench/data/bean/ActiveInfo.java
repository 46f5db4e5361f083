/*
 * Public-field holder for an address, coordinates kept as strings, an image array and text
 * content.
 */
package com.lanvitor.apps.workbench.data.bean;

public final class ActiveInfo {
    public String address;//地址
    public String longitude;

    public String latitude;
    public String[] images;
    public String text;//内容
}
