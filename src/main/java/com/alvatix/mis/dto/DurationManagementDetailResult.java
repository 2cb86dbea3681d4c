/*
 * Holds the detail record of one scheduled item as a plain mutable bean. It is a flat set of
 * String, int and Object properties plus two lists, each reached only through its own getter and
 * setter. No method computes or validates anything: every setter stores its argument unchanged,
 * and every getter returns the stored value or reference. toString prints all outer fields in the
 * order they are declared. Two static nested beans carry row data of their own, and
 * ProjectPostponeSituationPagesBean is the element type of one outer list.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance completes only when every non-null
 * Object field and every list element is serializable at runtime. The compiler cannot check this
 * because those fields are typed Object or List. No equals or hashCode is declared, so two
 * instances compare by identity.
 */
public class DurationManagementDetailResult implements Serializable {

	/**
	 * Many fields come in pairs, such as bpmStatus and bpmStatus_dictText. The class never derives
	 * one from the other, so a caller that changes a code field must also set its _dictText
	 * partner, or the object keeps the old partner value in its getters and toString.
	 */
	private String bpmStatus_dictText;
	private String warningLevel;
	private String verificationPerson;
	private  String verifySubmissionTime;
	private String controlLevel;
	private String id;
	private String isDelay_dictText;
	private String responsiblePerson_dictText;
	private String branchId;
	private String verificationInfo;
	private String nodeType;
	/**
	 * Primitive int fields such as version start at 0 when unset, so a reader cannot tell an unset
	 * value from an explicit 0. The String and Object fields start at null instead.
	 */
	private int version;
	/**
	 * currentTime and the other Object-typed fields (preTask, sysOrgCode, delFlag, updateBy,
	 * finishPerson, updateTime, createBy, createTime) accept any value. Code that reads them must
	 * check the runtime type before casting. toString prints them through their own toString,
	 * without quotes.
	 */
	private Object currentTime;
	private Object preTask;
	private int scheduleType;
	private String nodeType_dictText;
	private String isMilestoneNode_dictText;
	private String name;
	private String finishPerson_dictText;
	private Object sysOrgCode;
	private String isCriticalMission_dictText;
	private String mainId;
	private String projectName;
	private String bpmStatus;
	/**
	 * timeRemaining is an int, so it holds whole numbers only and any fractional value must be
	 * rounded before the setter is called. Negative values are stored as given.
	 */
	private int timeRemaining;
	private String branchId_dictText;
	private String remark;
	private Object delFlag;
	private String verifyFinishedTime;
	private int serialVersionUID;
	private Object updateBy;
	private String isMilestoneNode;
	private String isA;
	/**
	 * actualStartDate, actualEndDate, planStartDate and planEndDate are plain Strings that nothing
	 * here parses. Ordering or comparing them depends on the text format the caller supplied, and
	 * a String comparison orders them correctly only if that format sorts lexically.
	 */
	private String actualStartDate;
	private String isCriticalMission;
	private String planEndDate;
	private String actualEndDate;
	private String isDelay;
	private Object finishPerson;
	private String controlLevel_dictText;
	private String isA_dictText;
	private Object updateTime;
	private String projectClassification;
	private String responsiblePerson;
	private Object createBy;
	private Object createTime;
	private String verificationPerson_dictText;
	private String planStartDate;
	/**
	 * The list is stored by reference. setProjectPostponeSituationPages keeps the caller's list,
	 * and getProjectPostponeSituationPages hands back that same instance, so adding or removing
	 * elements through either side changes this object. The field stays null, not empty, until it
	 * is set.
	 */
	private List<ProjectPostponeSituationPagesBean> projectPostponeSituationPages;
	/**
	 * The element type is VerificationInf. The nested VerificationInfoListBean below is a
	 * different type and cannot be added to this list. Like the other list, this one is kept and
	 * returned by reference.
	 */
	private List<VerificationInf> verificationInfoList;
	private String projectClassification_dictText;

	/**
	 * Leaves every field at its default: null for references, and 0 for the four int fields
	 * version, scheduleType, timeRemaining and serialVersionUID. The object is filled only through
	 * its setters.
	 */
	public DurationManagementDetailResult() {
	}

	public String getProjectClassification_dictText() {
		return projectClassification_dictText;
	}

	public void setProjectClassification_dictText(String projectClassification_dictText) {
		this.projectClassification_dictText = projectClassification_dictText;
	}

	public String getBpmStatus_dictText() {
		return bpmStatus_dictText;
	}

	public void setBpmStatus_dictText(String bpmStatus_dictText) {
		this.bpmStatus_dictText = bpmStatus_dictText;
	}

	public String getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel(String warningLevel) {
		this.warningLevel = warningLevel;
	}


	public String getVerificationPerson() {
		return verificationPerson;
	}

	public void setVerificationPerson(String verificationPerson) {
		this.verificationPerson = verificationPerson;
	}

	public String getVerifySubmissionTime() {
		return verifySubmissionTime;
	}

	public void setVerifySubmissionTime(String verifySubmissionTime) {
		this.verifySubmissionTime = verifySubmissionTime;
	}

	public String getControlLevel() {
		return controlLevel;
	}

	public void setControlLevel(String controlLevel) {
		this.controlLevel = controlLevel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsDelay_dictText() {
		return isDelay_dictText;
	}

	public void setIsDelay_dictText(String isDelay_dictText) {
		this.isDelay_dictText = isDelay_dictText;
	}

	public String getResponsiblePerson_dictText() {
		return responsiblePerson_dictText;
	}

	public void setResponsiblePerson_dictText(String responsiblePerson_dictText) {
		this.responsiblePerson_dictText = responsiblePerson_dictText;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getVerificationInfo() {
		return verificationInfo;
	}

	public void setVerificationInfo(String verificationInfo) {
		this.verificationInfo = verificationInfo;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Object getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Object currentTime) {
		this.currentTime = currentTime;
	}

	public Object getPreTask() {
		return preTask;
	}

	public void setPreTask(Object preTask) {
		this.preTask = preTask;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(int scheduleType) {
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

	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getBpmStatus() {
		return bpmStatus;
	}

	public void setBpmStatus(String bpmStatus) {
		this.bpmStatus = bpmStatus;
	}

	public int getTimeRemaining() {
		return timeRemaining;
	}

	public void setTimeRemaining(int timeRemaining) {
		this.timeRemaining = timeRemaining;
	}

	public String getBranchId_dictText() {
		return branchId_dictText;
	}

	public void setBranchId_dictText(String branchId_dictText) {
		this.branchId_dictText = branchId_dictText;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Object getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(Object delFlag) {
		this.delFlag = delFlag;
	}

	public String getVerifyFinishedTime() {
		return verifyFinishedTime;
	}

	public void setVerifyFinishedTime(String verifyFinishedTime) {
		this.verifyFinishedTime = verifyFinishedTime;
	}

	public int getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setSerialVersionUID(int serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}

	public Object getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	}

	public String getIsMilestoneNode() {
		return isMilestoneNode;
	}

	public void setIsMilestoneNode(String isMilestoneNode) {
		this.isMilestoneNode = isMilestoneNode;
	}

	public String getIsA() {
		return isA;
	}

	public void setIsA(String isA) {
		this.isA = isA;
	}

	public String getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(String actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public String getIsCriticalMission() {
		return isCriticalMission;
	}

	public void setIsCriticalMission(String isCriticalMission) {
		this.isCriticalMission = isCriticalMission;
	}

	public String getPlanEndDate() {
		return planEndDate;
	}

	public void setPlanEndDate(String planEndDate) {
		this.planEndDate = planEndDate;
	}

	public String getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(String actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public String getIsDelay() {
		return isDelay;
	}

	public void setIsDelay(String isDelay) {
		this.isDelay = isDelay;
	}

	public Object getFinishPerson() {
		return finishPerson;
	}

	public void setFinishPerson(Object finishPerson) {
		this.finishPerson = finishPerson;
	}

	public String getControlLevel_dictText() {
		return controlLevel_dictText;
	}

	public void setControlLevel_dictText(String controlLevel_dictText) {
		this.controlLevel_dictText = controlLevel_dictText;
	}

	public String getIsA_dictText() {
		return isA_dictText;
	}

	public void setIsA_dictText(String isA_dictText) {
		this.isA_dictText = isA_dictText;
	}

	public Object getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Object updateTime) {
		this.updateTime = updateTime;
	}

	public String getProjectClassification() {
		return projectClassification;
	}

	public void setProjectClassification(String projectClassification) {
		this.projectClassification = projectClassification;
	}

	public String getResponsiblePerson() {
		return responsiblePerson;
	}

	public void setResponsiblePerson(String responsiblePerson) {
		this.responsiblePerson = responsiblePerson;
	}

	public Object getCreateBy() {
		return createBy;
	}

	public void setCreateBy(Object createBy) {
		this.createBy = createBy;
	}

	public Object getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Object createTime) {
		this.createTime = createTime;
	}

	public String getVerificationPerson_dictText() {
		return verificationPerson_dictText;
	}

	public void setVerificationPerson_dictText(String verificationPerson_dictText) {
		this.verificationPerson_dictText = verificationPerson_dictText;
	}

	public String getPlanStartDate() {
		return planStartDate;
	}

	public void setPlanStartDate(String planStartDate) {
		this.planStartDate = planStartDate;
	}

	public List<ProjectPostponeSituationPagesBean> getProjectPostponeSituationPages() {
		return projectPostponeSituationPages;
	}

	public void setProjectPostponeSituationPages(List<ProjectPostponeSituationPagesBean> projectPostponeSituationPages) {
		this.projectPostponeSituationPages = projectPostponeSituationPages;
	}

	public List<VerificationInf> getVerificationInfoList() {
		return verificationInfoList;
	}

	public void setVerificationInfoList(List<VerificationInf> verificationInfoList) {
		this.verificationInfoList = verificationInfoList;
	}


	/**
	 * Builds the text by concatenation in field declaration order, with String fields in single
	 * quotes and all other fields bare. A null String prints as 'null' in quotes, so a field
	 * holding the text null looks the same as an unset one: with id null the output contains
	 * id='null', and with id "7" it contains id='7'. An unset list prints as
	 * projectPostponeSituationPages=null. A filled list prints through List.toString, and because
	 * ProjectPostponeSituationPagesBean does not override toString, each of its rows shows as
	 * class name and hash code. A new field appears here only if it is added by hand.
	 */
	@Override
	public String toString() {
		return "DurationManagementDetailResult{" +
				"bpmStatus_dictText='" + bpmStatus_dictText + '\'' +
				", warningLevel='" + warningLevel + '\'' +
				", verificationPerson='" + verificationPerson + '\'' +
				", verifySubmissionTime='" + verifySubmissionTime + '\'' +
				", controlLevel='" + controlLevel + '\'' +
				", id='" + id + '\'' +
				", isDelay_dictText='" + isDelay_dictText + '\'' +
				", responsiblePerson_dictText='" + responsiblePerson_dictText + '\'' +
				", branchId='" + branchId + '\'' +
				", verificationInfo='" + verificationInfo + '\'' +
				", nodeType='" + nodeType + '\'' +
				", version=" + version +
				", currentTime=" + currentTime +
				", preTask=" + preTask +
				", scheduleType=" + scheduleType +
				", nodeType_dictText='" + nodeType_dictText + '\'' +
				", isMilestoneNode_dictText='" + isMilestoneNode_dictText + '\'' +
				", name='" + name + '\'' +
				", finishPerson_dictText='" + finishPerson_dictText + '\'' +
				", sysOrgCode=" + sysOrgCode +
				", isCriticalMission_dictText='" + isCriticalMission_dictText + '\'' +
				", mainId='" + mainId + '\'' +
				", projectName='" + projectName + '\'' +
				", bpmStatus='" + bpmStatus + '\'' +
				", timeRemaining=" + timeRemaining +
				", branchId_dictText='" + branchId_dictText + '\'' +
				", remark='" + remark + '\'' +
				", delFlag=" + delFlag +
				", verifyFinishedTime='" + verifyFinishedTime + '\'' +
				", serialVersionUID=" + serialVersionUID +
				", updateBy=" + updateBy +
				", isMilestoneNode='" + isMilestoneNode + '\'' +
				", isA='" + isA + '\'' +
				", actualStartDate='" + actualStartDate + '\'' +
				", isCriticalMission='" + isCriticalMission + '\'' +
				", planEndDate='" + planEndDate + '\'' +
				", actualEndDate='" + actualEndDate + '\'' +
				", isDelay='" + isDelay + '\'' +
				", finishPerson=" + finishPerson +
				", controlLevel_dictText='" + controlLevel_dictText + '\'' +
				", isA_dictText='" + isA_dictText + '\'' +
				", updateTime=" + updateTime +
				", projectClassification='" + projectClassification + '\'' +
				", responsiblePerson='" + responsiblePerson + '\'' +
				", createBy=" + createBy +
				", createTime=" + createTime +
				", verificationPerson_dictText='" + verificationPerson_dictText + '\'' +
				", planStartDate='" + planStartDate + '\'' +
				", projectPostponeSituationPages=" + projectPostponeSituationPages +
				", verificationInfoList=" + verificationInfoList +
				", projectClassification_dictText='" + projectClassification_dictText + '\'' +
				'}';
	}

	/**
	 * Carries a type and a url as two independent Strings with no validation. Unlike the outer
	 * class and ProjectPostponeSituationPagesBean, it does not implement Serializable. Being
	 * static, it holds no reference to an enclosing instance, so it can be created on its own with
	 * new DurationManagementDetailResult.VerificationInfoListBean().
	 */
	public static class VerificationInfoListBean {
		private String type;
		private String url;

		public VerificationInfoListBean() {
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Describes one element of the outer projectPostponeSituationPages list. It is static, so each
	 * row stands alone without an outer object, and it is Serializable, so its rows do not block
	 * serialization of the outer object. Some fields share names with outer fields but not types:
	 * delFlag is int here but Object outside, createTime, createBy and sysOrgCode are Strings here
	 * but Object outside, and remark is Object here but String outside. Copying values between the
	 * two levels therefore needs explicit conversion.
	 */
	public static class ProjectPostponeSituationPagesBean implements Serializable {

		private String reason;
		/**
		 * detailId is a plain String, and nothing here checks that it matches the id of the outer
		 * object holding this row, so the caller must keep that link consistent.
		 */
		private String detailId;
		private Object updateTime;
		private Object remark;
		/**
		 * extensionDate and planEndDate are unparsed Strings, as in the outer class, so any
		 * comparison between an extension and the planned end depends on the caller's text format.
		 */
		private String extensionDate;
		/**
		 * delFlag defaults to 0 here, while the outer delFlag defaults to null, so a check written
		 * for one level does not carry over to the other.
		 */
		private int delFlag;
		private String createBy;
		private int serialVersionUID;
		private String createTime;
		private Object updateBy;
		private String sysOrgCode;
		private String id;
		private String planEndDate;

		/**
		 * As in the outer class, the no-argument constructor leaves the String and Object fields
		 * null and the two int fields 0. Rows are filled only through setters.
		 */
		public ProjectPostponeSituationPagesBean() {
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getDetailId() {
			return detailId;
		}

		public void setDetailId(String detailId) {
			this.detailId = detailId;
		}

		public Object getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(Object updateTime) {
			this.updateTime = updateTime;
		}

		public Object getRemark() {
			return remark;
		}

		public void setRemark(Object remark) {
			this.remark = remark;
		}

		public String getExtensionDate() {
			return extensionDate;
		}

		public void setExtensionDate(String extensionDate) {
			this.extensionDate = extensionDate;
		}

		public int getDelFlag() {
			return delFlag;
		}

		public void setDelFlag(int delFlag) {
			this.delFlag = delFlag;
		}

		public String getCreateBy() {
			return createBy;
		}

		public void setCreateBy(String createBy) {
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

		public String getSysOrgCode() {
			return sysOrgCode;
		}

		public void setSysOrgCode(String sysOrgCode) {
			this.sysOrgCode = sysOrgCode;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPlanEndDate() {
			return planEndDate;
		}

		public void setPlanEndDate(String planEndDate) {
			this.planEndDate = planEndDate;
		}
	}

}
