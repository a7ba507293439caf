/*
 * Second-level category holding an id, a name and a GoodsBean list, plus typeAPosition and
 * isSelected. goodsList, typeAPosition and isSelected can be changed through setters, while typeB
 * and typeBName cannot.
 */
package com.valneria.igo.bean;

import java.util.List;

public class HomeTypeBBean {
    private int typeB;
    private String typeBName;
    private List<GoodsBean> goodsList;

    /**
     * These default to 0 and false until their setters run; nothing in this class derives them
     * from typeB.
     */
    private int typeAPosition;
    private boolean isSelected;

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public int getTypeAPosition() {
        return typeAPosition;
    }

    public int getTypeB() {
        return typeB;
    }

    public String getTypeBName() {
        return typeBName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTypeAPosition(int typeAPosition) {
        this.typeAPosition = typeAPosition;
    }

    @Override
    public String toString() {
        // Reports selection and position but not goodsList.
        return "HomeTypeBBean{" +
                "typeB=" + typeB +
                ", typeBName='" + typeBName + '\'' +
                ", typeAPosition=" + typeAPosition +
                ", isSelected=" + isSelected +
                '}';
    }
}
