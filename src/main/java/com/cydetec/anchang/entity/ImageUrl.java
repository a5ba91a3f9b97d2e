/*
 * Binds id, name and url by their own keys. id is a primitive int, so a missing key reads as 0.
 * The class is Serializable, so it can be written with Java serialization.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;

/**
 * An uploaded picture: its id, name and address.
 */
public class ImageUrl implements Serializable {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
