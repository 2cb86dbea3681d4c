package com.alvatix.mis.dto;

import java.io.Serializable;

/**
 * One attachment of a task or schedule record: its kind (type, e.g. "c" for a picture) and url.
 * Serializable, as the records holding it travel in Intents.
 */
public class VerificationInf implements Serializable {

    private String type;

    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
