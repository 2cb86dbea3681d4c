/*
 * Holds one page of concrete pour records: current and pages place it in the paging, and records
 * hold the rows. RecordsBean has only getters for the server's fields, plus recordOpen, a flag
 * kept on the device for the row's expanded state, with the only setter. Neither class is
 * Serializable, unlike the rebound records, so a row cannot be put into an Intent as a
 * Serializable extra.
 */
package com.alvatix.mis.dto;

import java.util.List;

/**
 * One page of concrete pour records with its paging numbers.
 */
public class StrengthConcreteResult {

    private int current;

    private int pages;

    /**
     * Null when the reply has no records key.
     */
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One pour record. recordOpen is the list row's expanded state, kept by the app and not sent
     * by the server.
     */
    public static class RecordsBean {

        private String id;

        private String componentName;

        /**
         * Dates and times stay as strings in whatever format the server sends; nothing here parses
         * them.
         */
        private String actualPourTime;

        /**
         * Kept as text, not as a number, so it must be parsed before any numeric comparison.
         */
        private String concreteStrengthNew;

        private String constructionType_dictText;

        private String positionStructure_dictText;

        private String branchOfficeName;

        private String projectName;

        private String supplyConcreteUnit;

        private String createBy_dictText;

        private String testDate;

        /**
         * A separate field from createBy_dictText; both are read from the reply, and either one
         * may be null.
         */
        private String createByName;

        private String createTime;

        /**
         * Defaults to false, so every row starts collapsed each time a page is parsed.
         */
        private boolean recordOpen;

        public String getId() {
            return id;
        }

        public String getComponentName() {
            return componentName;
        }

        public String getActualPourTime() {
            return actualPourTime;
        }

        public String getConcreteStrengthNew() {
            return concreteStrengthNew;
        }

        public String getConstructionType_dictText() {
            return constructionType_dictText;
        }

        public String getPositionStructure_dictText() {
            return positionStructure_dictText;
        }

        public String getBranchOfficeName() {
            return branchOfficeName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getSupplyConcreteUnit() {
            return supplyConcreteUnit;
        }

        public String getCreateBy_dictText() {
            return createBy_dictText;
        }

        public String getTestDate() {
            return testDate;
        }

        public String getCreateByName() {
            return createByName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isRecordOpen() {
            return recordOpen;
        }

        /**
         * Only changes the field; redrawing the row is left to the caller.
         */
        public void setRecordOpen(boolean recordOpen) {
            this.recordOpen = recordOpen;
        }
    }
}
