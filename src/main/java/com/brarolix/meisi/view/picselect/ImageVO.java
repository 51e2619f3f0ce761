/*
 * Holds one image entry: its MediaStore id, its local file path and a set of flags. It is
 * Parcelable so lists of it can travel in Intent extras between screens. writeToParcel and the
 * Parcel constructor must handle the same nine fields in the same order, since Parcel data carries
 * no field names.
 */
package com.brarolix.meisi.view.picselect;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageVO implements Parcelable {

    /**
     * Set from the MediaStore _ID column; the grid adapter uses it as the key that matches an
     * image to its selected entry.
     */
    private int id;
    // 本地路径
    private String path;
    private String url;
    private boolean isSelect = false;
    private boolean isUpload = false;
    private String compressPath;
    private boolean isCheck;
    private boolean isNet;
    private boolean defaultCheck = true;//是否默认勾选上

    public boolean isDefaultCheck() {
        return defaultCheck;
    }

    public void setDefaultCheck(boolean defaultCheck) {
        this.defaultCheck = defaultCheck;
    }

    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean result) {
        isUpload = result;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public ImageVO() {

    }


    @Override
    public String toString() {
        // isCheck, isNet and defaultCheck are left out of this text.
        return "ImageVO{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", isSelect=" + isSelect +
                ", isUpload=" + isUpload +
                ", compressPath='" + compressPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.path);
        dest.writeString(this.url);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUpload ? (byte) 1 : (byte) 0);
        dest.writeString(this.compressPath);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNet ? (byte) 1 : (byte) 0);
        // A new field must be appended here and read at the same point in the constructor below;
        // any mismatch shifts every later read.
        dest.writeByte(this.defaultCheck ? (byte) 1 : (byte) 0);
    }

    protected ImageVO(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();
        this.url = in.readString();
        // Any nonzero byte reads back as true.
        this.isSelect = in.readByte() != 0;
        this.isUpload = in.readByte() != 0;
        this.compressPath = in.readString();
        this.isCheck = in.readByte() != 0;
        this.isNet = in.readByte() != 0;
        this.defaultCheck = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: Bundle.getParcelableArrayList and Intent extras use it to rebuild
     * ImageVO objects.
     */
    public static final Parcelable.Creator<ImageVO> CREATOR = new Parcelable.Creator<ImageVO>() {
        @Override
        public ImageVO createFromParcel(Parcel source) {
            return new ImageVO(source);
        }

        @Override
        public ImageVO[] newArray(int size) {
            return new ImageVO[size];
        }
    };
}
