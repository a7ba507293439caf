/*
 * Read-only holder for one popup: link, Android path and parameter strings, picture, a long id and
 * an int type; nothing in the class assigns these fields.
 */
package com.valneria.igo.bean;

public class HomePopupBean {

    private String link;
    private String paramAndroid;
    private String pathAndroid;
    private String pic;
    private long popupId;
    private int type;

    public String getLink() {
        return link;
    }

    public String getParamAndroid() {
        return paramAndroid;
    }

    public String getPathAndroid() {
        return pathAndroid;
    }

    public String getPic() {
        return pic;
    }

    public long getPopupId() {
        return popupId;
    }

    public int getType() {
        return type;
    }
}
