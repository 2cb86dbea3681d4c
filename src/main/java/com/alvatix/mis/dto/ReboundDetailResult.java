/*
 * Carries one rebound test record and its list of per-area results as mutable fields, exposed only
 * through get/set pairs. The outer class describes the tested member, the pour and the test setup.
 * The nested StMeasurementAreaListBean holds each area's values, and the outer record reaches them
 * only through stMeasurementAreaList. No method computes, parses or validates: numeric-looking
 * values such as strengths, depths and ages stay Strings. Coded fields sit beside a _dictText
 * companion that is set separately. Unlike PPRecord and the SurveyAreaInfo classes, neither class
 * here implements Serializable.
 */
package com.alvatix.mis.dto;

import java.util.List;

/**
 * No toString, equals or hashCode is overridden, so printing shows only the class name and
 * identity hash, and two records are equal only when they are the same object.
 */
public class ReboundDetailResult {

    private String branchId;//所属机构id
    /**
     * Each _dictText field here is a separate String with its own setter, for example for
     * detectionAngle, structureType, concretePourMode, concreteRequirement, pouringApplicants,
     * designStrength, isTest and createBy. Setting the code does not touch its companion, so a
     * caller that changes one must set the other too or they disagree.
     */
    private String branchId_dictText;//所属机构名称
    /**
     * A primitive int, so it reads 0 whenever it was never set, and a missing value cannot be told
     * apart from an explicit 0; PPRecord holds its delFlag as a String instead.
     */
    private int delFlag;
    private String supplyConcreteUnit;//供应混凝土单位
    /**
     * Typed Object, like updateTime and sysOrgCode, so these accept any value and callers must
     * check the runtime type before casting.
     */
    private Object updateBy;
    private String testReportNo;//试验编号
    private String serialNumberRebound;
    private String id;
    private String componentName;//构件名称
    /**
     * designStrength, carbondepth and stadiumDays are Strings even where the content looks
     * numeric. Any arithmetic needs parsing by the caller, which must handle null and non-numeric
     * text since nothing here rejects them.
     */
    private String designStrength;
    private String carbondepth;//碳化深度
    private String detectionAngle_dictText;
    private String modelReboundInstrument;
    private String structureType_dictText;
    private String concretePourMode;
    private String concretePourMode_dictText;//浇筑方式名称
    private String stadiumDays;//龄期
    private String placingId;//浇筑施工流水id
    private Object updateTime;
    /**
     * castingDate, testDate and createTime are Strings with no format check, and stadiumDays is
     * not derived from them. Each is set independently, and nothing here computes one value from
     * another.
     */
    private String castingDate;//浇筑日期
    private String createBy_dictText;//创建人名称
    private String concreteRequirement_dictText;//混凝土要求名称
    private String detectionAngle;//测试角度
    private String measurementArea;//测区编号
    private String pouringApplicants;//浇筑申请单号
    private String createBy;//创建者id
    private String memberNumber;
    private String createTime;//创建日期
    /**
     * A String rather than a boolean, so any text or null is accepted, and callers must compare it
     * against the codes they expect.
     */
    private String isTest;//是否为试验
    private String structureType;//构件类型
    private String concreteRequirement;//混凝土要求
    private String pouringApplicants_dictText;//浇筑申请单名称
    private Object sysOrgCode;
    private String sideConditions;//侧面情况
    private String designStrength_dictText;//设计强度
    /**
     * projectName and projectId, like branchId and its _dictText, are set independently, and
     * nothing checks that the name belongs to the id.
     */
    private String projectName;//项目名称
    private String projectId;//项目id
    private String isTest_dictText;//是否为试验
    private String testDate;//测试日期
    /**
     * Stored and returned by reference with no copy, so changes to the list through the getter or
     * the setter's argument show in this record. It stays null until set, so callers must check
     * before iterating.
     */
    private List<StMeasurementAreaListBean> stMeasurementAreaList;//测区信息
    public String getBranchId_dictText() {
        return branchId_dictText;
    }

    public void setBranchId_dictText(String branchId_dictText) {
        this.branchId_dictText = branchId_dictText;
    }
    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getSupplyConcreteUnit() {
        return supplyConcreteUnit;
    }

    public void setSupplyConcreteUnit(String supplyConcreteUnit) {
        this.supplyConcreteUnit = supplyConcreteUnit;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public String getTestReportNo() {
        return testReportNo;
    }

    public void setTestReportNo(String testReportNo) {
        this.testReportNo = testReportNo;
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

    public String getStructureType_dictText() {
        return structureType_dictText;
    }

    public void setStructureType_dictText(String structureType_dictText) {
        this.structureType_dictText = structureType_dictText;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getConcretePourMode() {
        return concretePourMode;
    }

    public void setConcretePourMode(String concretePourMode) {
        this.concretePourMode = concretePourMode;
    }

    public String getConcretePourMode_dictText() {
        return concretePourMode_dictText;
    }

    public void setConcretePourMode_dictText(String concretePourMode_dictText) {
        this.concretePourMode_dictText = concretePourMode_dictText;
    }

    public String getStadiumDays() {
        return stadiumDays;
    }

    public void setStadiumDays(String stadiumDays) {
        this.stadiumDays = stadiumDays;
    }

    public String getPlacingId() {
        return placingId;
    }

    public void setPlacingId(String placingId) {
        this.placingId = placingId;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getCastingDate() {
        return castingDate;
    }

    public void setCastingDate(String castingDate) {
        this.castingDate = castingDate;
    }

    public String getCreateBy_dictText() {
        return createBy_dictText;
    }

    public void setCreateBy_dictText(String createBy_dictText) {
        this.createBy_dictText = createBy_dictText;
    }

    public String getConcreteRequirement_dictText() {
        return concreteRequirement_dictText;
    }

    public void setConcreteRequirement_dictText(String concreteRequirement_dictText) {
        this.concreteRequirement_dictText = concreteRequirement_dictText;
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

    public String getPouringApplicants() {
        return pouringApplicants;
    }

    public void setPouringApplicants(String pouringApplicants) {
        this.pouringApplicants = pouringApplicants;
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

    public String getStructureType() {
        return structureType;
    }

    public void setStructureType(String structureType) {
        this.structureType = structureType;
    }

    public String getConcreteRequirement() {
        return concreteRequirement;
    }

    public void setConcreteRequirement(String concreteRequirement) {
        this.concreteRequirement = concreteRequirement;
    }

    public String getPouringApplicants_dictText() {
        return pouringApplicants_dictText;
    }

    public void setPouringApplicants_dictText(String pouringApplicants_dictText) {
        this.pouringApplicants_dictText = pouringApplicants_dictText;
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

    public String getDesignStrength_dictText() {
        return designStrength_dictText;
    }

    public void setDesignStrength_dictText(String designStrength_dictText) {
        this.designStrength_dictText = designStrength_dictText;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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

    public List<StMeasurementAreaListBean> getStMeasurementAreaList() {
        return stMeasurementAreaList;
    }

    public void setStMeasurementAreaList(List<StMeasurementAreaListBean> stMeasurementAreaList) {
        this.stMeasurementAreaList = stMeasurementAreaList;
    }

    /**
     * A static nested class, so instances exist without an outer ReboundDetailResult and hold no
     * reference to one. The only tie is membership in stMeasurementAreaList, and nothing here
     * checks that mainId matches the outer record's id.
     */
    public static class StMeasurementAreaListBean {
        /**
         * createBy and createBy_dictText are typed Object here but String in the outer class, so
         * same-named values may arrive as different types at the two levels.
         */
        private Object createBy;
        private Object createBy_dictText;
        private String createTime;
        /**
         * A primitive int, defaulting to 0 when never set, as in the outer class.
         */
        private int delFlag;
        private String id;
        private String inspectionArea;//检测面
        private String mainId;//主表id
        /**
         * presumedStrength, reboundMean and reboundValue are all Strings. Any averaging or
         * comparison needs the caller to parse them first, and nothing here ties reboundMean to
         * reboundValue.
         */
        private String presumedStrength;//推定强度
        private String reboundMean;//回弹均值
        private String reboundValue;//回弹值
        /**
         * An ordinary instance int with a getter and setter, not the static final long that Java
         * serialization reads as a version id, and this class is not Serializable. It behaves as
         * one more data property defaulting to 0.
         */
        private int serialVersionUID;
        /**
         * sysOrgCode, updateBy and updateTime are typed Object in the bean too, so they accept any
         * value and callers must check the runtime type before casting.
         */
        private Object sysOrgCode;
        private Object updateBy;
        private Object updateTime;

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

        public Object getCreateBy_dictText() {
            return createBy_dictText;
        }

        public void setCreateBy_dictText(Object createBy_dictText) {
            this.createBy_dictText = createBy_dictText;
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

        public String getMainId() {
            return mainId;
        }

        public void setMainId(String mainId) {
            this.mainId = mainId;
        }

        public String getInspectionArea() {
            return inspectionArea;
        }

        public void setInspectionArea(String inspectionArea) {
            this.inspectionArea = inspectionArea;
        }
    }
}
