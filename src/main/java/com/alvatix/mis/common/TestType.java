/*
 * Two string codes telling a detected test result from a not-detected one.
 */
package com.alvatix.mis.common;

public interface TestType {
    String DETECTED = "1";
    String NOT_DETECTED = "2";
}
