/*
 * Reads a project detail reply, with the JSON key "data" bound to the project field through its
 * @JSONField name.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The project detail reply.
 */
public class ProjectEntity extends Root {
    @JSONField(name = "data")
    private Project project;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
}
