/*
 * Three process status codes as strings, ordered from awaiting submission through in progress to
 * completed.
 */
package com.alvatix.mis.common;

public interface ProcessStatus {
    // 待提交
    String TO_BE_SUBMITTED = "1";
    // 进行中
    String PROCESSING = "2";
    // 已完成
    String COMPLETED = "3";
}
