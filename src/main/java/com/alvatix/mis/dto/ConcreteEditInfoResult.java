/*
 * Carries one editable concrete test record: scalar properties, mostly strings, plus an int
 * delFlag, an Object sysOrgCode and a list of nested measurement-area records. Both the outer
 * class and the nested ConcreteMeasurementAreaListBean only store and return values through
 * getters and setters, with no checks, computation or shared state. Values come back exactly as
 * set, and the list, like any object property, is kept by reference. Code and _dictText pairs,
 * such as detectionAngle and detectionAngle_dictText, are independent fields that the class never
 * keeps in sync.
 */
package com.alvatix.mis.dto;

import java.util.List;

public class ConcreteEditInfoResult {


    private String constructionType;
    /**
     * delFlag is a primitive int, so an absent value reads as 0; the class attaches no meaning to
     * any particular value.
     */
    private int delFlag;
    private String concreteScenePourId;
    private String testTypeId;
    private String updateBy;
    /**
     * serialNumberRebound, designStrength, measurementArea and the other descriptive values are
     * plain text, with no format or range enforced here.
     */
    private String serialNumberRebound;
    private String id;
    private String componentName;
    private String designStrength;
    private String carbondepth;
    private String detectionAngle_dictText;
    private String modelReboundInstrument;
    private String stadiumDays;
    /**
     * updateTime and createTime are strings in this class but Object in the nested bean, so code
     * copying between the two needs a conversion or a cast.
     */
    private String updateTime;
    private String detectionAngle;
    private String measurementArea;
    private String createBy;
    private String memberNumber;
    private String constructionType_dictText;
    private String createTime;
    /**
     * isTest is a String rather than a boolean. Because its getter is getIsTest, bean tools see a
     * property named isTest, and its value is whatever text was set, null by default.
     */
    private String isTest;
    /**
     * sysOrgCode is typed Object, so it accepts any value; a caller must check the runtime type
     * before casting, or a ClassCastException is thrown at the cast.
     */
    private Object sysOrgCode;
    private String sideConditions;
    private String isTest_dictText;
    private String testDate;
    /**
     * The setter keeps the caller's list and the getter returns that same instance, so an edit
     * made through either one is seen by both. The field is null until set.
     */
    private List<ConcreteMeasurementAreaListBean> concreteMeasurementAreaList;

    public String getConstructionType() {
        return constructionType;
    }

    public void setConstructionType(String constructionType) {
        this.constructionType = constructionType;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getConcreteScenePourId() {
        return concreteScenePourId;
    }

    public void setConcreteScenePourId(String concreteScenePourId) {
        this.concreteScenePourId = concreteScenePourId;
    }

    public String getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(String testTypeId) {
        this.testTypeId = testTypeId;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getSerialNumberRebound() {
        return serialNumberRebound;
    }

    public void setSerialNumberRebound(String serialNumberRebound) {
        this.serialNumberRebound = serialNumberRebound;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getDesignStrength() {
        return designStrength;
    }

    public void setDesignStrength(String designStrength) {
        this.designStrength = designStrength;
    }

    public String getCarbondepth() {
        return carbondepth;
    }

    public void setCarbondepth(String carbondepth) {
        this.carbondepth = carbondepth;
    }

    public String getDetectionAngle_dictText() {
        return detectionAngle_dictText;
    }

    public void setDetectionAngle_dictText(String detectionAngle_dictText) {
        this.detectionAngle_dictText = detectionAngle_dictText;
    }

    public String getModelReboundInstrument() {
        return modelReboundInstrument;
    }

    public void setModelReboundInstrument(String modelReboundInstrument) {
        this.modelReboundInstrument = modelReboundInstrument;
    }

    public String getStadiumDays() {
        return stadiumDays;
    }

    public void setStadiumDays(String stadiumDays) {
        this.stadiumDays = stadiumDays;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDetectionAngle() {
        return detectionAngle;
    }

    public void setDetectionAngle(String detectionAngle) {
        this.detectionAngle = detectionAngle;
    }

    public String getMeasurementArea() {
        return measurementArea;
    }

    public void setMeasurementArea(String measurementArea) {
        this.measurementArea = measurementArea;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getConstructionType_dictText() {
        return constructionType_dictText;
    }

    public void setConstructionType_dictText(String constructionType_dictText) {
        this.constructionType_dictText = constructionType_dictText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public Object getSysOrgCode() {
        return sysOrgCode;
    }

    public void setSysOrgCode(Object sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public String getSideConditions() {
        return sideConditions;
    }

    public void setSideConditions(String sideConditions) {
        this.sideConditions = sideConditions;
    }

    public String getIsTest_dictText() {
        return isTest_dictText;
    }

    public void setIsTest_dictText(String isTest_dictText) {
        this.isTest_dictText = isTest_dictText;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public List<ConcreteMeasurementAreaListBean> getConcreteMeasurementAreaList() {
        return concreteMeasurementAreaList;
    }

    public void setConcreteMeasurementAreaList(List<ConcreteMeasurementAreaListBean> concreteMeasurementAreaList) {
        this.concreteMeasurementAreaList = concreteMeasurementAreaList;
    }

    /**
     * Unlike the nested bean in ConcreteDetailResult, this one does not implement Serializable. It
     * holds measurement data as text, along with several bookkeeping fields typed Object.
     */
    public static class ConcreteMeasurementAreaListBean {

        /**
         * concreteMainId is a plain string, and this bean holds no reference to its enclosing
         * record, so any link to the parent exists only through the value set here.
         */
        private String concreteMainId;
        /**
         * updateTime, createBy, createTime, updateBy and sysOrgCode are typed Object, so each
         * accepts any value and a reader must check the runtime type before casting.
         */
        private Object updateTime;
        /**
         * reboundMean, reboundValue and presumedStrength are all stored as text. The class
         * computes none of them from the others, so each must be set on its own.
         */
        private String reboundMean;
        /**
         * delFlag reads 0 when never set, the same default as the outer class's delFlag, and the
         * two are not kept in step.
         */
        private int delFlag;
        private Object createBy;
        /**
         * serialVersionUID here is an ordinary int instance field with a getter and setter, not
         * the static final long constant that Java serialization looks for. It is carried like any
         * other property and has no effect on serialization.
         */
        private int serialVersionUID;
        private Object createTime;
        private Object updateBy;
        private Object sysOrgCode;
        private String id;
        private String inspectionArea;
        private String presumedStrength;
        private String reboundValue;

        public String getPresumedStrength() {
            return presumedStrength;
        }

        public void setPresumedStrength(String presumedStrength) {
            this.presumedStrength = presumedStrength;
        }

        public String getReboundValue() {
            return reboundValue;
        }

        public void setReboundValue(String reboundValue) {
            this.reboundValue = reboundValue;
        }

        public String getConcreteMainId() {
            return concreteMainId;
        }

        public void setConcreteMainId(String concreteMainId) {
            this.concreteMainId = concreteMainId;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public String getReboundMean() {
            return reboundMean;
        }

        public void setReboundMean(String reboundMean) {
            this.reboundMean = reboundMean;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public int getSerialVersionUID() {
            return serialVersionUID;
        }

        public void setSerialVersionUID(int serialVersionUID) {
            this.serialVersionUID = serialVersionUID;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        public Object getSysOrgCode() {
            return sysOrgCode;
        }

        public void setSysOrgCode(Object sysOrgCode) {
            this.sysOrgCode = sysOrgCode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInspectionArea() {
            return inspectionArea;
        }

        public void setInspectionArea(String inspectionArea) {
            this.inspectionArea = inspectionArea;
        }
    }
}
