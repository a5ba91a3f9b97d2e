package com.cydetec.anchang.activity.exhibition;

import java.util.List;

/**
 * The confirm-visit form's data: the projects the visitor may be interested in.
 */
public class ConfirmVisit {
    public int errno;
    public String error;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ProjectsBean> projects;

        public List<ProjectsBean> getProjects() {
            return projects;
        }

        public static class ProjectsBean {
            public String project_id;
            public String project_name;
            public String property_type;

            public String getProject_id() {
                return project_id;
            }

            public String getProject_name() {
                return project_name;
            }

            public String getProperty_type() {
                return property_type;
            }
        }
    }
}
