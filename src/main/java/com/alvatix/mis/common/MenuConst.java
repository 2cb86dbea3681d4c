/*
 * String identifiers for top-level menu modules: one short literal plus long numeric-looking ids
 * kept as strings, so they are compared as text rather than parsed as numbers.
 */
package com.alvatix.mis.common;

/**
 * Interface fields are implicitly public static final, so each id is a compile-time constant
 * inlined into calling code, and changing a value needs those callers rebuilt; the numeric ids
 * exceed int range and would need long if ever parsed.
 */
public interface MenuConst {
    /** 更多 */
    String MORE = "more";

    /** 企业运营 */
    String ENTERPRISE = "1266272054031908866";

    /** 市场营销管理 */
    String MARKETING_MANAGEMENT = "1261486361426493441";

    /** 法律风控 */
    String LEGAL = "1237575309118894082";

    /** 人才管理 */
    String PERSON = "1239517120209084417";

    /** 安全生产 */
    String SECURITY = "1243360648701894657";

    /** 技术科研 */
    String TECHNOLOGY = "1247402070417563650";

    /** 投资管理 */
    String INVESTMENT = "1245544786334801921";

    /** 项目成本管理 */
    String COST = "1270248067594141697";

    /** 物资设备管理 */
    String SUPPLIES = "1237978071363198978";

    /** 设计采购管理 */
    String DESIGN = "1262196921554141186";

    /** 项目施工管理 */
    String PROJECT_CONSTRUCTION_MANAGEMENT = "1249935152303529986";

    /** 项目施工管理策划 */
    String PROJECT_CONSTRUCTION_MANAGEMENT_PLAN = "1259009122877190145";

    /** 资本运营 */
    String CAPITAL = "1268104504488116226";

    /** 党风党纪管理 */
    String DISCIPLINARY = "1264105513739751426";

    /** 办公模块 */
    String OFFICE = "1262569140159479810";

    /** 信息化管理 */
    String INFORMATION_MANAGEMENT = "1268367564461195265";

    /** 功能模块 */
    String MODULES = "1262645853476323330";

    /** OA协同工具 */
    String MODULES_EOA_CMS = "1268360239855890434";

    /** 人事招聘 */
    String RECRUITMENT_MANAGEMENT = "1316256556296306689";

}
