/*
 * Read-only record holding a pic, a link, an int type and two Android-specific strings,
 * pathAndroid and paramAndroid; it only stores these values and never interprets them.
 */
package com.valneria.igo.bean;

public class HomeBannerBean {
    private String link;
    private String paramAndroid;
    private String pathAndroid;
    private String pic;
    private int type;

    public HomeBannerBean() {
    }

    public String getLink() {
        return this.link;
    }

    public String getParamAndroid() {
        return this.paramAndroid;
    }

    public String getPathAndroid() {
        return this.pathAndroid;
    }

    public String getPic() {
        return this.pic;
    }

    public int getType() {
        return this.type;
    }
}
