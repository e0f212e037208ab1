package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallCity home: the carousel pictures, the two city tiles and the about text.
 */
public class CityBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ADBean> adpic;
        private List<City> city;
        private String about;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public List<City> getCity() {
            return city;
        }

        public String getAbout() {
            return about;
        }
    }

    public static class City {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
