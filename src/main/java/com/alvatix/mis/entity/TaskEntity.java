package com.alvatix.mis.entity;

/**
 * One row of a task or schedule detail list: title, value and the row's view type.
 */
public class TaskEntity {

    private String title;

    private String value;

    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
