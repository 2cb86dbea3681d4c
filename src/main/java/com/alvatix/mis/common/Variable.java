/*
 * Base addresses for the service, web pages and preview server; the fields are static but not
 * final, so they can be reassigned at run time.
 */
package com.alvatix.mis.common;

public class Variable {
    public static String BASE_URL = "https://www.portal.example";
    public static String BASE_URL_FR = "https://www.portal.example";
    public static String BASE_URL_WEB = "https://www.portal.example/app";
    public static String BASE_URL_PREVIEW = "http://203.0.113.10:8012";

}
