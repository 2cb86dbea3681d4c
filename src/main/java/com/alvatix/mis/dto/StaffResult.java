/*
 * Holds one page of staff: current and pages give the paging position, and records hold the people
 * on this page. Only RecordsBean is Serializable, so a single person can be passed whole between
 * screens, but the page cannot.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page of staff from the address list with its paging numbers.
 */
public class StaffResult {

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
     * One staff member. Serializable, as it travels in an Intent to the staff detail screen.
     */
    public static class RecordsBean implements Serializable {

        private String realname;

        private String workNo;

        private String departName;

        private String post;

        /**
         * phone and email come straight from the reply and are null when the reply leaves them
         * out.
         */
        private String phone;

        private String email;

        /**
         * Kept next to departName: departName is the text to show, while departId identifies the
         * department.
         */
        private String departId;

        private String userId;

        public String getRealname() {
            return realname;
        }

        public String getWorkNo() {
            return workNo;
        }

        public String getDepartName() {
            return departName;
        }

        public String getPost() {
            return post;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getDepartId() {
            return departId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
