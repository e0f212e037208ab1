/*
 * Holds the product detail answer: the single data object gives lists of products, carousel
 * pictures and comments, and its Product can be handed to another screen as a Parcelable. Product
 * here keeps id as a String, unlike BaoListResponseBean.Product, whose id is an int, so the two
 * classes are not interchangeable. Each getter returns its field as held, without copying.
 */
package com.wu.simon.zhongke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of one store product: the product, its carousel pictures and its comments.
 */
public class BaoDetailResponseBean extends BaseBean {
    private BaoDetail data;

    public BaoDetail getData() {
        return data;
    }

    public static class BaoDetail {
        private List<Product> products;
        private List<ADBean> images;
        private List<Comment> comments;

        public List<Product> getProducts() {
            return products;
        }

        public List<ADBean> getImages() {
            return images;
        }

        public List<Comment> getComments() {
            return comments;
        }
    }

    /**
     * The product; it travels to OrderOnlineActivity as a Parcelable extra.
     */
    public static class Product implements Parcelable {
        private String id;
        private String name;
        private String url;
        private String introduce;
        private String describe;
        private String function;
        /**
         * Prices are kept as strings and no arithmetic happens here, so a caller that compares or
         * sums them must parse them first.
         */
        private String price;
        private String discountprice;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getDescribe() {
            return describe;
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
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.url);
            dest.writeString(this.introduce);
            dest.writeString(this.describe);
            dest.writeString(this.function);
            dest.writeString(this.price);
            dest.writeString(this.discountprice);
        }

        /**
         * Public no-argument constructor; a Product built this way has every field null.
         */
        public Product() {
        }

        private Product(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.url = in.readString();
            this.introduce = in.readString();
            this.describe = in.readString();
            this.function = in.readString();
            this.price = in.readString();
            this.discountprice = in.readString();
        }

        /**
         * The public static CREATOR is the name Android's unparceling looks up. createFromParcel
         * goes through the private constructor, and newArray only sizes an array of nulls.
         */
        public static final Parcelable.Creator<Product> CREATOR = new Parcelable
                .Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

    /**
     * One buyer's comment; score is the number of stars.
     */
    public static class Comment {
        private String picture;
        private String username;
        private String vipName;
        private int score;
        private String content;

        public String getPicture() {
            return picture;
        }

        public String getUsername() {
            return username;
        }

        public String getVipName() {
            return vipName;
        }

        public int getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }
    }
}
