package com.android.ayplatform.activity.workbench.models;

/**
 * A record or flow the user added to the shortcut menu: its type (dataflow or workflow), the app and
 * instance it opens and its name.
 */
public class WorkBenchMenuAddEntity {
    private String type;
    private String appId;
    private String instanceId;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
