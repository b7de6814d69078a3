/*
 * Plain bean of four strings (user id, device type, token and content) with no checks or defaults.
 * Every field stays null until its setter runs, and the token is returned exactly as given.
 */
package com.android.ayplatform.entiy;

/**
 * A broadcast message, sent to the server as JSON.
 */
public class CustomMessage {
    private String userId;
    private String deviceType;
    private String token;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
