/*
 * Holds one page of duration-management node records together with the paging figures that
 * describe that page. The outer class carries the counters (total, size, current, pages), two
 * count-query flags and an untyped sort list, while each entry of its records list is a DMRecord
 * describing one schedule node: planned and actual dates, responsible and finishing persons,
 * status codes, verification data and delay reports. Neither class computes or validates anything;
 * every value is exactly what a caller last passed to a setter, and unset fields keep Java
 * defaults (null for references, 0 for ints, false for booleans). The two toString methods nest,
 * so printing a page also prints every record in it.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so instances are filled through the setters;
 * the nested DMRecord is the only type here that declares Serializable.
 */
public class DurationManagementResult {

    /**
     * 总计录数
     */
    private int total;

    /**
     * 每页显示条数
     */
    private int size;

    /**
     * 当前页
     */
    private int current;

    /**
     * 是否命中总记录数缓存
     */
    private boolean hitCount;

    /**
     * 是否在此次查询中执行 count 查询
     */
    private boolean searchCount;

    /**
     * 表示总页数
     */
    private int pages;

    /**
     * 当前页数据
     */
    private List<DMRecord> records;

    /**
     * 排序信息
     */
    private List<?> orders;

    /**
     * Returns the stored total as is; it is not recounted from records, so it can differ from
     * records.size(), for instance a total of 45 alongside a page holding 10 records.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    /**
     * No range check applies: zero or negative sizes are kept as given, and nothing here keeps
     * pages consistent with total and size.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * The page number is stored as given, with no check that it lies between 1 and pages.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * Both count flags are plain booleans that stay false until set, and no code in this class
     * reads them.
     */
    public boolean isHitCount() {
        return hitCount;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    /**
     * Stored rather than derived: the ceiling of total over size would give 5 pages for total 45
     * and size 10, but this class never checks or recomputes the value, so it holds whatever was
     * last set.
     */
    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<DMRecord> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getRecords and toString; null is accepted and printed as null.
     */
    public void setRecords(List<DMRecord> records) {
        this.records = records;
    }

    /**
     * Typed as a wildcard list, so callers can read entries only as Object; the element type is
     * not fixed by this class.
     */
    public List<?> getOrders() {
        return orders;
    }

    public void setOrders(List<?> orders) {
        this.orders = orders;
    }

    /**
     * Builds a single-line summary; the records list is rendered through List.toString, which
     * calls DMRecord.toString on each element, so ten records yield ten nested DMRecord{...}
     * blocks and the output grows with page size.
     */
    @Override
    public String toString() {
        return "DurationManagementResult{" +
                "total=" + total +
                ", size=" + size +
                ", current=" + current +
                ", hitCount=" + hitCount +
                ", searchCount=" + searchCount +
                ", pages=" + pages +
                ", records=" + records +
                ", orders=" + orders +
                '}';
    }

    /**
     * 当前页数据
     */
    public static class DMRecord implements Serializable {
        /**
         * 管控级别
         */
        private String controlLevel;
        /**
         * 管控级别_dictText
         */
        private String controlLevel_dictText;
        /**
         * 里程碑节点
         */
        private String isMilestoneNode;
        /**
         * 里程碑节点_dictText
         */
        private String isMilestoneNode_dictText;
        /**
         * 实际开始时间
         */
        private String actualStartDate;
        /**
         * 工期ID
         */
        private String id;
        /**
         * 主工期ID
         */
        private String mainId;
        /**
         * 是否关键任务
         */
        private String isCriticalMission;
        /**
         * 是否关键任务_dictText
         */
        private String isCriticalMission_dictText;
        /**
         * 是否延期
         */
        private String isDelay;
        /**
         * 是否延期_dictText
         */
        private String isDelay_dictText;
        /**
         * 计划结束时间
         */
        private String planEndDate;
        /**
         * 节点责任人
         */
        private String responsiblePerson;
        /**
         * 节点责任人_dictText
         */
        private String responsiblePerson_dictText;
        /**
         * 实际结束时间
         */
        private String actualEndDate;
        /**
         * 本节点完成人
         */
        private String finishPerson;
        /**
         * 本节点完成人_dictText
         */
        private String finishPerson_dictText;
        /**
         * 节点名称
         */
        private String name;
        /**
         * 节点类型
         */
        private String nodeType;
        /**
         * 节点类型_dictText
         */
        private String nodeType_dictText;
        /**
         * 前置任务
         */
        private String preTask;
        /**
         * 计划开始时间
         */
        private String planStartDate;

        /**
         * 工期状态
         */
        private String bpmStatus;
        /**
         * 工期状态_dictText
         */
        private String bpmStatus_dictText;

        /**
         * Kept as a String like the other date fields, so no date format is enforced; the setter
         * stores whatever text it receives.
         */
        private String currentTime;

        /// 工期延期记录 - 上报信息
        private List<?> projectPostponeSituationPages;

        /**
         * These fields are typed Object, so any value may be stored and the concrete type depends
         * on whoever calls the setter; toString prints them through string concatenation without
         * the single quotes used for String fields.
         */
        private Object verificationInfo;
        private Object verificationInfoList;
        private Object verificationPerson;
        private Object verificationPerson_dictText;
        private Object scheduleType;
        private Object verifyFinishedTime;
        private Object updateTime;
        private Object updateBy;
        private Object createBy;
        private Object createTime;
        /**
         * Unlike verifyFinishedTime, which is an Object, this submission time is a String, so
         * toString wraps it in quotes.
         */
        private String verifySubmissionTime;

        /**
         * A primitive int, so a record whose value was never set reads as 0 and cannot be told
         * apart from one with exactly zero remaining.
         */
        private int timeRemaining;
        private String remark;
        private String warningLevel;
        private Object delFlag;
        private Object sysOrgCode;
        private int serialVersionUID;

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public String getBpmStatus() {
            return bpmStatus;
        }

        public void setBpmStatus(String bpmStatus) {
            this.bpmStatus = bpmStatus;
        }

        public String getBpmStatus_dictText() {
            return bpmStatus_dictText;
        }

        public void setBpmStatus_dictText(String bpmStatus_dictText) {
            this.bpmStatus_dictText = bpmStatus_dictText;
        }

        public int getTimeRemaining() {
            return timeRemaining;
        }

        /**
         * Any int, including a negative one, is stored unchanged; no sign or range check applies.
         */
        public void setTimeRemaining(int timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getWarningLevel() {
            return warningLevel;
        }

        /**
         * Free-form String; the class does not restrict it to any fixed set of levels.
         */
        public void setWarningLevel(String warningLevel) {
            this.warningLevel = warningLevel;
        }

        public Object getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(Object delFlag) {
            this.delFlag = delFlag;
        }

        public Object getVerifyFinishedTime() {
            return verifyFinishedTime;
        }

        public void setVerifyFinishedTime(Object verifyFinishedTime) {
            this.verifyFinishedTime = verifyFinishedTime;
        }

        public Object getVerificationPerson() {
            return verificationPerson;
        }

        public void setVerificationPerson(Object verificationPerson) {
            this.verificationPerson = verificationPerson;
        }

        public int getSerialVersionUID() {
            return serialVersionUID;
        }

        public void setSerialVersionUID(int serialVersionUID) {
            this.serialVersionUID = serialVersionUID;
        }

        public String getVerifySubmissionTime() {
            return verifySubmissionTime;
        }

        public void setVerifySubmissionTime(String verifySubmissionTime) {
            this.verifySubmissionTime = verifySubmissionTime;
        }

        public Object getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        /**
         * Returns the raw coded value; its display label sits separately in controlLevel_dictText,
         * and because the two are set independently they can disagree if only one setter is
         * called.
         */
        public String getControlLevel() {
            return controlLevel;
        }

        public void setControlLevel(String controlLevel) {
            this.controlLevel = controlLevel;
        }

        /**
         * Returns a String code rather than a boolean; the class does not interpret it, and its
         * readable label is kept in isMilestoneNode_dictText.
         */
        public String getIsMilestoneNode() {
            return isMilestoneNode;
        }

        public void setIsMilestoneNode(String isMilestoneNode) {
            this.isMilestoneNode = isMilestoneNode;
        }

        public String getActualStartDate() {
            return actualStartDate;
        }

        public void setActualStartDate(String actualStartDate) {
            this.actualStartDate = actualStartDate;
        }

        /**
         * id and mainId are independent strings; nothing here checks that mainId refers to an
         * existing record or that it differs from id.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsCriticalMission() {
            return isCriticalMission;
        }

        public void setIsCriticalMission(String isCriticalMission) {
            this.isCriticalMission = isCriticalMission;
        }

        public String getIsDelay_dictText() {
            return isDelay_dictText;
        }

        public void setIsDelay_dictText(String isDelay_dictText) {
            this.isDelay_dictText = isDelay_dictText;
        }

        public String getPlanEndDate() {
            return planEndDate;
        }

        public void setPlanEndDate(String planEndDate) {
            this.planEndDate = planEndDate;
        }

        public Object getVerificationInfoList() {
            return verificationInfoList;
        }

        public void setVerificationInfoList(Object verificationInfoList) {
            this.verificationInfoList = verificationInfoList;
        }

        public String getResponsiblePerson_dictText() {
            return responsiblePerson_dictText;
        }

        public void setResponsiblePerson_dictText(String responsiblePerson_dictText) {
            this.responsiblePerson_dictText = responsiblePerson_dictText;
        }

        public String getActualEndDate() {
            return actualEndDate;
        }

        public void setActualEndDate(String actualEndDate) {
            this.actualEndDate = actualEndDate;
        }

        /**
         * Like the other is-prefixed fields, this returns a String code, not a boolean, so callers
         * compare text; the readable label is kept in isDelay_dictText.
         */
        public String getIsDelay() {
            return isDelay;
        }

        public void setIsDelay(String isDelay) {
            this.isDelay = isDelay;
        }

        public Object getVerificationInfo() {
            return verificationInfo;
        }

        public void setVerificationInfo(Object verificationInfo) {
            this.verificationInfo = verificationInfo;
        }

        public String getFinishPerson() {
            return finishPerson;
        }

        public void setFinishPerson(String finishPerson) {
            this.finishPerson = finishPerson;
        }

        public String getControlLevel_dictText() {
            return controlLevel_dictText;
        }

        public void setControlLevel_dictText(String controlLevel_dictText) {
            this.controlLevel_dictText = controlLevel_dictText;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public String getResponsiblePerson() {
            return responsiblePerson;
        }

        public void setResponsiblePerson(String responsiblePerson) {
            this.responsiblePerson = responsiblePerson;
        }

        public String getPreTask() {
            return preTask;
        }

        /**
         * Stored as one String; the class neither splits it into separate tasks nor checks that it
         * matches another record's id.
         */
        public void setPreTask(String preTask) {
            this.preTask = preTask;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public Object getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(Object scheduleType) {
            this.scheduleType = scheduleType;
        }

        public String getNodeType_dictText() {
            return nodeType_dictText;
        }

        public void setNodeType_dictText(String nodeType_dictText) {
            this.nodeType_dictText = nodeType_dictText;
        }

        public String getIsMilestoneNode_dictText() {
            return isMilestoneNode_dictText;
        }

        public void setIsMilestoneNode_dictText(String isMilestoneNode_dictText) {
            this.isMilestoneNode_dictText = isMilestoneNode_dictText;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFinishPerson_dictText() {
            return finishPerson_dictText;
        }

        public void setFinishPerson_dictText(String finishPerson_dictText) {
            this.finishPerson_dictText = finishPerson_dictText;
        }

        public Object getSysOrgCode() {
            return sysOrgCode;
        }

        public void setSysOrgCode(Object sysOrgCode) {
            this.sysOrgCode = sysOrgCode;
        }

        public String getIsCriticalMission_dictText() {
            return isCriticalMission_dictText;
        }

        public void setIsCriticalMission_dictText(String isCriticalMission_dictText) {
            this.isCriticalMission_dictText = isCriticalMission_dictText;
        }

        public Object getVerificationPerson_dictText() {
            return verificationPerson_dictText;
        }

        public void setVerificationPerson_dictText(Object verificationPerson_dictText) {
            this.verificationPerson_dictText = verificationPerson_dictText;
        }

        public String getMainId() {
            return mainId;
        }

        public void setMainId(String mainId) {
            this.mainId = mainId;
        }

        /**
         * Planned and actual dates are separate Strings with no ordering check, so a plan start
         * later than the plan end is stored as given.
         */
        public String getPlanStartDate() {
            return planStartDate;
        }

        public void setPlanStartDate(String planStartDate) {
            this.planStartDate = planStartDate;
        }

        /**
         * Returns the stored wildcard list itself; its elements come out as Object, and the result
         * is null if the setter was never called.
         */
        public List<?> getProjectPostponeSituationPages() {
            return projectPostponeSituationPages;
        }

        /**
         * Stores the reference without copying, so later changes to the caller's list show through
         * the getter and toString.
         */
        public void setProjectPostponeSituationPages(List<?> projectPostponeSituationPages) {
            this.projectPostponeSituationPages = projectPostponeSituationPages;
        }

        /**
         * Quotes String fields in single quotes and leaves Object and int fields bare; a null
         * String prints inside the quotes, so a record with id a1 and no name gives id='a1' and
         * name='null', while a null Object field such as createBy prints as createBy=null.
         */
        @Override
        public String toString() {
            return "DMRecord{" +
                    "bpmStatus='" + bpmStatus + '\'' +
                    ", bpmStatus_dictText='" + bpmStatus_dictText + '\'' +
                    ", timeRemaining=" + timeRemaining +
                    ", remark='" + remark + '\'' +
                    ", warningLevel='" + warningLevel + '\'' +
                    ", delFlag=" + delFlag +
                    ", verifyFinishedTime=" + verifyFinishedTime +
                    ", verificationPerson=" + verificationPerson +
                    ", serialVersionUID=" + serialVersionUID +
                    ", verifySubmissionTime='" + verifySubmissionTime + '\'' +
                    ", updateBy=" + updateBy +
                    ", controlLevel='" + controlLevel + '\'' +
                    ", isMilestoneNode='" + isMilestoneNode + '\'' +
                    ", actualStartDate='" + actualStartDate + '\'' +
                    ", id='" + id + '\'' +
                    ", isCriticalMission='" + isCriticalMission + '\'' +
                    ", isDelay_dictText='" + isDelay_dictText + '\'' +
                    ", planEndDate='" + planEndDate + '\'' +
                    ", verificationInfoList=" + verificationInfoList +
                    ", responsiblePerson_dictText='" + responsiblePerson_dictText + '\'' +
                    ", actualEndDate='" + actualEndDate + '\'' +
                    ", isDelay='" + isDelay + '\'' +
                    ", verificationInfo=" + verificationInfo +
                    ", finishPerson='" + finishPerson + '\'' +
                    ", controlLevel_dictText='" + controlLevel_dictText + '\'' +
                    ", updateTime=" + updateTime +
                    ", nodeType='" + nodeType + '\'' +
                    ", responsiblePerson='" + responsiblePerson + '\'' +
                    ", preTask='" + preTask + '\'' +
                    ", createBy=" + createBy +
                    ", scheduleType=" + scheduleType +
                    ", nodeType_dictText='" + nodeType_dictText + '\'' +
                    ", isMilestoneNode_dictText='" + isMilestoneNode_dictText + '\'' +
                    ", createTime=" + createTime +
                    ", name='" + name + '\'' +
                    ", finishPerson_dictText='" + finishPerson_dictText + '\'' +
                    ", sysOrgCode=" + sysOrgCode +
                    ", isCriticalMission_dictText='" + isCriticalMission_dictText + '\'' +
                    ", verificationPerson_dictText=" + verificationPerson_dictText +
                    ", mainId='" + mainId + '\'' +
                    ", planStartDate='" + planStartDate + '\'' +
                    ", projectPostponeSituationPages=" + projectPostponeSituationPages +
                    '}';
        }
    }
}
