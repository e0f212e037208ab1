/*
 * Holds one order's detail answer: data.order is a list of OrderDetail whose fields are all
 * strings, including price, vip_price and amount, so nothing is computed here. The delivery
 * address is flattened into three address_ fields instead of reusing AddressBean.Address. The
 * class has no setters and is not Parcelable.
 */
package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of Mall getordersById: data.order holds the order with its product and address.
 */
public class OrderDetailResponseBean extends BaseBean {
    private OrderDetails data;

    public OrderDetails getData() {
        return data;
    }

    public static class OrderDetails {
        private List<OrderDetail> order;

        public List<OrderDetail> getOrder() {
            return order;
        }
    }

    public static class OrderDetail {
        private String order_number;
        private String product_name;
        private String describe;
        private String url;
        private String price;
        /**
         * A second price string beside price; comparing or subtracting the two needs parsing
         * first.
         */
        private String vip_price;
        private String amount;
        private String address_name;
        private String address_cellphone;
        private String address_address;

        public String getOrder_number() {
            return order_number;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddress_name() {
            return address_name;
        }

        public String getAddress_cellphone() {
            return address_cellphone;
        }

        public String getAddress_address() {
            return address_address;
        }
    }
}
