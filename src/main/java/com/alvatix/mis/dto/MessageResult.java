/*
 * Holds one page of one message category. current and pages give the paging position, unread is
 * the category's total, and records are the messages on this page. The only mutable part is
 * setReadFlag on RecordsBean, which lets a row be marked read in place.
 */
package com.alvatix.mis.dto;

import java.util.List;

/**
 * One page of messages of a category, with its paging numbers and the category's unread count.
 */
public class MessageResult {

    private int current;

    /**
     * Compare with current to see whether more pages remain: for example, current 2 with pages 3
     * leaves one more page.
     */
    private int pages;

    /**
     * Counts the whole category rather than this page, so it can be larger than records.size().
     */
    private int unread;

    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public int getUnread() {
        return unread;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One message; readFlag "0" is unread, "1" read. The title comes under the key titile.
     */
    public static class RecordsBean {

        private String id;

        private String anntId;

        /**
         * The name matches the reply's key as spelled, so renaming it without a name mapping would
         * leave it null after parsing by field name.
         */
        private String titile;

        private String msgContent;

        private String sendTime;

        /**
         * A text flag, so compare it as the strings "0" and "1", not as a number.
         */
        private String readFlag;

        private String detailUrl;

        private String busType;

        private String busId;

        public String getId() {
            return id;
        }

        public String getAnntId() {
            return anntId;
        }

        public String getTitile() {
            return titile;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getReadFlag() {
            return readFlag;
        }

        /**
         * The only setter in this class; it changes the flag in place without fetching the page
         * again.
         */
        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getBusType() {
            return busType;
        }

        public String getBusId() {
            return busId;
        }
    }
}
