package com.oblafen.change.voice.network.bean;

/**
 * The envelope of every server answer: a code (200 success, 405 login expired), a message and the
 * payload.
 */
public class BaseResultData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
