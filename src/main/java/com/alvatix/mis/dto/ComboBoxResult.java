package com.alvatix.mis.dto;

/**
 * One entry of a drop-down list: display text, title and value (a code, or the parent id of the
 * next level in the company/department cascade).
 */
public class ComboBoxResult {

    private String text;

    private String title;

    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    /**
     * Empties the entry in place, so a holder of this object keeps a non-null one.
     */
    public void clear() {
        text = "";
        title = "";
        value = "";
    }
}
