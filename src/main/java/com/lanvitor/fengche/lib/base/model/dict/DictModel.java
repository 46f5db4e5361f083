/*
 * Stores a dictionary entry in Realm under an int id, holding a type, a code, a name, a spare
 * string field01 and an int dindex. It also implements Parcelable, so it can be passed through a
 * Bundle or Intent. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.lanvitor.fengche.lib.base.model.dict;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DictModel extends RealmObject implements Parcelable {
    /**
     * id
     */
    @PrimaryKey
    private int id;

    private String type;

    /**
     * 选项id
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    private String field01;

    /**
     * An int that is never set stays at 0.
     */
    private int dindex;

    public DictModel() {
    }

    /**
     * Reads the int id, then the four strings type, code, name and field01, then the int dindex.
     * Swapping two reads of the same kind would silently put values in the wrong fields.
     */
    protected DictModel(Parcel in) {
        id = in.readInt();
        type = in.readString();
        code = in.readString();
        name = in.readString();
        field01 = in.readString();
        dindex = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects from a Parcel.
     */
    public static final Creator<DictModel> CREATOR = new Creator<DictModel>() {
        @Override
        public DictModel createFromParcel(Parcel in) {
            return new DictModel(in);
        }

        @Override
        public DictModel[] newArray(int size) {
            return new DictModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getField01() {
        return field01;
    }

    public void setField01(String field01) {
        this.field01 = field01;
    }

    public int getDindex() {
        return dindex;
    }

    public void setDindex(int dindex) {
        this.dindex = dindex;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(field01);
        dest.writeInt(dindex);
    }
}
