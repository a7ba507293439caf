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

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return search;
    }

    /**
     * Used only to take the id returned by SearchEntityCursor.put. The search field cannot change
     * after construction.
     */
    public void setId(long id) {
        this.id = id;
    }
}
