package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of MallSecurity home: the carousel pictures, the six service tiles and the about text.
 */
public class TemplateBean extends BaseBean {
    private Template data;

    public Template getData() {
        return data;
    }

    public static class Template {
        private List<ADBean> adpic;
        private List<ServerBean> servers;
        private String about;

        public List<ADBean> getAdpic() {
            return adpic;
        }

        public List<ServerBean> getServers() {
            return servers;
        }

        public String getAbout() {
            return about;
        }
    }

    /**
     * One service tile; id -9 is the cooperation tile.
     */
    public static class ServerBean {
        private int id;
        private int template_id;

        public int getId() {
            return id;
        }

        public int getTemplate_id() {
            return template_id;
        }
    }
}
