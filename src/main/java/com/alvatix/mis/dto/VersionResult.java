package com.alvatix.mis.dto;

/**
 * The current app version on the server: version as "x.y.z" and its release notes.
 */
public class VersionResult {

    private String version;

    private String description;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
