package com.wu.simon.zhongke.bean;

/**
 * Answer of an order submission: the new order's number and the sum to pay.
 */
public class CommitOrderBean extends BaseBean {
    private CommitOrder data;

    public CommitOrder getData() {
        return data;
    }

    public static class CommitOrder {
        private String order_number;
        private String turnover;

        public String getOrder_number() {
            return order_number;
        }

        public String getTurnover() {
            return turnover;
        }
    }
}
