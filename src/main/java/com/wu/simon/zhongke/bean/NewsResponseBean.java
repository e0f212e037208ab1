package com.wu.simon.zhongke.bean;

import java.util.List;

/**
 * Answer of Mall news: data.news holds the news entry whose content is shown.
 */
public class NewsResponseBean extends BaseBean {
    private NewsDetail data;

    public NewsDetail getData() {
        return data;
    }

    public static class NewsDetail {
        private List<News> news;

        public List<News> getNews() {
            return news;
        }
    }

    public static class News {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
