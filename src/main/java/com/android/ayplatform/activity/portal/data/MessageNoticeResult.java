/*
 * Holds one notice as plain fields with getters and setters and no logic. The sender, the action
 * and the subject are nested objects that nothing here creates, so each stays null until it is
 * set. A caller that reads a deeper value, such as the action's key, must check the outer object
 * first.
 */
package com.android.ayplatform.activity.portal.data;

/**
 * A message notice: who sent it (send_user, avatar), when, the action taken (action.key) and the
 * record or flow it is about (app).
 */
public class MessageNoticeResult {
    /**
     * A numeric id, while App keeps its own id as text.
     */
    private long id;
    private String avatar;
    /**
     * The creation time is kept as the text received; nothing here parses it.
     */
    private String created_time;
    /**
     * Null until set, so code calling getSend_user().getName() must check it first; action and app
     * behave the same way.
     */
    private SendUser send_user;
    private Action action;
    private App app;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public SendUser getSend_user() {
        return send_user;
    }

    public void setSend_user(SendUser send_user) {
        this.send_user = send_user;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * Only the sender's name is kept.
     */
    public static class SendUser {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * key is kept as text, and nothing here limits its values.
     */
    public static class Action {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * The subject of the notice. Every value is text, the id included, and each one is null until
     * set.
     */
    public static class App {
        private String id;
        private String key;
        private String app_key;
        private String type;
        private String title;
        private String link;
        private String module_title;
        private String node_key;
        /**
         * Spelled in camel case, unlike the fields around it; anything that fills these fields by
         * name must use this exact spelling.
         */
        private String nodeStatus;
        private String reason;
        /**
         * Separate from the notice's own created_time, so the two values can differ.
         */
        private String created_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getModule_title() {
            return module_title;
        }

        public void setModule_title(String module_title) {
            this.module_title = module_title;
        }

        public String getNode_key() {
            return node_key;
        }

        public void setNode_key(String node_key) {
            this.node_key = node_key;
        }

        public String getNodeStatus() {
            return nodeStatus;
        }

        public void setNodeStatus(String nodeStatus) {
            this.nodeStatus = nodeStatus;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
