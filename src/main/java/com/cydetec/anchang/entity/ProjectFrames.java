package com.cydetec.anchang.entity;

/**
 * A house frame of a project (for the error-correction form).
 */
public class ProjectFrames {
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
