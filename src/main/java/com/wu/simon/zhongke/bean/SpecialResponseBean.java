package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of the life (MallLife home) and special (MallSafeguard home) catalogues: groups of
 * projects.
 */
public class SpecialResponseBean extends BaseBean {
    private SpecialDetail data;

    public SpecialDetail getData() {
        return data;
    }

    public static class SpecialDetail {
        private List<Special> safeguard;

        public List<Special> getSafeguard() {
            return safeguard;
        }
    }

    /**
     * One group: its name and its projects.
     */
    public static class Special {
        private String name;
        private List<Data> data;

        public String getName() {
            return name;
        }

        public List<Data> getData() {
            return data;
        }
    }

    /**
     * One project; id is a number in text.
     */
    public static class Data {
        private String id;
        private String project;
        private String charge;

        public String getId() {
            return id;
        }

        public String getProject() {
            return project;
        }

        public String getCharge() {
            return charge;
        }
    }
}
