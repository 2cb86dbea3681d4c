package com.alvatix.mis.dto;

import java.util.List;

/**
 * The whole reply of the dining intention records (not wrapped in CommonResult): success, code
 * and the records, one per day.
 */
public class MealIntentionResult {

    private boolean success;

    private int code;

    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One day's record; diningDate is yyyy-MM-dd, updateTime is the last edit as text.
     */
    public static class ResultBean {

        private String id;

        private String userId;

        private String diningDate;

        private String updateTime;

        private String week;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getDiningDate() {
            return diningDate;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getWeek() {
            return week;
        }
    }
}
