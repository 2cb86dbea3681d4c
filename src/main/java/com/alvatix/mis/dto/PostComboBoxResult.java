package com.alvatix.mis.dto;

/**
 * One post of a department's post list: its name and code.
 */
public class PostComboBoxResult {

    private String postName;

    private String postCode;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Empties the entry in place, so a holder of this object keeps a non-null one.
     */
    public void clear() {
        postName = "";
        postCode = "";
    }
}
