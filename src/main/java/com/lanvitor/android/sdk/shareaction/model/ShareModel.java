/*
 * Chainable, mutable description of one share (type, texts, icon and link URLs, mini program id,
 * path and type, and an image URL list) that can be passed between components as a Parcelable.
 * Setters return this for chaining, and addConstructorModel copies another instance into this one.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, so a new field
 * must be added to both at the same position.
 */
package com.lanvitor.android.sdk.shareaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 分享内容：标题、摘要、图标、链接、小程序信息、多图
 */
public class ShareModel implements Parcelable {
    private int shareType;
    private String title;
    private String summary;
    private String iconUrl;
    private String linkUrl;
    private String miniProgramOriginID;
    private String miniProgramPath;
    private int miniProgramType;
    /**
     * May be null; the Parcel round trip keeps null as null.
     */
    private ArrayList<String> imgUrlList;

    public ShareModel() {
    }

    /**
     * 每次返回新的空对象
     */
    public static ShareModel getEmptyShareModel() {
        // Callers can fill the result freely, since nothing else holds it.
        return new ShareModel();
    }

    /**
     * 把给定对象的内容复制到本对象
     */
    public ShareModel addConstructorModel(ShareModel model) {
        // A null argument leaves this object unchanged and still returns it.
        if (model != null) {
            shareType = model.shareType;
            title = model.title;
            summary = model.summary;
            iconUrl = model.iconUrl;
            linkUrl = model.linkUrl;
            miniProgramOriginID = model.miniProgramOriginID;
            miniProgramPath = model.miniProgramPath;
            miniProgramType = model.miniProgramType;
            // The list is copied, so later edits to the source list do not reach this one.
            imgUrlList = model.imgUrlList == null ? null : new ArrayList<>(model.imgUrlList);
        }
        return this;
    }

    public int getShareType() {
        return shareType;
    }

    public ShareModel setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Stores the caller's list itself, so the caller's later edits show up here.
     */
    public ShareModel setImgUrlList(ArrayList<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public ShareModel setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ShareModel setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ShareModel setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public String getMiniProgramOriginID() {
        return miniProgramOriginID;
    }

    public ShareModel setMiniProgramOriginID(String miniProgramOriginID) {
        this.miniProgramOriginID = miniProgramOriginID;
        return this;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public ShareModel setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
        return this;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public ShareModel setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
        return this;
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is shareType, the six strings, miniProgramType, then the list; the Parcel
        // constructor reads in this same order.
        dest.writeInt(shareType);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(iconUrl);
        dest.writeString(linkUrl);
        dest.writeString(miniProgramOriginID);
        dest.writeString(miniProgramPath);
        dest.writeInt(miniProgramType);
        dest.writeStringList(imgUrlList);
    }

    /**
     * Must mirror the order in writeToParcel; any mismatch shifts every later value.
     */
    protected ShareModel(Parcel in) {
        shareType = in.readInt();
        title = in.readString();
        summary = in.readString();
        iconUrl = in.readString();
        linkUrl = in.readString();
        miniProgramOriginID = in.readString();
        miniProgramPath = in.readString();
        miniProgramType = in.readInt();
        imgUrlList = in.createStringArrayList();
    }

    /**
     * Parcelable requires this static field; Parcel uses it to rebuild instances and arrays.
     */
    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel in) {
            return new ShareModel(in);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };
}
