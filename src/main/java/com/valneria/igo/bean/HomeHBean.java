/*
 * Holds an enable int flag with its enableTips text, plus a pic and a url; only getters exist, and
 * no field has a default value.
 */
package com.valneria.igo.bean;

public class HomeHBean {
    private int enable;
    private String enableTips;
    private String pic;
    private String url;

    public HomeHBean() {
    }

    public int getEnable() {
        return this.enable;
    }

    public String getEnableTips() {
        return this.enableTips;
    }

    public String getPic() {
        return this.pic;
    }

    public String getUrl() {
        return this.url;
    }
}
