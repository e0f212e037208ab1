/*
 * Response model for a list of video detail records: data is a list of VideoDetailInfo, each a
 * plain holder of id, channel_id, title, content, qq and link with getters and setters and no
 * validation.
 */
package com.wu.simon.zhongke.bean;

import java.util.List;

public class VideoInfoBean  extends BaseBean{
    private List<VideoDetailInfo> data;

    public List<VideoDetailInfo> getData() {
        return data;
    }

    public void setData(List<VideoDetailInfo> data) {
        this.data = data;
    }

    /**
     * Unlike VideoBean.VideoInfo it implements nothing and has qq and link instead of picture, so
     * it cannot be put into an Intent extra as it stands.
     */
    public static class VideoDetailInfo {
        private int id;
        private int channel_id;
        private String title;
        private String content;
        private String qq;
        private String link;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
