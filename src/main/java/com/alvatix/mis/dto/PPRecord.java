/*
 * Carries a record of planning dates, people, status, warning and approval data as plain mutable
 * fields, each with a getter and setter, plus a toString that prints them all. Nothing here
 * computes or validates: each setter stores its argument as given and each getter returns it, so
 * dates, codes and flags stay strings in whatever form the caller supplied. Most codes travel with
 * a companion _dictText field of the same stem. Approval data comes both as the verificationInfo
 * string and as a list of VerificationInf. No code here keeps either kind of pair in step.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable but declares no serialVersionUID, so Java serialization derives one from
 * the class's shape, and adding, removing or retyping a field changes it. equals and hashCode are
 * not overridden, so two records compare equal only when they are the same object.
 */
public class PPRecord implements Serializable {
    /**
     * All date and time fields are plain Strings with no format enforced. Comparing them with
     * compareTo orders them character by character, which matches time order only if every value
     * uses the same zero-padded layout.
     */
    private String actualEndDate;//实际结束时间
    private String verificationInfo;// 审批
    private String taskStatus_dictText;//任务状态名称
    private String finishPerson;//完成人
    /**
     * Typed Object, unlike the other time fields, so it holds whatever value the producer
     * supplies, whether null, text or a number; callers must check its runtime type before
     * casting.
     */
    private Object updateTime;//更新时间
    private String warningLevel;//预警级别
    private String planningProject;//项目id
    /**
     * A String here, while ReboundDetailResult keeps delFlag as an int; no value is checked, so
     * any text, including null, is accepted.
     */
    private String delFlag;//删除状态
    private String verifyFinishedTime;//审核完成时间
    private String verificationPerson;//审核人
    private String responsiblePerson;//负责人
    private String createBy;//创建人
    private String verifySubmissionTime;//验证提交时间
    private String createTime;//创建时间
    /**
     * Also typed Object, like updateTime; toString prints it without quotes, through its own
     * toString.
     */
    private Object updateBy;//更新人
    private String sysOrgCode;//机构编码
    private String actualStartDate;//实际开始时间
    private String id;//id
    private String planStartDate;//计划开始时间
    private String planEndDate;//计划结束时间
    private String planningProject_dictText;//项目名称
    private String taskStatus;//任务状态
    private String serverDate;//当前时间
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands back that same
     * list, so changes made through either side show in this record. If the record is serialized,
     * the list and every element must be serializable, or writing it throws
     * NotSerializableException.
     */
    private List<VerificationInf> verificationInfoList;//审批信息
    private String responsiblePerson_dictText;//负责人名称
    private String verificationPerson_dictText;//审核人名称
    private String finishPerson_dictText;//完成人名称

    public String getFinishPerson_dictText() {
        return finishPerson_dictText;
    }

    public void setFinishPerson_dictText(String finishPerson_dictText) {
        this.finishPerson_dictText = finishPerson_dictText;
    }

    public String getResponsiblePerson_dictText() {
        return responsiblePerson_dictText;
    }

    public void setResponsiblePerson_dictText(String responsiblePerson_dictText) {
        this.responsiblePerson_dictText = responsiblePerson_dictText;
    }

    public String getVerificationPerson_dictText() {
        return verificationPerson_dictText;
    }

    public void setVerificationPerson_dictText(String verificationPerson_dictText) {
        this.verificationPerson_dictText = verificationPerson_dictText;
    }

    /**
     * The accessors use VerificationInf rather than the field name verificationInfoList. Tools
     * that derive property names from getters and setters therefore see verificationInfList, while
     * tools that read fields directly see verificationInfoList, so keys in serialized data can
     * differ by approach.
     */
    public List<VerificationInf> getVerificationInfList() {
        return verificationInfoList;
    }

    public void setVerificationInfList(List<VerificationInf> verificationInfoList) {
        this.verificationInfoList = verificationInfoList;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getActualEndDate() {
        return actualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public String getVerificationInfo() {
        return verificationInfo;
    }

    public void setVerificationInfo(String verificationInfo) {
        this.verificationInfo = verificationInfo;
    }

    public String getTaskStatus_dictText() {
        return taskStatus_dictText;
    }

    public void setTaskStatus_dictText(String taskStatus_dictText) {
        this.taskStatus_dictText = taskStatus_dictText;
    }

    public String getFinishPerson() {
        return finishPerson;
    }

    public void setFinishPerson(String finishPerson) {
        this.finishPerson = finishPerson;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getWarningLevel() {
        return warningLevel;
    }

    public void setWarningLevel(String warningLevel) {
        this.warningLevel = warningLevel;
    }

    public String getPlanningProject() {
        return planningProject;
    }

    public void setPlanningProject(String planningProject) {
        this.planningProject = planningProject;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getVerifyFinishedTime() {
        return verifyFinishedTime;
    }

    public void setVerifyFinishedTime(String verifyFinishedTime) {
        this.verifyFinishedTime = verifyFinishedTime;
    }

    public String getVerificationPerson() {
        return verificationPerson;
    }

    public void setVerificationPerson(String verificationPerson) {
        this.verificationPerson = verificationPerson;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getVerifySubmissionTime() {
        return verifySubmissionTime;
    }

    public void setVerifySubmissionTime(String verifySubmissionTime) {
        this.verifySubmissionTime = verifySubmissionTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public void setActualStartDate(String actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public String getPlanningProject_dictText() {
        return planningProject_dictText;
    }

    public void setPlanningProject_dictText(String planningProject_dictText) {
        this.planningProject_dictText = planningProject_dictText;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. String fields are wrapped in single quotes, so
        // a null one prints as taskStatus='null'. The two Object fields and the list print bare
        // through their own toString, e.g. updateBy=null, so the list's text depends on
        // VerificationInf's toString.
        return "PPRecord{" +
                "actualEndDate='" + actualEndDate + '\'' +
                ", verificationInfo='" + verificationInfo + '\'' +
                ", taskStatus_dictText='" + taskStatus_dictText + '\'' +
                ", finishPerson='" + finishPerson + '\'' +
                ", updateTime=" + updateTime +
                ", warningLevel='" + warningLevel + '\'' +
                ", planningProject='" + planningProject + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", verifyFinishedTime='" + verifyFinishedTime + '\'' +
                ", verificationPerson='" + verificationPerson + '\'' +
                ", responsiblePerson='" + responsiblePerson + '\'' +
                ", createBy='" + createBy + '\'' +
                ", verifySubmissionTime='" + verifySubmissionTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy=" + updateBy +
                ", sysOrgCode='" + sysOrgCode + '\'' +
                ", actualStartDate='" + actualStartDate + '\'' +
                ", id='" + id + '\'' +
                ", planStartDate='" + planStartDate + '\'' +
                ", planEndDate='" + planEndDate + '\'' +
                ", planningProject_dictText='" + planningProject_dictText + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", serverDate='" + serverDate + '\'' +
                ", verificationInfoList=" + verificationInfoList +
                ", responsiblePerson_dictText='" + responsiblePerson_dictText + '\'' +
                ", verificationPerson_dictText='" + verificationPerson_dictText + '\'' +
                ", finishPerson_dictText='" + finishPerson_dictText + '\'' +
                '}';
    }
}
