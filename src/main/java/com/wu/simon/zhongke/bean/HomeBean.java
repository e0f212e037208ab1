/*
 * Holds the home page answer: one HomeDetail with carousel pictures, news rows and a single
 * service phone number held as a string. The New row is Parcelable so it can go in an Intent. All
 * its fields are strings, including show_date, so no date parsing happens here.
 */
package com.wu.simon.zhongke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the home page: carousel pictures, news rows and the service phone number.
 */
public class HomeBean extends BaseBean {
    private HomeDetail data;

    public HomeDetail getData() {
        return data;
    }

    public static class HomeDetail {
        private List<ADBean> adpic;
        private List<New> news;
        private String cellphone;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public List<New> getNews() {
            return news;
        }

        public String getCellphone() {
            return cellphone;
        }
    }

    /**
     * One news row. It travels to AboutActivity as a Parcelable extra; the parcel holds id,
     * classname, title and show_date in that order.
     */
    public static class New implements Parcelable {
        private String id;
        private String classname;
        private String title;
        private String show_date;

        public String getId() {
            return id;
        }

        public String getClassname() {
            return classname;
        }

        public String getTitle() {
            return title;
        }

        public String getShow_date() {
            return show_date;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.classname);
            dest.writeString(this.title);
            dest.writeString(this.show_date);
        }

        public New() {
        }

        /**
         * Used through CREATOR below; it must read exactly as many strings as writeToParcel
         * writes, or every later read is shifted.
         */
        private New(Parcel in) {
            this.id = in.readString();
            this.classname = in.readString();
            this.title = in.readString();
            this.show_date = in.readString();
        }

        /**
         * Android finds this public static field by the name CREATOR; newArray returns an array of
         * nulls of the given size.
         */
        public static final Parcelable.Creator<New> CREATOR = new Parcelable
                .Creator<New>() {
            @Override
            public New createFromParcel(Parcel source) {
                return new New(source);
            }

            @Override
            public New[] newArray(int size) {
                return new New[size];
            }
        };
    }
}
