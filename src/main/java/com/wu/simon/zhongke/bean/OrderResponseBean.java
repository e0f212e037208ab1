/*
 * Holds the order list answer: data splits the orders into submitted, completed and unfinished
 * lists, each of the same Order type, and each getter returns its list as held. Order is
 * Parcelable so a row can be handed on in a Bundle or Intent. Its parcel layout mixes strings with
 * one int, so the writer and the reader must stay in step field by field.
 */
package com.wu.simon.zhongke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of Mall getorders: the user's orders in three lists, one per tab.
 */
public class OrderResponseBean extends BaseBean {
    private Orders data;

    public Orders getData() {
        return data;
    }

    public static class Orders {
        /**
         * The three lists hold the same Order type; which list an order sits in comes from the
         * answer, not from anything computed from its status here.
         */
        private List<Order> submit_orders;
        private List<Order> complete_orders;
        private List<Order> unfinished_orders;

        public List<Order> getSubmit_orders() {
            return submit_orders;
        }

        public List<Order> getComplete_orders() {
            return complete_orders;
        }

        public List<Order> getUnfinished_orders() {
            return unfinished_orders;
        }
    }

    /**
     * One order. type is axb (store), peer (wear) or ssn; status 0 awaiting payment, 1 paid,
     * 2 payment failed, 3 cancelled, 4 being delivered, 5 received, 9 pay on arrival. It travels
     * in Bundles and Intents as a Parcelable.
     */
    public static class Order implements Parcelable {
        private String id;
        private String productId;
        private String productName;
        private String orderNumber;
        private String url;
        private String price;
        private String amount;
        private String turnover;
        /**
         * The only int field; all the others, including price, amount and turnover, are strings,
         * so totals are never computed here.
         */
        private int status;
        private String type;

        public String getId() {
            return id;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getTurnover() {
            return turnover;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.productId);
            dest.writeString(this.productName);
            dest.writeString(this.orderNumber);
            dest.writeString(this.url);
            dest.writeString(this.price);
            dest.writeString(this.amount);
            dest.writeString(this.turnover);
            dest.writeInt(this.status);
            dest.writeString(this.type);
        }

        public Order() {
        }

        private Order(Parcel in) {
            this.id = in.readString();
            this.productId = in.readString();
            this.productName = in.readString();
            this.orderNumber = in.readString();
            this.url = in.readString();
            this.price = in.readString();
            this.amount = in.readString();
            this.turnover = in.readString();
            this.status = in.readInt();
            this.type = in.readString();
        }

        /**
         * The public static CREATOR is what Android uses to rebuild an Order from a Bundle or
         * Intent. Its createFromParcel is the path by which the private Parcel constructor is
         * reached.
         */
        public static final Parcelable.Creator<Order> CREATOR = new Parcelable
                .Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel source) {
                return new Order(source);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }
}
