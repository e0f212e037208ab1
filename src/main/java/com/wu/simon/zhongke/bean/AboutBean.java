package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of More about: a list of texts, of which the first value is shown.
 */
public class AboutBean extends BaseBean {
    private List<About> data;

    public List<About> getData() {
        return data;
    }

    public static class About {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
