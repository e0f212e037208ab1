package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallLife life and MallSafeguard safeguard: the carousel pictures and the entry
 * (in safeguard, or in life for the life page).
 */
public class SpecialDetailResponseBean extends BaseBean {
    private SpecialDetail data;

    public SpecialDetail getData() {
        return data;
    }

    public static class SpecialDetail {
        private List<ADBean> adpic;
        private List<Detail> safeguard;
        private List<Detail> life;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public List<Detail> getSafeguard() {
            return safeguard;
        }

        public List<Detail> getLife() {
            return life;
        }
    }

    public static class Detail {
        private String qq;
        private String cellphone;
        private String introduce;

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
