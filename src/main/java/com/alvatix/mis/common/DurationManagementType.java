/*
 * Integer codes for duration-management categories; the values are not contiguous, with 5
 * following 2.
 */
package com.alvatix.mis.common;

public interface DurationManagementType {
    /** 总工期 */
    int TOTAL = 1;
    /** 年度工期 */
    int YEAR = 2;
    /** 开工令 */
    int LEVY_DEMOLITION_CHANGE = 5;
}
