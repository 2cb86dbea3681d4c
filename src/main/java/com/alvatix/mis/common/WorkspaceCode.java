/*
 * Workspace codes; the first two equal the matching BusType values, while the planning-task code
 * here is all lowercase.
 */
package com.alvatix.mis.common;

public interface WorkspaceCode {
    String PROJECT_MASTER_SCHEDULE = "project_master_schedule";
    String LEVY_DEMOLITION_CHANGE = "levy_demolition_change";

    /** 项目策划任务 */
    String PROJECT_PLANNING_TASK = "project_planning_task";
}
