package com.alvatix.mis.dto;

/**
 * One workspace entry: openType 1 opens openPage as a web page, otherwise code picks a native
 * screen; name, icon address and a badge count.
 */
public class WorkspaceResult {

    private int openType;

    private String openPage;

    private String code;

    private String name;

    private String icon;

    private int count;

    public int getOpenType() {
        return openType;
    }

    public String getOpenPage() {
        return openPage;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }
}
