package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of Member login. The payload field is named date (not data); its first entry carries
 * the user id used to fetch the full UserBean.
 */
public class LoginBean extends BaseBean {
    private List<Login> date;

    public List<Login> getDate() {
        return date;
    }

    public static class Login {
        private String id;

        public String getId() {
            return id;
        }
    }
}
