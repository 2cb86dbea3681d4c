/*
 * Carries the details of one concrete pour record as string properties plus an int slump, together
 * with a list of nested test records. Both the outer class and the nested ConcreteTestVoListBean
 * are plain getter-and-setter holders with no computation or checks, so values come back exactly
 * as they were set. Several properties come in pairs, a code and a matching _dictText field, which
 * the class stores independently; setting one never updates the other.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested bean implements Serializable; this outer class does not, so it cannot itself be
 * written with Java object serialization.
 */
public class ConcreteDetailResult {

    private String concretePourMode;
    private String constructionType;
    /**
     * quantity is kept as text, so any arithmetic needs the caller to parse it, and a non-numeric
     * or null value only surfaces at that parse.
     */
    private String quantity;
    /**
     * Holds text separate from concretePourMode; each of the two is set through its own setter and
     * they are not kept in step.
     */
    private String concretePourMode_dictText;
    private String actualPourTime;
    private String concreteStrength;
    private String positionStructure_dictText;
    private String concreteScenePourId;
    private String pourApplyNo;
    private String positionStructure;
    private String supplyConcreteUnit;
    private String constructionType_dictText;
    private String concreteRequirement;
    /**
     * slump is the only primitive number here; when never set it reads 0, which a caller cannot
     * tell apart from a real 0.
     */
    private int slump;
    private String componentName;
    private String projectName;
    private String branchOfficeName;
    /**
     * The list is stored and returned by reference: the setter keeps the caller's list and the
     * getter hands back that same list, so a change made through either side shows in the other.
     * It stays null until set.
     */
    private List<ConcreteTestVoListBean> concreteTestVoList;

    public String getConcretePourMode() {
        return concretePourMode;
    }

    public void setConcretePourMode(String concretePourMode) {
        this.concretePourMode = concretePourMode;
    }

    public String getConstructionType() {
        return constructionType;
    }

    public void setConstructionType(String constructionType) {
        this.constructionType = constructionType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getConcretePourMode_dictText() {
        return concretePourMode_dictText;
    }

    public void setConcretePourMode_dictText(String concretePourMode_dictText) {
        this.concretePourMode_dictText = concretePourMode_dictText;
    }

    public String getActualPourTime() {
        return actualPourTime;
    }

    public void setActualPourTime(String actualPourTime) {
        this.actualPourTime = actualPourTime;
    }

    public String getConcreteStrength() {
        return concreteStrength;
    }

    public void setConcreteStrength(String concreteStrength) {
        this.concreteStrength = concreteStrength;
    }

    public String getPositionStructure_dictText() {
        return positionStructure_dictText;
    }

    public void setPositionStructure_dictText(String positionStructure_dictText) {
        this.positionStructure_dictText = positionStructure_dictText;
    }

    public String getConcreteScenePourId() {
        return concreteScenePourId;
    }

    public void setConcreteScenePourId(String concreteScenePourId) {
        this.concreteScenePourId = concreteScenePourId;
    }

    public String getPourApplyNo() {
        return pourApplyNo;
    }

    public void setPourApplyNo(String pourApplyNo) {
        this.pourApplyNo = pourApplyNo;
    }

    public String getPositionStructure() {
        return positionStructure;
    }

    public void setPositionStructure(String positionStructure) {
        this.positionStructure = positionStructure;
    }

    public String getSupplyConcreteUnit() {
        return supplyConcreteUnit;
    }

    public void setSupplyConcreteUnit(String supplyConcreteUnit) {
        this.supplyConcreteUnit = supplyConcreteUnit;
    }

    public String getConstructionType_dictText() {
        return constructionType_dictText;
    }

    public void setConstructionType_dictText(String constructionType_dictText) {
        this.constructionType_dictText = constructionType_dictText;
    }

    public String getConcreteRequirement() {
        return concreteRequirement;
    }

    public void setConcreteRequirement(String concreteRequirement) {
        this.concreteRequirement = concreteRequirement;
    }

    public int getSlump() {
        return slump;
    }

    public void setSlump(int slump) {
        this.slump = slump;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBranchOfficeName() {
        return branchOfficeName;
    }

    public void setBranchOfficeName(String branchOfficeName) {
        this.branchOfficeName = branchOfficeName;
    }

    public List<ConcreteTestVoListBean> getConcreteTestVoList() {
        return concreteTestVoList;
    }

    public void setConcreteTestVoList(List<ConcreteTestVoListBean> concreteTestVoList) {
        this.concreteTestVoList = concreteTestVoList;
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
     * class shape. Adding, removing or retyping a field changes that value and prevents older
     * serialized forms from being read back.
     */
    public static class ConcreteTestVoListBean  implements Serializable {

        private String id;
        /**
         * componentName is held again on each test record, separately from the outer
         * componentName; nothing keeps the two equal.
         */
        private String componentName;
        private String detectionAngle;
        /**
         * All test values, including carbondepth and stadiumDays, are strings, so comparing or
         * sorting them works on text unless the caller parses first; for example "10" sorts before
         * "9".
         */
        private String carbondepth;
        private String stadiumDays;
        private String testDate;
        private String detectionAngle_dictText;


        public String getStadiumDays() {
            return stadiumDays;
        }

        public void setStadiumDays(String stadiumDays) {
            this.stadiumDays = stadiumDays;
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

        public String getDetectionAngle() {
            return detectionAngle;
        }

        public void setDetectionAngle(String detectionAngle) {
            this.detectionAngle = detectionAngle;
        }

        public String getCarbondepth() {
            return carbondepth;
        }

        public void setCarbondepth(String carbondepth) {
            this.carbondepth = carbondepth;
        }

        public String getTestDate() {
            return testDate;
        }

        public void setTestDate(String testDate) {
            this.testDate = testDate;
        }

        public String getDetectionAngle_dictText() {
            return detectionAngle_dictText;
        }

        public void setDetectionAngle_dictText(String detectionAngle_dictText) {
            this.detectionAngle_dictText = detectionAngle_dictText;
        }
    }
}
