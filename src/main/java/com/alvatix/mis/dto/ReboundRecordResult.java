/*
 * Holds one page of rebound test records: current and pages place the page, and records hold its
 * rows. Each RecordsBean adds recordOpen, a flag kept only on the device, to the server's fields,
 * and recordOpen is the only field with a setter. RecordsBean is Serializable, so a single row can
 * be put in an Intent, and its recordOpen value goes along with it. The outer page class is not
 * Serializable, so only single rows can be passed that way.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rebound test records with its paging numbers.
 */
public class ReboundRecordResult {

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
     * One record; isTest "1" means tested. recordOpen is the list row's expanded state, kept by
     * the app and not sent by the server. Serializable, as it travels in an Intent to the
     * inspection screen.
     */
    public static class RecordsBean implements Serializable {

        private String id;

        /**
         * Compare as a string with "1"; any other value, including null, means not tested.
         */
        private String isTest;

        private String projectName;

        private String structureType_dictText;

        private String componentName;

        private String supplyConcreteUnit;

        private String designStrength_dictText;

        private String castingDate;

        private String concretePourMode_dictText;

        private String branchId_dictText;

        private String pouringApplicants_dictText;

        private String createBy_dictText;

        /**
         * Defaults to false, so every row starts collapsed after parsing, and a freshly loaded
         * page resets every row to closed.
         */
        private boolean recordOpen;

        public String getId() {
            return id;
        }

        public String getIsTest() {
            return isTest;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getStructureType_dictText() {
            return structureType_dictText;
        }

        public String getComponentName() {
            return componentName;
        }

        public String getSupplyConcreteUnit() {
            return supplyConcreteUnit;
        }

        public String getDesignStrength_dictText() {
            return designStrength_dictText;
        }

        public String getCastingDate() {
            return castingDate;
        }

        public String getConcretePourMode_dictText() {
            return concretePourMode_dictText;
        }

        public String getBranchId_dictText() {
            return branchId_dictText;
        }

        public String getPouringApplicants_dictText() {
            return pouringApplicants_dictText;
        }

        public String getCreateBy_dictText() {
            return createBy_dictText;
        }

        public boolean isRecordOpen() {
            return recordOpen;
        }

        /**
         * Only changes this field and refreshes no view by itself.
         */
        public void setRecordOpen(boolean recordOpen) {
            this.recordOpen = recordOpen;
        }
    }
}
