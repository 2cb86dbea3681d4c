/*
 * Warning levels named by lowercase colour strings, from red to blue.
 */
package com.alvatix.mis.common;

public interface WarningLevel {
    String RED = "red";
    String ORANGE = "orange";
    String YELLOW = "yellow";
    String BLUE = "blue";
}
