package com.alvatix.mis.entity;

/**
 * What the QR code dialog shows and encodes for a test record: id, name and test date.
 */
public class QrCodeEntity {

    private String id;

    private String name;

    private String testDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }
}
