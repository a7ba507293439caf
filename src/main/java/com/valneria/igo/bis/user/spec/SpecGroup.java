/*
 * Holds a named group of spec choices with a numeric id; the values array is kept as passed, not
 * copied.
 */
package com.valneria.igo.bis.user.spec;

public class SpecGroup {

    private String name;
    private int id;
    private SpecItem[] values;

    public SpecGroup(String name, int id, SpecItem[] values) {
        this.name = name;
        this.id = id;
        this.values = values;
    }

    public SpecItem[] getValues() {
        return values;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
