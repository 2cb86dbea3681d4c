/*
 * Read-only event that pairs an int key with optional data. The constructor is private, so events
 * come only from the two factories, and the key-only factory leaves the data null.
 */
package com.alvatix.mis.rxbus;

/**
 * RxBus 事件：key 为事件编号，value 为可选的附带数据
 */
public class RxBean {

    private int key;
    private Object value;

    private RxBean(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static RxBean instance(int key) {
        return new RxBean(key, null);
    }

    public static RxBean instance(int key, Object value) {
        return new RxBean(key, value);
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
