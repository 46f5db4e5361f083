/*
 * Describes one entry in the share panel as a string-resource label, a drawable-resource icon and
 * an int type code. It provides shared static presets for the sharing channels and the extra
 * operations. The converters pick these presets by caller-supplied names and hand lists of them to
 * the share builder. Callers tell entries apart by comparing getType with the TYPE_ constants.
 */
package com.lanvitor.android.sdk.pureshare.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.lanvitor.android.sdk.pureshare.R;

/**
 * Instances are mutable, since every field has a public setter.
 */
public class ShareOperationType {
    /**
     * Type codes run from 272 to 281, then jump to 288 and 289.
     */
    public static final int TYPE_PHOTO = 272;
    public static final int TYPE_NINE_PHOTO = 273;
    public static final int TYPE_CHAT = 274;
    public static final int TYPE_CIRCLE = 275;
    public static final int TYPE_QQ = 276;
    public static final int TYPE_QZONE = 277;
    public static final int TYPE_LINK = 278;
    public static final int TYPE_PREVIEW = 279;
    public static final int TYPE_MINI_PROGRAM = 280;
    public static final int TYPE_DINGDING = 281;
    public static final int TYPE_THEME_CART = 288;
    public static final int TYPE_POSTER = 289;
    /**
     * These presets are single shared objects. A setter called on one changes it everywhere it is
     * referenced, for example in every list ChannelsConverter builds from SHARE_CHAT. Use the
     * constructor for a variant instead.
     */
    public static final ShareOperationType SHARE_NINE_PHOTO = new ShareOperationType(R.string.operation_share_nine_photo, R.drawable.pure_socialize_share_nine_photo, TYPE_NINE_PHOTO);
    public static final ShareOperationType SHARE_PHOTO = new ShareOperationType(R.string.operation_share_photo, R.drawable.pure_socialize_share_beauty_photo, TYPE_PHOTO);
    public static final ShareOperationType SHARE_CHAT = new ShareOperationType(R.string.operation_share_chat, R.drawable.pure_socialize_wechat, TYPE_CHAT);
    public static final ShareOperationType SHARE_CIRCLE = new ShareOperationType(R.string.operation_share_comments, R.drawable.pure_socialize_wxcircle, TYPE_CIRCLE);
    public static final ShareOperationType SHARE_QQ = new ShareOperationType(R.string.operation_share_qq, R.drawable.pure_socialize_share_qq, TYPE_QQ);
    public static final ShareOperationType SHARE_QZONE = new ShareOperationType(R.string.operation_share_qzone, R.drawable.pure_socialize_share_qzone, TYPE_QZONE);
    public static final ShareOperationType COPY_LINK = new ShareOperationType(R.string.operation_copy_link, R.drawable.pure_socialize_share, TYPE_LINK);
    public static final ShareOperationType PREVIEW_SHARE = new ShareOperationType(R.string.operation_preview_share, R.drawable.pure_socialize_preview, TYPE_PREVIEW);
    public static final ShareOperationType SHARE_MINI_PROGRAM = new ShareOperationType(R.string.operation_share_mini_program, R.drawable.pure_socialize_mini_program, TYPE_MINI_PROGRAM);
    public static final ShareOperationType SHARE_DINGDING = new ShareOperationType(R.string.operation_share_dingding, R.drawable.pure_socialize_share_dingding, TYPE_DINGDING);
    public static final ShareOperationType SHARE_THEME_CART = new ShareOperationType(R.string.operation_theme_cart, R.drawable.pure_socialize_theme_cart, TYPE_THEME_CART);
    public static final ShareOperationType SHARE_POSTER = new ShareOperationType(R.string.operation_poster, R.drawable.pure_socialize_poster, TYPE_POSTER);
    /**
     * name and img hold Android resource IDs, not text or bitmaps. Resolve them through the
     * Context's resources before display.
     */
    private int name;
    private int img;
    private int type;

    public ShareOperationType(@StringRes int name, @DrawableRes int img, int type) {
        this.name = name;
        this.img = img;
        this.type = type;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns one of the TYPE_ codes for the presets, or any int given to the constructor or
     * setType.
     */
    public int getType() {
        return this.type;
    }

    public int getName() {
        return this.name;
    }

    public int getImg() {
        return this.img;
    }
}
