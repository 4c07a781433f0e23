/*
 * Generic result wrapper holding a string status, an info message and a typed payload. getOkBean
 * creates one already marked as successful, and getStatusCode turns the string status into an int
 * for comparison.
 */
package com.soltavan.roundball.model;

/**
 * 请求结果：status 为 "1" 表示成功，"-100" 表示失败；object 是结果数据，info 是说明文字
 */
public class ResponseBean<T> {
    private static final String STATUS_OK = "1";
    private static final String STATUS_ERROR = "-100";

    private String status;
    private String info;
    private T object;

    /**
     * The type argument is inferred at the call site. info and object start as null.
     */
    public static <T> ResponseBean<T> getOkBean() {
        ResponseBean<T> bean = new ResponseBean<>();
        bean.setStatusOK();
        return bean;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusOK() {
        status = STATUS_OK;
    }

    public void setStatusError() {
        status = STATUS_ERROR;
    }

    /**
     * status 的数值；未设置或不是数字时按失败（-100）
     */
    public int getStatusCode() {
        // "1" gives 1. A null status or a value such as "ok" throws NumberFormatException here and
        // is mapped to -100, so an unset status reads as failure.
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return Integer.parseInt(STATUS_ERROR);
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "ResponseBean{status='" + status + "', info='" + info + "', object=" + object + "}";
    }
}
