/*
 * Holds the detail answer shared by the SSN and wear products: data carries the carousel pictures
 * and two lists, ssn and peer, of the same SSN type. The caller reads the list that matches its
 * request; this class does not choose between them. The SSN row is Parcelable, with its int id
 * first in the parcel.
 */
package com.wu.simon.zhongke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of MallSsn getssn (data.ssn) and MallPeer getpeer (data.peer), with the carousel
 * pictures.
 */
public class SSNDetailResponseBean extends BaseBean {
    private SSNDetail data;

    public SSNDetail getData() {
        return data;
    }

    public static class SSNDetail {
        private List<ADBean> adpic;
        private List<SSN> ssn;
        private List<SSN> peer;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public List<SSN> getSsn() {
            return ssn;
        }

        public List<SSN> getPeer() {
            return peer;
        }
    }

    /**
     * An SSN or wear product; it travels to OrderOnlineActivity as a Parcelable extra.
     */
    public static class SSN implements Parcelable {
        /**
         * An int, written with writeInt as the first parcel value; an SSN built with the
         * no-argument constructor keeps 0.
         */
        private int id;
        private String name;
        /**
         * Held as one string rather than a list, and passed through unchanged.
         */
        private String images;
        private String introduce;
        private String function;
        private String price;
        private String discountprice;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getFunction() {
            return function;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.images);
            dest.writeString(this.introduce);
            dest.writeString(this.function);
            dest.writeString(this.price);
            dest.writeString(this.discountprice);
        }

        public SSN() {
        }

        private SSN(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.images = in.readString();
            this.introduce = in.readString();
            this.function = in.readString();
            this.price = in.readString();
            this.discountprice = in.readString();
        }

        /**
         * Android's unparceling looks up this public static field by the name CREATOR; newArray
         * only sizes an array of nulls.
         */
        public static final Parcelable.Creator<SSN> CREATOR = new Parcelable
                .Creator<SSN>() {
            @Override
            public SSN createFromParcel(Parcel source) {
                return new SSN(source);
            }

            @Override
            public SSN[] newArray(int size) {
                return new SSN[size];
            }
        };
    }
}
