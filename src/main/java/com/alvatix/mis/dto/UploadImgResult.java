package com.alvatix.mis.dto;

/**
 * Result of an upload: the stored file's name. The stored URL comes in the envelope's message.
 */
public class UploadImgResult {

    private String name;

    public String getName() {
        return name;
    }
}
