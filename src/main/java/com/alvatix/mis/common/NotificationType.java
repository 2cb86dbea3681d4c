/*
 * Notification type keys whose literals mix lowercase and uppercase spellings, so anything
 * comparing against them has to match the case of each value exactly.
 */
package com.alvatix.mis.common;

/**
 * application notification type
 */
public interface NotificationType {
    String NEWS = "news";
    String ACTIVITI = "activiti";
    String PARTY = "party";
    String THIRD_PLATFORM = "thirdPlatform";
    String ACTIVITY_AUTO = "activity_auto";
    String WEEK_REPORT_APPROVE = "week_report_approve";
    String WEEK_REPORT_MYWEEKLY = "week_report_myweekly";
    /**
     * Uppercase here, unlike the project_planning_Task and project_planning_task codes in BusType
     * and WorkspaceCode.
     */
    String PROJECT_PLANNING_TASK = "PROJECT_PLANNING_TASK";
    String SUBCONTRACTOR_ASSESSMENT_TASK = "SUBCONTRACTOR_ASSESSMENT_TASK";

    /** 开工令 */
    String LEVY_DEMOLITION_CHANGE = "LEVY_DEMOLITION_CHANGE";

    /** 砼养护 */
    String CONCRETE_CURING_REMIND = "concrete_curing_remind";

    /**  施工总进度计划  */
    String PROJECT_SCHEDULE_TASK = "PROJECT_SCHEDULE_TASK";
}
