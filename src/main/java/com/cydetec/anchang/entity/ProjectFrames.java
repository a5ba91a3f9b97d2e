/*
 * Holds one house frame as five text fields with getters and setters. The snake_case names let a
 * JSON binder match the reply keys by name, with no annotations. Prices and sell status stay
 * strings, so any conversion happens in calling code.
 */
package com.cydetec.anchang.entity;

/**
 * A house frame of a project (for the error-correction form).
 */
public class ProjectFrames {
    private String id;
    private String name;
    /**
     * Kept as text; nothing here parses it or checks that min_price is no greater than max_price.
     */
    private String min_price;
    private String max_price;
    private String sell_status;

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

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getSell_status() {
        return sell_status;
    }

    public void setSell_status(String sell_status) {
        this.sell_status = sell_status;
    }
}
