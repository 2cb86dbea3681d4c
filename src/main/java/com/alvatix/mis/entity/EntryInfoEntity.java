package com.alvatix.mis.entity;

/**
 * One row of the employee entry form, read from assets/json/employee_list.json and filled from
 * the server. index is the row code (0 to 18, as in EmployeeInfoIds); type 0 is text, 1 edit, 2
 * image; hint is the edit row's hint; content the value shown.
 */
public class EntryInfoEntity {

    private int index;

    private String title;

    private int type;

    private String hint;

    private String content;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
