/*
 * Holds the app's network string constants: base hosts for production, pre-production and test
 * servers, plus relative paths for server endpoints (the "/jeecg-boot/..." and "/webroot/..."
 * ones) and for hash-routed web pages (the "/#/..." ones). None of the relative paths names a
 * host, so each must be joined to one of the bases before use. Many paths contain brace tokens
 * such as {id} that this class never fills in, so the caller must replace them first. Every field
 * is a public static final String, so there is no shared mutable state and no call order to
 * respect.
 */
package com.alvatix.mis.net.common;

/**
 * Each field is a compile-time constant String, so Java copies its value into every class that
 * reads it, and an edited value only takes effect once those classes are recompiled.
 */
public class HttpConst {
    /**
     * External pre-production host; BASE_URL_WEB_PRE_PRODUCTION below holds the identical string,
     * so changing this host means editing both.
     */
    public final static String BASE_URL_PRE_PRODUCTION = "https://uat.mis-portal.example";//外网预生产测试环境地址
    public final static String BASE_URL_TEST = "http://test.mis-portal.example";//内网测试环境地址
    public final static String BASE_URL_WEB_PRE_PRODUCTION = "https://uat.mis-portal.example";//外网预生产测试环境地址
    /**
     * The test host followed by "/app", mirroring how BASE_URL_WEB extends BASE_URL, but written
     * out literally, so it does not follow edits to BASE_URL_TEST.
     */
    public final static String BASE_URL_WEB_TEST = "http://test.mis-portal.example/app";//内网测试环境地址WEB访问地址
    /**
     * External production host and the root from which BASE_URL_FR and BASE_URL_WEB are built, so
     * editing it moves both of them too.
     */
    public final static String BASE_URL = "https://www.mis-portal.example";//外网正式环境地址
    public final static String BASE_URL_FR = BASE_URL;
    /**
     * BASE_URL with "/app" appended and no trailing slash, so any route joined to it must bring
     * its own leading slash, as the "/#/..." constants do.
     */
    public final static String BASE_URL_WEB = BASE_URL + "/app";//WEB访问地址
    /**
     * The only base here that ends in "/", which is why USER_AGREEMENT_URL and PRIVACY_POLICY_URL
     * append their paths without a leading slash.
     */
    public final static String BASE_URL_PIC = "https://pic.mis-portal.example/";
    /**
     * A complete address rather than a path, so it needs no base joined to it.
     */
    public final static String PGY_UPDATE_URL = "https://www.pgyer.com/YOUR_APP_KEY";
    /**
     * Fixed test host with an explicit port; unlike BASE_URL_FR it is not derived from any other
     * constant.
     */
    public final static String BASE_URL_FR_TEST = "http://192.168.18.213:8091";
    /**
     * Paths with the "/jeecg-boot" prefix are server paths relative to a base host, and none of
     * them carries a host of its own.
     */
    public static final String HOME_APP_MENU_URL = "/jeecg-boot/sys/permission/getAppMenu";
    public static final String HOME_SITE_INFO_URL = "/jeecg-boot/cms/eoaCmsSite/getSiteInfo";
    public static final String UPLOAD_IMAGE = "/jeecg-boot/sys/common/upload";
    public static final String USER_DEPART_LIST_URL = "/jeecg-boot/sys/user/userDepartList";
    public static final String GET_CURRENT_USER_DEPARTS_URL = "/jeecg-boot/sys/user/getCurrentUserDeparts";
    public static final String LOGOUT_URL = "/jeecg-boot/sys/logout";
    public static final String SELECT_DEPART_URL = "/jeecg-boot/sys/selectDepart";
    public static final String USER_INFO_BY_ID_URL = "/jeecg-boot/sys/user/queryById";
    /**
     * Paths starting with "/#/" are hash-fragment routes: everything after "#" stays on the
     * client, so the server only sees the base they are appended to.
     */
    public static final String CURRICULUM_VITAE_URL = "/#/resume/personResume";
    public static final String SCORE_URL = "/#/main/scoresystem";
    /**
     * The five TAB_* routes, counting TAB_LAUNCH_URL below, all sit under "/#/main/".
     */
    public static final String TAB_HOME_URL = "/#/main/home";
    public static final String TAB_PERSONAL_URL = "/#/main/personalHome";
    public static final String TAB_WORK_BENCH_URL = "/#/main/work";
    public static final String TAB_APPROVAL_URL = "/#/main/wait";

    public static final String TAB_LAUNCH_URL = "/#/main/process";
    public static final String LOGIN_URL = "/jeecg-boot/sys/mLogin";
    /**
     * Already carries a fixed query string, so any further parameter must be joined with "&", not
     * "?".
     */
    public static final String GET_VERSION_URL = "/jeecg-boot/system/appVersion/current?type=1";
    public static final String SALARY_SLIP_URL = "/#/main/bill";
    /**
     * The {taskId} and {instanceId} tokens are plain text that the caller must replace, while
     * from=notice stays fixed; with taskId 7 and instanceId 9 the tail reads
     * "?taskId=7&instanceId=9&from=notice".
     */
    public static final String PUSH_ACTIVITI_URL = "/#/main/myNewTaskDetail?taskId={taskId}&instanceId={instanceId}&from=notice";

    public static final String MEAL_INTENTION_URL = "/#/main/MealIntentionStatisticsList";
    /**
     * 就餐意向登记记录
     */
    public static final String GET_DINING_INTENTION_URL = "/jeecg-boot/office/diningIntentionRegistration/getMyDiningIntentionRecords";
    /**
     * 就餐意向登记编辑
     */
    public static final String EDIT_URL = "/jeecg-boot/office/diningIntentionRegistration/edit";
    public static final String INVOICE_URL = "/#/invoice/invoiceInfo";
    /**
     * Joined at compile time to BASE_URL_PIC, which ends in "/", so exactly one slash separates
     * host and "information/"; a leading slash here would double it.
     */
    public static final String USER_AGREEMENT_URL = BASE_URL_PIC + "information/userAgreement_1606981697122.html";
    /**
     * Same join as USER_AGREEMENT_URL, differing only in the file name.
     */
    public static final String PRIVACY_POLICY_URL = BASE_URL_PIC + "information/privacyPolicy_1606981638267.html";
    /**
     * 报表下载地址
     */
    public static final String FR_EXPORT_URL = "/webroot/decision/view/report?viewlet=word_leading-out/concrete_strength.cpt&op=write_plus&format=image&extype=JPG&id={id}&t={timestamp}&username={username}";
    /**
     * Unlike FR_EXPORT_URL, the viewlet path here writes its slash as "%252F", which one URL
     * decode turns into "%2F" and a second into "/"; the id, timestamp and username tokens still
     * need replacing as in FR_EXPORT_URL.
     */
    public static final String FR_EXPORT_ALL_URL = "/webroot/decision/view/report?viewlet=word_leading-out%252Fst_rebound.cpt&op=write_plus&format=image&extype=JPG&id={id}&t={timestamp}&username={username}";
    /**
     * 员工入职信息
     */
    public static final String ENTRY_INFO_URL = "/#/personnelEntry/baseInfo";

    /**
     * Three tokens, busId, anntId and id, sit inside the hash fragment, so their values reach the
     * client page rather than the server, and a value containing "&" would be read as a new
     * parameter unless encoded.
     */
    public final static String PUSH_PARTY_URL = "/#/main/partyMemberBirthday/workDepartmentDate?busId={busId}&anntId={anntId}&id={id}";
    /**
     * Only id is a token; page=notice is fixed text.
     */
    public final static String PUSH_NEWS_URL = "/#/form/columnDetail?id={id}&page=notice";
    /**
     * 分包评价单位执行文件
     */
    public final static String PUSH_SUBCONTRACTOR_ASSESSMENT_URL = "/#/main/subcontractorAssessment";
    /**
     * 周报执行文件
     */
    public final static String PUSH_WEEK_REPORT_MYWEEKLY_URL = "/#/weekly/myWeekly";

    /**
     * A fixed route with no token; the trailing "/1" segment is part of the constant, not filled
     * in at run time.
     */
    public final static String PUSH_WEEK_REPORT_APPROVE_URL = "/#/weekly/approval/1";

    /**
     * Shares the "/#/weekly/" prefix with the two PUSH_WEEK_REPORT_* routes above.
     */
    public final static String WEEKLY_REPORT_URL = "/#/weekly/weekly";
    //通过部门查询人员列表
    public final static String GET_STAFF_LIST_URL = "/jeecg-boot/sys/user/queryByOrgCodeForAddressList?pageNo={pageNo}&pageSize={pageSize}";
    /**
     * Carries no query string or token, unlike its neighbours GET_STAFF_LIST_URL and
     * GET_DEPART_SEARCH_BY_URL.
     */
    public static final String GET_DEPART_QUERY_URL = "/jeecg-boot/sys/sysDepart/queryTreeList";
    // 部门人员查询
    public static final String GET_DEPART_SEARCH_BY_URL = "/jeecg-boot/sys/sysDepart/searchBy?keyWord={keyWord}";
    /**
     * 获取字典项
     */
    public static final String GET_DICT_ITEM = "/jeecg-boot/sys/dict/getDictItems/{type}";
    /**
     * 按字典编码获取字典项
     */
    public static final String GET_DICT_ITEMS_URL = "/jeecg-boot/sys/dict/getDictItems/{dictCode}";

    /**
     * 修改密码
     */
    public static final String CHANGE_PASSWORD_URL = "/jeecg-boot/sys/user/updatePassword";

    /**
     * 条码扫码获取详情
     */
    public static final String GET_CONCRETE_STRENGTH_EDIT_INFO_BY_ID_V2 = "/jeecg-boot/concreteStrengthTesting/queryById?id={id}";

    /**
     * 条码获取详情后，编辑
     */
    public static final String PUT_CONCRETE_STRENGTH_EDIT_INFO_EDIT = "/jeecg-boot/concreteStrengthTesting/mobileEdit";

    /**
     * 按浇筑ID获取混凝土强度试块信息
     */
    public static final String GET_CONCRETE_STRENGTH_BY_POUR_ID_V2 = "/jeecg-boot/concreteStrengthTesting/mobileSelectByPourId?pourId={pourId}";

    /**
     * 结构类型编辑
     */
    public static final String PUT_CONCRETE_STRENGTH_STRUCTURE_TYPE_EDIT_V2 = "/jeecg-boot/sub/concreteStrengthTestingType/edit";

    /**
     * 混凝土强度试块信息新增
     */
    public static final String POST_CONCRETE_STRENGTH_EDIT_INFO_ADD = "/jeecg-boot/concreteStrengthTesting/add";

    /**
     * 混凝土强度试块信息列表
     */
    public static final String GET_CONCRETE_STRENGTH_LIST_V2 = "/jeecg-boot/concreteStrengthTesting/mobileList?isTest={isTest}&pageNo={pageNo}&pageSize={pageSize}&componentName={componentName}&actualPourTimeEnd={actualPourTimeEnd}&actualPourTimeStart={actualPourTimeStart}&branchOfficeName={branchOfficeName}&constructionType={constructionType}&createBy={createBy}&createByName={createByName}&projectName={projectName}&supplyConcreteUnit={supplyConcreteUnit}";

    /**
     * 回弹记录列表
     */
    public static final String GET_REBOUND_RECORD_LIST = "/jeecg-boot/rebound/stReboundTestConcreteStrength/list?isTest={isTest}&pageNo={pageNo}&pageSize={pageSize}&componentName={componentName}";

    /**
     * 回弹记录编辑
     */
    public static final String PUT_REBOUND_RECORD_SAVE = "/jeecg-boot/rebound/stReboundTestConcreteStrength/edit";

    /**
     * 回弹记录详情
     */
    public static final String GET_REBOUND_RECORD_BY_ID = "/jeecg-boot/rebound/stReboundTestConcreteStrength/queryById?id={id}";

    /**
     * 待办事项审批界面
     */
    public static final String GET_TASK_DETAIL = "/jeecg-boot/projectPlanningTask/getMobileDetail?id={id}";

    /**
     * 待办事项 审批 更新状态
     */
    public static final String GET_TASK_VERIFICATION = "/jeecg-boot/projectPlanningTask/verification?arrangeId={arrangeId}&opinion={opinion}";

    /**
     * 待办事项 审批 执行
     */
    public static final String GET_TASK_COMMIT = "/jeecg-boot/projectPlanningTask/commit?id={id}&actualStartDate={actualStartDate}&actualEndDate={actualEndDate}&verificationInfo={verificationInfo}";

    /**
     * 第三方平台入口推送
     */
    public final static String PUSH_THIRD_PLATFORM_URL = "/#/pc_menu_list/supervise?platform={platform}&url={url}";
    /**
     * 混凝土养护新增页面
     */
    public final static String PUSH_CONCRETE_ADD_MODAL = "/#/technology/concreteControl/concreteMaintain/addModal?id={id}&state={state}";

    /**
     * 消息中心获取消息内容
     */
    public final static String GET_MESSAGE_CONTENT = "/jeecg-boot/sys/sysAnnouncementSend/getMyAnnouncementSend?msgCategory={msgCategory}&pageNo={pageNo}&pageSize={pageSize}&readFlag={readFlag}&readCount={readCount}";
    /**
     * 消息数量
     */
    public static final String GET_MESSAGE_CENTER_COUNT = "/jeecg-boot/sys/sysAnnouncementSend/getTotalMessageCount";
    /**
     * 标记已读
     */
    public static final String PUT_MARK_AS_READ = "/jeecg-boot/sys/sysAnnouncementSend/editByAnntIdAndUserId";
    /**
     * 全部标记已读
     */
    public static final String PUT_MESSAGE_READ_ALL = "/jeecg-boot/sys/sysAnnouncementSend/readAll/{msgCategory}";

    /**
     * 考勤url
     */
    public static final String ATTENDANCE_MENUS_URL = "/#/main/attendanceMenus/attendancePage";

    /**
     * 下载文档
     */
    public static final String GET_DOWNLOAD_FILE = "/jeecg-boot/cms/eoaCmsArticleExtend/download?_t={_t}&fileUrl={fileUrl}";
    /**
     * 工作空间列表
     */
    public static final String GET_WORKSPACE_LIST = "/jeecg-boot/system/workspace/list";
    /**
     * 项目策划任务列表
     */
    public static final String GET_PROJECT_PLANNING_TASK = "/jeecg-boot/projectPlanningTask/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
    /**
     * 项目年度任务计划列表
     */
    public static final String GET_PROJECT_YEAR_SCHEDULE = "/jeecg-boot/projectSchedule/projectYearSchedule/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
    /**
     * 项目年度任务计划详情
     */
    public static final String GET_PROJECT_YEAR_SCHEDULE_DETAIL = "/jeecg-boot/projectSchedule/projectYearSchedule/getMobileDetail?id={id}";
    /**
     * 编辑项目年度任务计划明细 - 保存
     */
    public static final String PUT_EDIT_PROJECT_YEAR_SCHEDULE_DETAIL_SAVE = "/jeecg-boot/projectSchedule/projectYearSchedule/editProjectScheduleDetail";
    /**
     * 编辑项目总控化计划明细 - 提交
     */
    public static final String POST_EDIT_PROJECT_SCHEDULE_DETAIL_SUBMIT = "/jeecg-boot/projectSchedule/projectMasterSchedule/startMutilProcess";
    /**
     * 延期
     */
    public static final String POST_PROJECT_YEAR_SCHEDULE_DELAY = "/jeecg-boot/projectSchedule/projectYearSchedule/delay";
    /**
     * 项目总控化计划列表
     */
    public static final String GET_PROJECT_MASTER_SCHEDULE = "/jeecg-boot/projectSchedule/projectMasterSchedule/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
    /**
     * 项目总控化计划详情
     */
    public static final String GET_PROJECT_MASTER_SCHEDULE_DETAIL = "/jeecg-boot/projectSchedule/projectMasterSchedule/getMobileDetail?id={id}";
    /**
     * 编辑项目总控化计划明细 - 保存
     */
    public static final String PUT_EDIT_PROJECT_SCHEDULE_DETAIL_SAVE = "/jeecg-boot/projectSchedule/projectMasterSchedule/editProjectScheduleDetail";
    /**
     * 项目总控化计划延期
     */
    public static final String POST_PROJECT_MASTER_SCHEDULE_DELAY = "/jeecg-boot/projectSchedule/projectMasterSchedule/delay";
    /**
     * 项目征收拆迁变更列表
     */
    public static final String GET_LEVY_DEMOLITION_CHANGE_LIST = "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/getMobileList?isShowUnfinished={isShowUnfinished}&pageNo={pageNo}&pageSize={pageSize}";
    /**
     * 项目征收拆迁变更详情
     */
    public static final String GET_LEVY_DEMOLITION_CHANGE_DETAIL = "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/getMobileDetail?id={id}";
    /**
     * 编辑项目征收拆迁变更明细 - 保存
     */
    public static final String PUT_LEVY_DEMOLITION_CHANGE_DETAIL_SAVE = "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/editProjectScheduleDetail";
    /**
     * 项目征收拆迁变更延期
     */
    public static final String POST_LEVY_DEMOLITION_CHANGE_DELAY = "/jeecg-boot/levyDemolitionChange/projectLevyDemolitionChange/delay";
    /**
     * 下拉框查询
     */
    public final static String COMBO_BOX_QUERY_URL = "/jeecg-boot/api/comboBox/query";
    /**
     *用户详情
     */
    public final static String GET_USER_INFO_BY_WORK_NO_URL="/jeecg-boot/user/systemUserApp/getUserInfoByPhone?phone={workNo}";

    /**
     * 自动审批流程
     */
    public final static String GET_AUTOMATIC_APPROVAL="/jeecg-boot/informationize/individual/taskDeal?taskId={taskId}&workNo={workNo}";

}
