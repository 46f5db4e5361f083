/*
 * Parcelable value object. The Parcel constructor and writeToParcel read and write the same six
 * fields, and toString prints the name followed by the code in brackets.
 */
package com.lanvitor.fengche.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌、车系或车型：服务端给 code、name、c（品牌首字母）、year（车型年款）；title 与 index 由选择器填写。
 */
public class Brand implements Parcelable {
    private String code;
    private String name;
    private char c;
    private String year;
    private String title;
    private char index;

    public Brand() {
    }

    protected Brand(Parcel in) {
        code = in.readString();
        name = in.readString();
        // chars travel as ints: writeInt widens c, and this cast narrows it back without loss.
        c = (char) in.readInt();
        year = in.readString();
        title = in.readString();
        index = (char) in.readInt();
    }

    /**
     * Lets Android rebuild a Brand from a Parcel, for example from Intent extras or saved state.
     */
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getC() {
        return c;
    }

    public String getYear() {
        return year;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public char getIndex() {
        return index;
    }

    public void setIndex(char index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; a mismatch would shift
        // every later value.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(c);
        dest.writeString(year);
        dest.writeString(title);
        dest.writeInt(index);
    }

    @Override
    public String toString() {
        // For example, name "A" and code "01" give "A(01)"; unset fields print as "null".
        return name + "(" + code + ")";
    }
}
