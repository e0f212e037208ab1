package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallSecurity security: data.security holds one service with its range, scheme
 * (HTML), video page address and introduction.
 */
public class SecurityDetailBean extends BaseBean {
    private SecurityDetail data;

    public SecurityDetail getData() {
        return data;
    }

    public static class SecurityDetail {
        private List<Security> security;

        public List<Security> getSecurity() {
            return security;
        }
    }

    public static class Security {
        private String range;
        private String scheme;
        private String video;
        private String introduce;

        public String getRange() {
            return range;
        }

        public String getScheme() {
            return scheme;
        }

        public String getVideo() {
            return video;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
