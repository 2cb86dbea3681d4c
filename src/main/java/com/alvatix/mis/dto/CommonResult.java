package com.alvatix.mis.dto;

/**
 * The server's reply envelope {success, code, message, result}; result holds the payload of type
 * T. The view models also build one by hand for failures (success false, code -1001 or -1000).
 */
public class CommonResult<T> {

    private boolean success;

    private int code;

    private String message;

    private T result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }
}
