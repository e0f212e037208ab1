/*
 * Holds the product list answer of one sub-class: data gives the filter Condition, with its brand
 * and type lists, and the products. Brand and Type each wrap one string, so a filter list is a
 * list of single-field objects rather than plain strings. None of these classes has setters or
 * Parcelable support.
 */
package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of the product list of one sub-class: the brand and type filters and the products.
 */
public class BaoListResponseBean extends BaseBean {
    private BaoList data;

    public BaoList getData() {
        return data;
    }

    public static class BaoList {
        private Condition condition;
        private List<Product> products;

        public Condition getCondition() {
            return condition;
        }

        public List<Product> getProducts() {
            return products;
        }
    }

    public static class Condition {
        private List<Brand> brand;
        private List<Type> type;

        public List<Brand> getBrand() {
            return brand;
        }

        public List<Type> getType() {
            return type;
        }
    }

    public static class Brand {
        private String brand;

        public String getBrand() {
            return brand;
        }
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Product {
        /**
         * An int here, while BaoDetailResponseBean.Product keeps its id as a String, so matching
         * the two needs a conversion.
         */
        private int id;
        private String name;
        private String price;
        private String discountprice;
        private String describe;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        public String getDescribe() {
            return describe;
        }

        public String getUrl() {
            return url;
        }
    }
}
