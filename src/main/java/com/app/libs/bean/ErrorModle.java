/*
 * Holds the code and message of a failed reply. The code stays 0 and the message null when they
 * are never set.
 */
package com.app.libs.bean;

/**
 * The "error" member of a failed reply: {"code":701,"message":"..."}.
 */
public class ErrorModle extends BaseModle {
    private int code;
    private String message;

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
}
