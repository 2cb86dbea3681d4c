package com.alvatix.mis.jpush.bean;

/**
 * The extras of a push notification. type picks where a tap leads; the other fields fill that
 * target's address or request (ids of the record, task, process instance, business item and
 * announcement, an outside url with its platform, and a state).
 */
public class NotificationExtraBean {

    private String type;

    private String id;

    private String taskId;

    private String instanceId;

    private String busId;

    private String anntId;

    private String url;

    private String platform;

    private String state;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBusId() {
        return busId;
    }

    public String getAnntId() {
        return anntId;
    }

    public String getUrl() {
        return url;
    }

    public String getPlatform() {
        return platform;
    }

    public String getState() {
        return state;
    }
}
