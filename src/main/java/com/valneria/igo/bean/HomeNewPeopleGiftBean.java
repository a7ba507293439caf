/*
 * Holds an int enable flag and a link string, both read-only.
 */
package com.valneria.igo.bean;

public class HomeNewPeopleGiftBean {

    private int enable;
    private String link;

    public int getEnable() {
        return enable;
    }

    public String getLink() {
        return link;
    }
}
