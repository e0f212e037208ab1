package com.wu.simon.zhongke.bean;

/**
 * One carousel picture: the image address and its title.
 */
public class ADBean {
    private String pic;
    private String title;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}
