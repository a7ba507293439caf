/*
 * A two-level category tree in which each TypeA holds its TypeB sub-types. Both levels carry a
 * selected flag that only the screen changes.
 */
package com.valneria.igo.bean;

import java.util.List;

/**
 * A goods category with its sub-types. The selected flags are kept by the category screen only.
 */
public class TypeA {
    private int typeA;
    private String typeAName;
    /**
     * Null when the parsed JSON has no such key; callers should check before iterating.
     */
    private List<TypeB> bList;
    /**
     * Starts false after parsing and changes only through setGroupSelected.
     */
    private boolean groupSelected;

    public int getTypeA() {
        return typeA;
    }

    public String getTypeAName() {
        return typeAName;
    }

    public List<TypeB> getbList() {
        return bList;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }

    /**
     * A sub-type of a category. Unlike TypeA, its id and name have setters, so it can also be
     * built in code.
     */
    public static class TypeB {
        private int typeB;
        private String typeBName;
        /**
         * Starts false and is toggled through setChildSelected, independent of the parent's
         * groupSelected.
         */
        private boolean childSelected;

        public int getTypeB() {
            return typeB;
        }

        public void setTypeB(int typeB) {
            this.typeB = typeB;
        }

        public String getTypeBName() {
            return typeBName;
        }

        public void setTypeBName(String typeBName) {
            this.typeBName = typeBName;
        }

        public boolean isChildSelected() {
            return childSelected;
        }

        public void setChildSelected(boolean childSelected) {
            this.childSelected = childSelected;
        }
    }
}
