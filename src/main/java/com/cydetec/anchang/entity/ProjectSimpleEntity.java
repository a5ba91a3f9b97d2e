package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * The short project list reply (projects to choose from).
 */
public class ProjectSimpleEntity extends Root {
    /**
     * The reply's "data" key is a JSON array, read here as a list of Project objects instead of
     * the inherited String data.
     */
    @JSONField(name = "data")
    private List<Project> projects;

    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }
}
