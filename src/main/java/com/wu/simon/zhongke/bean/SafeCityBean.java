/*
 * Holds the city answer: carousel pictures plus a list of City entries, each with name, qq,
 * cellphone and introduce as strings. This City is a different class from CityBean.City, which
 * holds only a url, so code that uses both must qualify them by their outer class.
 */
package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallCity city: the carousel pictures and the city with its contacts.
 */
public class SafeCityBean extends BaseBean {
    private SafeCity data;

    public SafeCity getData() {
        return data;
    }

    public static class SafeCity {
        private List<ADBean> adpic;
        private List<City> city;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public List<City> getCity() {
            return city;
        }
    }

    public static class City {
        private String name;
        private String qq;
        private String cellphone;
        private String introduce;

        public String getName() {
            return name;
        }

        public String getQq() {
            return qq;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
