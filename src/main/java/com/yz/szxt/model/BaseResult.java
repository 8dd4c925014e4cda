/*
 * Generic response envelope: T is the payload type, and with only the default constructor the
 * fields arrive by plain assignment.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * The server's wrapper: a code (200 on success), its message and the data.
 */
public class BaseResult<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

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
