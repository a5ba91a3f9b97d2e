/*
 * A Serializable pair of tag text and color, with a no-arg constructor and a two-field
 * constructor.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;

public class TagEntity implements Serializable{
    public String text;
    public String color;

    /**
     * Leaves both fields null, so a caller can construct first and fill the fields afterwards.
     */
    public TagEntity() {
    }

    public TagEntity(String text, String color) {
        this.text = text;
        this.color = color;
    }
}
