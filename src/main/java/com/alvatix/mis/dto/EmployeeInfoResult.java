/*
 * Holds one employee record as a flat, mutable bean of 114 private fields, read and written
 * through public getters and setters that do no checking, conversion or copying. Many codes appear
 * twice, as a raw field and a companion ending in _dictText, and the two are stored independently,
 * so whoever fills the object must set both for them to agree. Fields typed Object accept any
 * value and hand the same reference back, so readers must test the runtime type before casting.
 * With only Java's implicit no-arg constructor, a new instance starts with every reference null
 * and the single int at 0 until setters run.
 */
package com.alvatix.mis.dto;

/**
 * No equals, hashCode or toString override, so two instances holding identical values compare
 * unequal and print as the class name plus a hash code.
 */
public class EmployeeInfoResult
{
    /**
     * Status-like String fields such as this one have no allowed set of values enforced here, so
     * any text, including empty or null, is stored as given.
     */
    private String  approveStatus;
    /**
     * Companion of sex; setSex never touches this field, so updating only the code leaves the two
     * out of step until this is set too.
     */
    private String  sex_dictText;
    /**
     * A String rather than a boolean, so its accessors use the get prefix and the bean property
     * name is isSingleChild; null means never set.
     */
    private String  isSingleChild;
    private String  professionalStatus;
    private String  marry;
    /**
     * Typed Object, unlike most of the status fields around it, so a caller may store a String, a
     * number or any other object here and gets that same reference back.
     */
    private Object  attachmentStatus;
    private Object  attachmentDept_dictText;
    private String  credentialsType_dictText;
    /**
     * Object-typed; no accessor here narrows or converts it, so the runtime type is whatever the
     * last setSecUnit call supplied.
     */
    private Object  secUnit;
    private String  assignStatus;
    private String  id;
    /**
     * This _dictText companion is Object while several others are String, so code that handles all
     * _dictText fields alike must not cast them to String without checking.
     */
    private Object  grade_dictText;
    /**
     * Kept as text; nothing in this class parses it, so age and birthAndAge are not derived from
     * it and can disagree with it unless the filler keeps them consistent.
     */
    private String  birth;
    private Object  majorType;
    private String  educationStatus;
    private Object  birthArea;
    private String  phone;
    /**
     * Held as Object beside the Object grade_dictText and the String gradeType, three separate
     * slots that no method links.
     */
    private Object  grade;
    private String  employStatus_dictText;
    private String  employStatus;
    private String  houseCity;
    private Object  hobby;
    private String  status;
    private Object  bpmStatus;
    private Object  oldSign;
    private String  certificateStatus;
    /**
     * Held as Object, so a caller expecting a collection must check its type before casting or
     * iterating; null is the default.
     */
    private Object  headParamList;
    private String  trainingStatus;
    private String  worksStatus;
    private Object  oldPhoto;
    private String  status_dictText;
    private String  userCode;
    /**
     * An ordinary int instance property with its own getter and setter, so it starts at 0 on every
     * new object and can be changed per instance like any other field.
     */
    private int     serialVersionUID;
    private String  organization_dictText;
    private String  archivesStatus;
    private String  email;
    private String  post_dictText;
    private String  contractStatus;
    private String  sex;
    private String  health;
    private String  photo;
    /**
     * Timestamps are stored as Strings, so sorting or comparing them compares text, which matches
     * time order only if every value uses the same fixed-width format.
     */
    private String  updateTime;
    private String  userId;
    private String  workTime;
    private String  blood;
    private Object  signUnit;
    private String  createTime;
    private Object  attachmentEndDate;
    private String  organization;
    private Object  jobId_dictText;
    /**
     * Paired with dispatchingUnit below; both are Strings and are set separately.
     */
    private String  dispatchingUnit_dictText;
    private String  onTheJobState_dictText;
    private String  houseCity_dictText;
    private String  sign;
    private String  credentialsType;
    private String  political;
    private Object  attachmentStartDate;
    /**
     * Separate from zj8WorkTime; the two names differ by one digit, so getZjWorkTime and
     * getZj8WorkTime are easy to swap when mapping data.
     */
    private String  zjWorkTime;
    private Object  politicalTime;
    private String  entryChannels;
    private String  post;
    private String  patentStatus;
    private Object  sequenceType_dictText;
    /**
     * Object-typed and never computed from birth here; whatever is stored is returned unchanged.
     */
    private Object  birthAndAge;
    private String  rewardPunishStatus;
    private String  isWork_dictText;
    private String  startWorkTime;
    private String  contactArea;
    private String  achievementsStatus;
    private String  entryChannels_dictText;
    /**
     * sequence, sequenceType and sequenceType_dictText are three Object fields with no link
     * between them in this class.
     */
    private Object  sequence;
    private Object  jobId;
    private Object  attachmentDept;
    private String  sysOrgCode;
    private String  nativePlace;
    private String  userType;
    private Object  sequenceType;
    private String  familyStatus;
    private Object  workStatus_dictText;
    private String  gradeType_dictText;
    private String  languageStatus;
    private String  department_dictText;
    private String  thesisStatus;
    /**
     * Object, while its raw field attachmentStatus is also Object; both may hold any type.
     */
    private Object  attachmentStatus_dictText;
    private String  inThreeCompanyTime;
    private String  houseType_dictText;
    private String  dispatchingUnit;
    private String  updateBy;
    private String  performanceStatus;
    private String  gradeType;
    private String  demobilizedStatus;
    private String  department;
    private String  marry_dictText;
    private Object  attachmentOrg_dictText;
    private String  political_dictText;
    private Object  workStatus;
    private String  userType_dictText;
    private String  race;
    private String  credentialsNum;
    private String  isSingleChild_dictText;
    private String  houseType;
    private String  race_dictText;
    private Object  approve_dictText;
    private String  zj8WorkTime;
    private String  userName;
    private Object  attachmentOrg;
    /**
     * Like isSingleChild, a String with get-prefixed accessors, giving the property name isWork.
     */
    private String  isWork;
    private String  createBy;
    private String  onTheJobState;
    private Object  approve;
    private String  blood_dictText;
    /**
     * Held as Object, so a caller may find an Integer, a String or null here and must handle each
     * before doing arithmetic.
     */
    private Object  age;
    private String  houseAddress;
    /**
     * Last field; Object-typed, returned exactly as stored.
     */
    private Object  remarks;


    /**
     * Getters return the stored reference itself, not a copy; for Object fields holding mutable
     * values, changes made through the returned object show up in this instance.
     */
    public String getApproveStatus()
    {
        return approveStatus;
    }


    /**
     * Setters overwrite without validation; passing null clears the field, and nothing here
     * records whether a field was set to null or never set at all.
     */
    public void setApproveStatus(String approveStatus)
    {
        this.approveStatus = approveStatus;
    }


    /**
     * Bean introspection derives the property name sex_dictText from this method name, underscore
     * included, so renaming the method changes the property seen by introspection-based tools.
     */
    public String getSex_dictText()
    {
        return sex_dictText;
    }

    /**
     * Setting this does not change sex; both must be written to keep code and text in agreement.
     */
    public void setSex_dictText(String sex_dictText) {
        this.sex_dictText = sex_dictText;
    }

    public String getIsSingleChild() {
        return isSingleChild;
    }

    /**
     * Takes a String, so values like "1", "Y" or "true" are all stored verbatim with no
     * normalisation.
     */
    public void setIsSingleChild(String isSingleChild) {
        this.isSingleChild = isSingleChild;
    }

    public String getProfessionalStatus() {
        return professionalStatus;
    }

    public void setProfessionalStatus(String professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    /**
     * Returns Object; callers needing text should check instanceof String, since a non-String
     * value cast to String throws ClassCastException.
     */
    public Object getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(Object attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public Object getAttachmentDept_dictText() {
        return attachmentDept_dictText;
    }

    public void setAttachmentDept_dictText(Object attachmentDept_dictText) {
        this.attachmentDept_dictText = attachmentDept_dictText;
    }

    public String getCredentialsType_dictText() {
        return credentialsType_dictText;
    }

    public void setCredentialsType_dictText(String credentialsType_dictText) {
        this.credentialsType_dictText = credentialsType_dictText;
    }

    public Object getSecUnit() {
        return secUnit;
    }

    public void setSecUnit(Object secUnit) {
        this.secUnit = secUnit;
    }

    public String getAssignStatus() {
        return assignStatus;
    }

    public void setAssignStatus(String assignStatus) {
        this.assignStatus = assignStatus;
    }

    /**
     * id and userId are distinct fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getGrade_dictText() {
        return grade_dictText;
    }

    public void setGrade_dictText(Object grade_dictText) {
        this.grade_dictText = grade_dictText;
    }

    public String getBirth() {
        return birth;
    }

    /**
     * Stores the text as given; an unparsable or empty value is accepted and only fails in code
     * that later parses it.
     */
    public void setBirth(String birth) {
        this.birth = birth;
    }

    public Object getMajorType() {
        return majorType;
    }

    public void setMajorType(Object majorType) {
        this.majorType = majorType;
    }

    public String getEducationStatus() {
        return educationStatus;
    }

    public void setEducationStatus(String educationStatus) {
        this.educationStatus = educationStatus;
    }

    public Object getBirthArea() {
        return birthArea;
    }

    public void setBirthArea(Object birthArea) {
        this.birthArea = birthArea;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Object getGrade() {
        return grade;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public String getEmployStatus_dictText() {
        return employStatus_dictText;
    }

    public void setEmployStatus_dictText(String employStatus_dictText) {
        this.employStatus_dictText = employStatus_dictText;
    }

    public String getEmployStatus() {
        return employStatus;
    }

    public void setEmployStatus(String employStatus) {
        this.employStatus = employStatus;
    }

    public String getHouseCity() {
        return houseCity;
    }

    public void setHouseCity(String houseCity) {
        this.houseCity = houseCity;
    }

    /**
     * Returns whatever object was stored, which may be a collection, a single value or null.
     */
    public Object getHobby() {
        return hobby;
    }

    public void setHobby(Object hobby) {
        this.hobby = hobby;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getBpmStatus() {
        return bpmStatus;
    }

    public void setBpmStatus(Object bpmStatus) {
        this.bpmStatus = bpmStatus;
    }

    public Object getOldSign() {
        return oldSign;
    }

    public void setOldSign(Object oldSign) {
        this.oldSign = oldSign;
    }

    public String getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    /**
     * The returned reference is the stored one, so if it is a mutable list, adding to it changes
     * this object's content.
     */
    public Object getHeadParamList() {
        return headParamList;
    }

    public void setHeadParamList(Object headParamList) {
        this.headParamList = headParamList;
    }

    public String getTrainingStatus() {
        return trainingStatus;
    }

    public void setTrainingStatus(String trainingStatus) {
        this.trainingStatus = trainingStatus;
    }

    public String getWorksStatus() {
        return worksStatus;
    }

    public void setWorksStatus(String worksStatus) {
        this.worksStatus = worksStatus;
    }

    public Object getOldPhoto() {
        return oldPhoto;
    }

    public void setOldPhoto(Object oldPhoto) {
        this.oldPhoto = oldPhoto;
    }

    public String getStatus_dictText() {
        return status_dictText;
    }

    public void setStatus_dictText(String status_dictText) {
        this.status_dictText = status_dictText;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Returns a primitive int, so an object whose setter was never called reports 0 rather than
     * null.
     */
    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Replaces the per-instance value; other instances keep their own.
     */
    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getOrganization_dictText() {
        return organization_dictText;
    }

    public void setOrganization_dictText(String organization_dictText) {
        this.organization_dictText = organization_dictText;
    }

    public String getArchivesStatus() {
        return archivesStatus;
    }

    public void setArchivesStatus(String archivesStatus) {
        this.archivesStatus = archivesStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPost_dictText() {
        return post_dictText;
    }

    public void setPost_dictText(String post_dictText) {
        this.post_dictText = post_dictText;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Stored verbatim; no time zone or format is applied, so callers compare or display the raw
     * text.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public Object getSignUnit() {
        return signUnit;
    }

    public void setSignUnit(Object signUnit) {
        this.signUnit = signUnit;
    }

    /**
     * Returns the text last set, or null on a fresh instance.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getAttachmentEndDate() {
        return attachmentEndDate;
    }

    public void setAttachmentEndDate(Object attachmentEndDate) {
        this.attachmentEndDate = attachmentEndDate;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public Object getJobId_dictText() {
        return jobId_dictText;
    }

    public void setJobId_dictText(Object jobId_dictText) {
        this.jobId_dictText = jobId_dictText;
    }

    public String getDispatchingUnit_dictText() {
        return dispatchingUnit_dictText;
    }

    public void setDispatchingUnit_dictText(String dispatchingUnit_dictText) {
        this.dispatchingUnit_dictText = dispatchingUnit_dictText;
    }

    public String getOnTheJobState_dictText() {
        return onTheJobState_dictText;
    }

    public void setOnTheJobState_dictText(String onTheJobState_dictText) {
        this.onTheJobState_dictText = onTheJobState_dictText;
    }

    public String getHouseCity_dictText() {
        return houseCity_dictText;
    }

    public void setHouseCity_dictText(String houseCity_dictText) {
        this.houseCity_dictText = houseCity_dictText;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCredentialsType() {
        return credentialsType;
    }

    public void setCredentialsType(String credentialsType) {
        this.credentialsType = credentialsType;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public Object getAttachmentStartDate() {
        return attachmentStartDate;
    }

    public void setAttachmentStartDate(Object attachmentStartDate) {
        this.attachmentStartDate = attachmentStartDate;
    }

    /**
     * Reads zjWorkTime only; zj8WorkTime has its own getter below.
     */
    public String getZjWorkTime() {
        return zjWorkTime;
    }

    public void setZjWorkTime(String zjWorkTime) {
        this.zjWorkTime = zjWorkTime;
    }

    public Object getPoliticalTime() {
        return politicalTime;
    }

    public void setPoliticalTime(Object politicalTime) {
        this.politicalTime = politicalTime;
    }

    public String getEntryChannels() {
        return entryChannels;
    }

    public void setEntryChannels(String entryChannels) {
        this.entryChannels = entryChannels;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPatentStatus() {
        return patentStatus;
    }

    public void setPatentStatus(String patentStatus) {
        this.patentStatus = patentStatus;
    }

    public Object getSequenceType_dictText() {
        return sequenceType_dictText;
    }

    public void setSequenceType_dictText(Object sequenceType_dictText) {
        this.sequenceType_dictText = sequenceType_dictText;
    }

    /**
     * No calculation is done here; the value is whatever setBirthAndAge last received.
     */
    public Object getBirthAndAge() {
        return birthAndAge;
    }

    public void setBirthAndAge(Object birthAndAge) {
        this.birthAndAge = birthAndAge;
    }

    public String getRewardPunishStatus() {
        return rewardPunishStatus;
    }

    public void setRewardPunishStatus(String rewardPunishStatus) {
        this.rewardPunishStatus = rewardPunishStatus;
    }

    public String getIsWork_dictText() {
        return isWork_dictText;
    }

    public void setIsWork_dictText(String isWork_dictText) {
        this.isWork_dictText = isWork_dictText;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public String getContactArea() {
        return contactArea;
    }

    public void setContactArea(String contactArea) {
        this.contactArea = contactArea;
    }

    public String getAchievementsStatus() {
        return achievementsStatus;
    }

    public void setAchievementsStatus(String achievementsStatus) {
        this.achievementsStatus = achievementsStatus;
    }

    public String getEntryChannels_dictText() {
        return entryChannels_dictText;
    }

    public void setEntryChannels_dictText(String entryChannels_dictText) {
        this.entryChannels_dictText = entryChannels_dictText;
    }

    public Object getSequence() {
        return sequence;
    }

    public void setSequence(Object sequence) {
        this.sequence = sequence;
    }

    public Object getJobId() {
        return jobId;
    }

    public void setJobId(Object jobId) {
        this.jobId = jobId;
    }

    public Object getAttachmentDept() {
        return attachmentDept;
    }

    public void setAttachmentDept(Object attachmentDept) {
        this.attachmentDept = attachmentDept;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Object getSequenceType() {
        return sequenceType;
    }

    public void setSequenceType(Object sequenceType) {
        this.sequenceType = sequenceType;
    }

    public String getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }

    public Object getWorkStatus_dictText() {
        return workStatus_dictText;
    }

    /**
     * Takes Object, so this accepts a value of a different type than the String-typed _dictText
     * setters around it.
     */
    public void setWorkStatus_dictText(Object workStatus_dictText) {
        this.workStatus_dictText = workStatus_dictText;
    }

    public String getGradeType_dictText() {
        return gradeType_dictText;
    }

    public void setGradeType_dictText(String gradeType_dictText) {
        this.gradeType_dictText = gradeType_dictText;
    }

    public String getLanguageStatus() {
        return languageStatus;
    }

    public void setLanguageStatus(String languageStatus) {
        this.languageStatus = languageStatus;
    }

    public String getDepartment_dictText() {
        return department_dictText;
    }

    public void setDepartment_dictText(String department_dictText) {
        this.department_dictText = department_dictText;
    }

    public String getThesisStatus() {
        return thesisStatus;
    }

    public void setThesisStatus(String thesisStatus) {
        this.thesisStatus = thesisStatus;
    }

    public Object getAttachmentStatus_dictText() {
        return attachmentStatus_dictText;
    }

    public void setAttachmentStatus_dictText(Object attachmentStatus_dictText) {
        this.attachmentStatus_dictText = attachmentStatus_dictText;
    }

    public String getInThreeCompanyTime() {
        return inThreeCompanyTime;
    }

    public void setInThreeCompanyTime(String inThreeCompanyTime) {
        this.inThreeCompanyTime = inThreeCompanyTime;
    }

    public String getHouseType_dictText() {
        return houseType_dictText;
    }

    public void setHouseType_dictText(String houseType_dictText) {
        this.houseType_dictText = houseType_dictText;
    }

    public String getDispatchingUnit() {
        return dispatchingUnit;
    }

    public void setDispatchingUnit(String dispatchingUnit) {
        this.dispatchingUnit = dispatchingUnit;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getPerformanceStatus() {
        return performanceStatus;
    }

    public void setPerformanceStatus(String performanceStatus) {
        this.performanceStatus = performanceStatus;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getDemobilizedStatus() {
        return demobilizedStatus;
    }

    public void setDemobilizedStatus(String demobilizedStatus) {
        this.demobilizedStatus = demobilizedStatus;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMarry_dictText() {
        return marry_dictText;
    }

    public void setMarry_dictText(String marry_dictText) {
        this.marry_dictText = marry_dictText;
    }

    public Object getAttachmentOrg_dictText() {
        return attachmentOrg_dictText;
    }

    public void setAttachmentOrg_dictText(Object attachmentOrg_dictText) {
        this.attachmentOrg_dictText = attachmentOrg_dictText;
    }

    public String getPolitical_dictText() {
        return political_dictText;
    }

    public void setPolitical_dictText(String political_dictText) {
        this.political_dictText = political_dictText;
    }

    public Object getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Object workStatus) {
        this.workStatus = workStatus;
    }

    public String getUserType_dictText() {
        return userType_dictText;
    }

    public void setUserType_dictText(String userType_dictText) {
        this.userType_dictText = userType_dictText;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    /**
     * Returns the stored text unmasked and unchanged.
     */
    public String getCredentialsNum() {
        return credentialsNum;
    }

    public void setCredentialsNum(String credentialsNum) {
        this.credentialsNum = credentialsNum;
    }

    public String getIsSingleChild_dictText() {
        return isSingleChild_dictText;
    }

    public void setIsSingleChild_dictText(String isSingleChild_dictText) {
        this.isSingleChild_dictText = isSingleChild_dictText;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getRace_dictText() {
        return race_dictText;
    }

    public void setRace_dictText(String race_dictText) {
        this.race_dictText = race_dictText;
    }

    public Object getApprove_dictText() {
        return approve_dictText;
    }

    public void setApprove_dictText(Object approve_dictText) {
        this.approve_dictText = approve_dictText;
    }

    /**
     * Reads zj8WorkTime, not zjWorkTime.
     */
    public String getZj8WorkTime() {
        return zj8WorkTime;
    }

    public void setZj8WorkTime(String zj8WorkTime) {
        this.zj8WorkTime = zj8WorkTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Object getAttachmentOrg() {
        return attachmentOrg;
    }

    public void setAttachmentOrg(Object attachmentOrg) {
        this.attachmentOrg = attachmentOrg;
    }

    /**
     * Accessor name follows the get prefix because the field is a String; a boolean field would
     * more commonly use is.
     */
    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getOnTheJobState() {
        return onTheJobState;
    }

    public void setOnTheJobState(String onTheJobState) {
        this.onTheJobState = onTheJobState;
    }

    public Object getApprove() {
        return approve;
    }

    public void setApprove(Object approve) {
        this.approve = approve;
    }

    public String getBlood_dictText() {
        return blood_dictText;
    }

    public void setBlood_dictText(String blood_dictText) {
        this.blood_dictText = blood_dictText;
    }

    /**
     * Returns Object; convert explicitly before numeric use, since a String such as "30" would not
     * unbox to a number.
     */
    public Object getAge() {
        return age;
    }

    /**
     * Accepts any object; no range check is made, so negative or non-numeric values are stored as
     * given.
     */
    public void setAge(Object age) {
        this.age = age;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public Object getRemarks() {
        return remarks;
    }

    /**
     * Last setter; like the others it replaces the reference and returns nothing.
     */
    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }


}
