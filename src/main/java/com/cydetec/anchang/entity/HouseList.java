/*
 * Groups a project's houses with two counts from special_count and invalid_count. The counts are
 * strings, so they must be parsed before any arithmetic, and houses holds House entries.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * The special-price houses of a project: how many, how many were not approved, and the houses.
 */
public class HouseList {
    @JSONField(name = "special_count")
    private String specialCount;
    @JSONField(name = "invalid_count")
    private String invalidCount;
    /**
     * houses is bound by its own key and stays null if that key is absent.
     */
    private List<House> houses;

    public String getSpecialCount() {
        return specialCount;
    }

    public void setSpecialCount(String specialCount) {
        this.specialCount = specialCount;
    }

    public String getInvalidCount() {
        return invalidCount;
    }

    public void setInvalidCount(String invalidCount) {
        this.invalidCount = invalidCount;
    }

    public List<House> getHouses() {
        return houses;
    }

    public void setHouses(List<House> houses) {
        this.houses = houses;
    }
}
