package com.pritatix.sdk.channel.pritatix.bean;

/**
 * 公告: content is HTML, link is the page that "more" opens.
 */
public class NoticeBean {
    private String title;
    private String content;
    private String link;

    public NoticeBean(String title, String content, String link) {
        this.title = title;
        this.content = content;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
