package com.alvatix.mis.dto;

/**
 * One dictionary item: display text and its value.
 */
public class DictItemResult {

    private String text;

    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
