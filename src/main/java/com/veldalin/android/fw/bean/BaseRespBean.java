package com.veldalin.android.fw.bean;

/**
 * 服务器返回的统一格式: {"status":1,"info":"","data":...}
 */
public class BaseRespBean<T> {

    private int status;
    private String info;
    private T data;

    /**
     * status 为 1 表示成功
     */
    public boolean isSuccess() {
        // Any other status, including 0 when the field is missing, is failure.
        return status == 1;
    }

    public T getData() {
        return data;
    }
}
