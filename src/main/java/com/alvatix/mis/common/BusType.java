/*
 * String business-type codes; the first two equal the matching WorkspaceCode values, while the
 * planning-task code differs from WorkspaceCode only in letter case.
 */
package com.alvatix.mis.common;

public interface BusType {
    String PROJECT_MASTER_SCHEDULE = "project_master_schedule";
    String LEVY_DEMOLITION_CHANGE = "levy_demolition_change";

    /**  项目策划任务:project_planning_Task */
    String PROJECT_PLANNING_TASK = "project_planning_Task";

    /** 分包项目考核 */
    String SUBCONTRACTOR_PROJECT_ASSESSMENT = "subcontractor_project_assessment";
}
