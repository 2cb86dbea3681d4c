package com.alvatix.mis.entity;

/**
 * The JSON part of a scanned record QR code; id is the test record's id.
 */
public class QrCodeAnalysisResult {

    private String id;

    public String getId() {
        return id;
    }
}
