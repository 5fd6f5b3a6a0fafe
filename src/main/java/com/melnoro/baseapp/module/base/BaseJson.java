package com.melnoro.baseapp.module.base;

/**
 * The envelope every endpoint returns: {"code":200,"message":"…","data":…,"values":…}.
 * The second type slot is never read.
 */
public class BaseJson<D, X, V> {

    public static final int CODE_OK = 200;

    private int code;
    private String message;
    private D data;
    private V values;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public D getData() {
        return data;
    }

    public V getValues() {
        return values;
    }
}
