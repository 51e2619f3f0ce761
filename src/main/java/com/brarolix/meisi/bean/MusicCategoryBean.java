/*
 * Holds one category's id and name and can be flattened into a Parcel and rebuilt from one.
 */
package com.brarolix.meisi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music category (one tab of ChooseMusicDialog). Parcelable because the list travels in the
 * "categoryList" extra.
 */
public class MusicCategoryBean implements Parcelable {

    private int id;
    private String name;

    public MusicCategoryBean() {
    }

    /**
     * Reads id and then name, the same order writeToParcel writes them; changing one order without
     * the other misreads both fields.
     */
    protected MusicCategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single items and arrays of
     * them.
     */
    public static final Creator<MusicCategoryBean> CREATOR = new Creator<MusicCategoryBean>() {
        @Override
        public MusicCategoryBean createFromParcel(Parcel in) {
            return new MusicCategoryBean(in);
        }

        @Override
        public MusicCategoryBean[] newArray(int size) {
            return new MusicCategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
