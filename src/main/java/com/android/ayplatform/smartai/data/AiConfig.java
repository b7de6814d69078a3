/*
 * Holds the assistant's name and status string as returned by the config request; the float and
 * tab views show the assistant only when the status equals "open".
 */
package com.android.ayplatform.smartai.data;

public class AiConfig {
    private String robotName;
    private String robotStatus;

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public String getRobotStatus() {
        return robotStatus;
    }

    public void setRobotStatus(String robotStatus) {
        this.robotStatus = robotStatus;
    }

    @Override
    public String toString() {
        return "AiConfig{" +
                "robotName='" + robotName + '\'' +
                ", robotStatus='" + robotStatus + '\'' +
                '}';
    }
}
