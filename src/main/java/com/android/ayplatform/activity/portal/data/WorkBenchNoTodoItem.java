/*
 * Holds one flow that the user is not handling now, as plain fields: the flow and instance ids
 * that locate it, the last update time, and two lists of steps. The nested classes each hold one
 * entry of these lists. No list or object is created here, so each one is null until it is set.
 */
package com.android.ayplatform.activity.portal.data;

import java.util.List;

/**
 * A flow of the workbench component that is not a to-do (recently handled or started by me): its current
 * steps with their handlers and the steps I handled.
 */
public class WorkBenchNoTodoItem {
    private String title;
    private String workflow_id;
    private String instance_id;
    /**
     * Kept as text; nothing here parses it.
     */
    private String update_at;
    /**
     * One entry per current step, each with its own list of handlers.
     */
    private List<CurrentStepsBean> current_steps;
    /**
     * Each entry keeps only a step id; a match against current_steps can only go by step_id.
     */
    private List<MyStepsBean> my_steps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public List<CurrentStepsBean> getCurrent_steps() {
        return current_steps;
    }

    public void setCurrent_steps(List<CurrentStepsBean> current_steps) {
        this.current_steps = current_steps;
    }

    public List<MyStepsBean> getMy_steps() {
        return my_steps;
    }

    public void setMy_steps(List<MyStepsBean> my_steps) {
        this.my_steps = my_steps;
    }

    /**
     * A step's ids, its title and the people listed as its handlers.
     */
    public static class CurrentStepsBean {
        private String step_id;
        private String node_id;
        private String step_title;
        /**
         * Null until set, so a missing list and an empty list are different states here.
         */
        private List<StepHandler> step_handlers;

        public String getStep_id() {
            return step_id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }

        public String getNode_id() {
            return node_id;
        }

        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }

        public String getStep_title() {
            return step_title;
        }

        public void setStep_title(String step_title) {
            this.step_title = step_title;
        }

        public List<StepHandler> getStep_handlers() {
            return step_handlers;
        }

        public void setStep_handlers(List<StepHandler> step_handlers) {
            this.step_handlers = step_handlers;
        }
    }

    public static class MyStepsBean {
        private String step_id;

        public String getStep_id() {
            return step_id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }
    }

    /**
     * Only the handler's name is kept.
     */
    public static class StepHandler {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
