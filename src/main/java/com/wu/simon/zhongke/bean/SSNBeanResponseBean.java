package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of the SSN list: data.ssn lists the products. WearResponseBean reuses Wear for its
 * rows.
 */
public class SSNBeanResponseBean extends BaseBean {
    private SSNList data;

    public SSNList getData() {
        return data;
    }

    public static class SSNList {
        private List<Wear> ssn;

        public List<Wear> getSsn() {
            return ssn;
        }
    }

    /**
     * One row of the SSN or wear list.
     */
    public static class Wear {
        private int id;
        private String name;
        private String picture;
        private String describe;
        private String price;
        private String discountprice;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getDescribe() {
            return describe;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountprice() {
            return discountprice;
        }
    }
}
