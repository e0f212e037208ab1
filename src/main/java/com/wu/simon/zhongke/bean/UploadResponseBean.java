package com.wu.simon.zhongke.bean;

/**
 * Answer of Member sethead: the address of the uploaded avatar.
 */
public class UploadResponseBean extends BaseBean {
    private Upload data;

    public Upload getData() {
        return data;
    }

    public static class Upload {
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
