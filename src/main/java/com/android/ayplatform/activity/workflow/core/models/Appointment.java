package com.android.ayplatform.activity.workflow.core.models;

import java.util.List;

/**
 * One appointment (post) of a user: its id, name and the departments it lies in, from the top level down.
 */
public class Appointment {
    private String id;
    private String name;
    private List<BaseUserBean> department;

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

    public List<BaseUserBean> getDepartment() {
        return department;
    }

    public void setDepartment(List<BaseUserBean> department) {
        this.department = department;
    }

    /** An id and a name (a department or a role). */
    public static class BaseUserBean {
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
}
