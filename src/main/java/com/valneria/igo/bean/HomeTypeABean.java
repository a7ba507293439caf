/*
 * Top-level category with a picture, a numeric id, a name and a nested HomeTypeBBean list;
 * everything is read-only except index.
 */
package com.valneria.igo.bean;

import java.util.List;

public class HomeTypeABean {
    private String pic;
    private int typeA;
    private String typeAName;
    private List<HomeTypeBBean> indexTypesB;
    /**
     * -1 stays in place until setIndex is called, so it tells an unset index apart from position
     * 0.
     */
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public List<HomeTypeBBean> getIndexTypesB() {
        return indexTypesB;
    }

    public String getPic() {
        return pic;
    }

    public int getTypeA() {
        return typeA;
    }

    public String getTypeAName() {
        return typeAName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Leaves pic and indexTypesB out of the output.
        return "HomeTypeABean{" +
                "index=" + index +
                ", typeA=" + typeA +
                ", typeAName='" + typeAName + '\'' +
                '}';
    }
}
