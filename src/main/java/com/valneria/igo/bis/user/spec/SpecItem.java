/*
 * Pairs a display label with its value; the constructor takes the label first.
 */
package com.valneria.igo.bis.user.spec;

public class SpecItem {
    private String value;
    private String label;

    public SpecItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
