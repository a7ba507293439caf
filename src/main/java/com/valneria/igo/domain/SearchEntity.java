package com.valneria.igo.domain;

import io.objectbox.annotation.Entity;

@Entity
public class SearchEntity {
    private long id;
    private String search;

    public SearchEntity() {
    }

    public SearchEntity(String search) {
        this.search = search;
    }

    public long a() {
        return id;
    }

    public String b() {
        return search;
    }

    /**
     * Used only to take the id returned by SearchEntityCursor.put. The search field cannot change
     * after construction.
     */
    public void c(long id) {
        this.id = id;
    }

    public long getId() {
        return a();
    }

    public String getKeyword() {
        return b();
    }
}
