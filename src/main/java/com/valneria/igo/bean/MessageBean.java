/*
 * Mutable message record holding a long newsId and optime, plus title, subtitle, picture, an int
 * type, link and param. Each field has a getter and setter with no validation, so any value, null
 * included, is stored as given.
 */
package com.valneria.igo.bean;

public class MessageBean {
    private long newsId;
    private String pic;
    private String title;
    /**
     * optime is kept as a raw long; this class applies no unit conversion or formatting.
     */
    private long optime;
    private String subTitle;
    /**
     * type is a bare int with no range check here.
     */
    private int type;
    private String link;
    private String param;

    public String getLink() {
        return link;
    }

    public long getNewsId() {
        return newsId;
    }

    public long getOptime() {
        return optime;
    }

    public String getParam() {
        return param;
    }

    public String getPic() {
        return pic;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setOptime(long optime) {
        this.optime = optime;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
