/*
 * Read-only pair of a picture url and an int main flag, exposed only through getters.
 */
package com.valneria.igo.bean;

public class GoodsDetailPic {
    private int main;
    private String url;

    public GoodsDetailPic() {
    }

    public int getMain() {
        return this.main;
    }

    public String getUrl() {
        return this.url;
    }
}
