/*
 * Wraps a page of saved addresses: a record count and a list of ContentBean entries. Each
 * ContentBean holds a contact name and mobile number, a street address, region names for display
 * and region codes for province, city and district, and can be written to and rebuilt from a
 * Parcel. The outer class is not Parcelable; only each entry is. The write order in writeToParcel
 * is the only contract with the protected Parcel constructor, so the two must change together.
 */
package com.brarolix.meisi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of the user's addresses.
 */
public class UserAddressResult {

    private int recordCount;
    private List<ContentBean> content;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A saved address. Parcelable for the "item"/"address" extras; UserManager also stores it as
     * JSON. district is a String, while province and city are ints.
     */
    public static class ContentBean implements Parcelable {

        /**
         * An int key, 0 until set.
         */
        private int addrId;
        private String name;
        private String mobile;
        private String address;
        /**
         * Names and codes are set independently, so provinceName need not match province; the bean
         * never looks one up from the other.
         */
        private String provinceName;
        private String cityName;
        private String districtName;
        private int province;
        private int city;
        /**
         * Because it is a String, it travels through the Parcel with writeString and readString
         * rather than the int calls used for province and city.
         */
        private String district;

        /**
         * The no-arg constructor leaves the ints at 0 and the strings null, so an entry can be
         * built field by field.
         */
        public ContentBean() {
        }

        /**
         * Reads ten values in exactly the order writeToParcel writes them: addrId, six strings,
         * two ints, then district; a mismatch in order or type misreads every later field.
         */
        protected ContentBean(Parcel in) {
            addrId = in.readInt();
            name = in.readString();
            mobile = in.readString();
            address = in.readString();
            provinceName = in.readString();
            cityName = in.readString();
            districtName = in.readString();
            province = in.readInt();
            city = in.readInt();
            district = in.readString();
        }

        /**
         * Used by Android to rebuild entries, including arrays through newArray.
         */
        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel in) {
                return new ContentBean(in);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the read order in the Parcel constructor; a new field has to go in the
            // same position in both.
            dest.writeInt(addrId);
            dest.writeString(name);
            dest.writeString(mobile);
            dest.writeString(address);
            dest.writeString(provinceName);
            dest.writeString(cityName);
            dest.writeString(districtName);
            dest.writeInt(province);
            dest.writeInt(city);
            dest.writeString(district);
        }

        public int getAddrId() {
            return addrId;
        }

        public void setAddrId(int addrId) {
            this.addrId = addrId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }
}
