/*
 * Holds a contact's id and name as plain strings; being Serializable, an instance can go into an
 * Intent or Bundle whole.
 */
package com.android.ayplatform.entiy;

import java.io.Serializable;

/**
 * A colleague picked on a search screen.
 */
public class Contact implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
