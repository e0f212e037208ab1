package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of Member getinfo. data is a list holding the one user; LoginActivity keeps that User
 * as Gson JSON in the user_info preference.
 */
public class UserBean extends BaseBean {
    private List<User> data;

    public List<User> getData() {
        return data;
    }

    /**
     * The account as the screens use it. vip_id is 0 while the user is no VIP.
     */
    public static class User {
        private int id;
        private String username;
        private String name;
        private String cellphone;
        private String address;
        private String last_city;
        private String login_time;
        private String picture;
        private int vip_id;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLast_city() {
            return last_city;
        }

        public String getLogin_time() {
            return login_time;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getVip_id() {
            return vip_id;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }
    }
}
