/*
 * Mutable summary for one news category: content, logo, an int newsType, typeName and an
 * unreadNews count, each with a getter and setter.
 */
package com.valneria.igo.bean;

public class NewsCenter {
    private String content;
    private String newsLogo;
    /**
     * newsType carries no range check here.
     */
    private int newsType;
    private String typeName;
    /**
     * setUnreadNews accepts any int; nothing here clamps it at zero.
     */
    private int unreadNews;

    public String getContent() {
        return content;
    }

    public String getNewsLogo() {
        return newsLogo;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUnreadNews() {
        return unreadNews;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNewsLogo(String newsLogo) {
        this.newsLogo = newsLogo;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnreadNews(int unreadNews) {
        this.unreadNews = unreadNews;
    }
}
