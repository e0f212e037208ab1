/*
 * Holds the address list answer and the Address row, which can be edited through its setters and
 * passed between screens as a Parcelable. Writing the parcel and reading it back follow one fixed
 * field order, so the two must be changed together.
 */
package com.wu.simon.zhongke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of Address getinfo: the user's delivery addresses.
 */
public class AddressBean extends BaseBean {
    private List<Address> data;

    public List<Address> getData() {
        return data;
    }

    /**
     * One delivery address, identified by aid. It travels between AddressActivity and
     * AddAddressActivity as a Parcelable.
     */
    public static class Address implements Parcelable {
        /**
         * Has no setter, so it comes only from the answer or from a parcel; an Address built with
         * the no-argument constructor keeps 0.
         */
        private int aid;
        private String name;
        private String cellphone;
        private String address;

        public int getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.aid);
            dest.writeString(this.name);
            dest.writeString(this.cellphone);
            dest.writeString(this.address);
        }

        public Address() {
        }

        private Address(Parcel in) {
            this.aid = in.readInt();
            this.name = in.readString();
            this.cellphone = in.readString();
            this.address = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild an Address from
         * a parcel.
         */
        public static final Parcelable.Creator<Address> CREATOR = new Parcelable
                .Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }
}
