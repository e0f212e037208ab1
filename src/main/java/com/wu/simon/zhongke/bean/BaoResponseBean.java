package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of the store classes (MallInquiry home) and of the sub-classes of one class
 * (getbigclassify): data.classify lists them.
 */
public class BaoResponseBean extends BaseBean {
    private BaoClassify data;

    public BaoClassify getData() {
        return data;
    }

    public static class BaoClassify {
        private List<Classify> classify;

        public List<Classify> getClassify() {
            return classify;
        }
    }

    /**
     * A class or sub-class. big_id is the id of the class a sub-class belongs to.
     */
    public static class Classify {
        private int id;
        private int big_id;
        private String name;
        private String url;

        public int getId() {
            return id;
        }

        public int getBig_id() {
            return big_id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
