package com.alvatix.mis.common;

/**
 * Codes 1 to 4 as strings; "1" matches ProcessStatus.TO_BE_SUBMITTED.
 */
public interface TaskStatus {
    // 1 待提交、2 验证中、3 已通过、4 未通过
    String TO_BE_SUBMITTED = "1";
    String VALIDATING = "2";
    String PASSED = "3";
    String NOT_PASS = "4";

}
