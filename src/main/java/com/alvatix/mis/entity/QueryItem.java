/*
 * Holds a set of query filter criteria as strings, plus a flag for advanced query. A new instance
 * starts cleared, and callers fill its fields through the setters. isAllEmpty tells whether any of
 * the eight text criteria is set, and copyTo moves the whole state into another instance. Because
 * it implements Serializable, it can be stored or passed with Java serialization.
 */
package com.alvatix.mis.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class QueryItem implements Serializable {
    /**
     * 分局
     */
    private String branchOffice;
    /**
     * 工程项目
     */
    private String projectName;
    /**
     * 部位
     */
    private String position;
    /**
     * 供应单位
     */
    private String supplyUnit;
    /**
     * 浇筑人员
     */
    private String concretePerson;
    /**
     * 结构分类
     */
    private String structureType;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * 是否检测
     */
    private String isTest;

    /**
     * 是否高级查询
     */
    private boolean isAdvance;

    /**
     * Calling clear() makes eight text fields start as empty strings rather than null. clear never
     * touches isTest, so isTest starts as null.
     */
    public QueryItem() {
        clear();
    }

    public String getBranchOffice() {
        return branchOffice;
    }

    public void setBranchOffice(String branchOffice) {
        this.branchOffice = branchOffice;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSupplyUnit() {
        return supplyUnit;
    }

    public void setSupplyUnit(String supplyUnit) {
        this.supplyUnit = supplyUnit;
    }

    public String getConcretePerson() {
        return concretePerson;
    }

    public void setConcretePerson(String concretePerson) {
        this.concretePerson = concretePerson;
    }

    public String getStructureType() {
        return structureType;
    }

    public void setStructureType(String structureType) {
        this.structureType = structureType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public boolean isAdvance() {
        return isAdvance;
    }

    public void setAdvance(boolean advance) {
        isAdvance = advance;
    }

    /**
     * Returns true only when all eight text criteria are null or "", since TextUtils.isEmpty
     * treats both as empty. isTest and isAdvance are not checked, so an item whose only value is
     * isTest = "1" still counts as all empty.
     */
    public boolean isAllEmpty() {
        return TextUtils.isEmpty(branchOffice) && TextUtils.isEmpty(projectName) && TextUtils.isEmpty(position) && TextUtils.isEmpty(supplyUnit) && TextUtils.isEmpty(concretePerson) && TextUtils.isEmpty(structureType) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate);
    }

    /**
     * Overwrites every field of the target with this item's values, including isTest and
     * isAdvance, so the target must be non-null. The strings are shared by reference, which cannot
     * cause side effects because String is immutable.
     */
    public void copyTo(QueryItem queryItem) {
        queryItem.setIsTest(isTest);
        queryItem.setBranchOffice(branchOffice);
        queryItem.setProjectName(projectName);
        queryItem.setPosition(position);
        queryItem.setSupplyUnit(supplyUnit);
        queryItem.setConcretePerson(concretePerson);
        queryItem.setStructureType(structureType);
        queryItem.setStartDate(startDate);
        queryItem.setEndDate(endDate);
        queryItem.setAdvance(isAdvance);
    }

    /**
     * Resets the eight text criteria to "" and isAdvance to false. isTest keeps whatever value it
     * had, so a cleared item can still carry it into copyTo or toString.
     */
    public void clear() {
        branchOffice = "";
        projectName = "";
        position = "";
        supplyUnit = "";
        concretePerson = "";
        structureType = "";
        startDate = "";
        endDate = "";
        isAdvance = false;
    }

    /**
     * Lists all ten fields and wraps each string value in single quotes. A null isTest prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "QueryItem{" +
                "branchOffice='" + branchOffice + '\'' +
                ", projectName='" + projectName + '\'' +
                ", position='" + position + '\'' +
                ", supplyUnit='" + supplyUnit + '\'' +
                ", concretePerson='" + concretePerson + '\'' +
                ", structureType='" + structureType + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", isTest='" + isTest + '\'' +
                ", isAdvance=" + isAdvance +
                '}';
    }
}
