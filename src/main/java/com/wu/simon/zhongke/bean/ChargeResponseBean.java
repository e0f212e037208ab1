package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallSsn getmodel: the VIP models that can be bought.
 */
public class ChargeResponseBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Model> model;

        public List<Model> getModel() {
            return model;
        }
    }

    /**
     * One VIP model; downPayment is the sum shown and paid.
     */
    public static class Model {
        private String id;
        private String name;
        private String region;
        private String customer;
        private String downPayment;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRegion() {
            return region;
        }

        public String getCustomer() {
            return customer;
        }

        public String getDownPayment() {
            return downPayment;
        }
    }
}
