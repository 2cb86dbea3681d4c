/*
 * Two negative int codes: undefined-response error and network-request error.
 */
package com.alvatix.mis.net.common;

public class HttpErrorCode {
    /**
     * 响应未定义的错误
     */
    public final static int UNKNOWN_ERROR = -1000;
    /**
     * 网络请求错误
     */
    public final static int NETWORK_ERROR = -1001;
}
