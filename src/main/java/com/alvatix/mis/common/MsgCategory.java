/*
 * Message category codes held as numeric strings; the values skip 4, 6 and 8 to 11 and use 100 for
 * the catch-all other category.
 */
package com.alvatix.mis.common;

public interface MsgCategory {
    /** 公告 */
    String NOTICE = "1";

    /** 流程提醒 */
    String PROCESS_REMINDER = "2";

    /** 项目管理 */
    String PROJECT_MANAGEMENT = "3";

    /** 技术管理 */
    String TECHNOLOGY_MANAGEMENT = "5";

    /** 审计管理 */
    String AUDIT_MANAGEMENT = "7";

    /** 第三方平台提醒 */
    String THIRD_PLATFORM_REMINDER =  "12";

    /** 党建文化 */
    String PARTY_BUILDING_LEADING = "13";

    /** 其他 */
    String OTHER_REMINDER = "100";
}
