/*
 * Checked exception for network failures; BaseHttpMgr raises it with no message when the device
 * reports no connection.
 */
package com.alvatix.mis.net.exception;

/**
 * 自定义-通用异常处理-网络相关
 */
public class NetException extends Exception {

    public NetException() {
        super();
    }

    public NetException(String message) {
        super(message);
    }

    public NetException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetException(Throwable cause) {
        super(cause);
    }
}
