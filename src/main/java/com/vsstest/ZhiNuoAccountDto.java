/*
 * Serializable holder for an account name, password, host and port. It is filled either through
 * setters or from a JSONObject whose keys match the field names.
 */
package com.vsstest;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 智诺 (voice module) account from the login answer: {znName, znPassword, ip, port}.
 */
public class ZhiNuoAccountDto implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String znName;
    private String znPassword;
    private String ip;
    private int port;

    public ZhiNuoAccountDto() {
    }

    /**
     * A null object leaves the strings null and the port 0.
     */
    public ZhiNuoAccountDto(JSONObject object) {
        if (null == object) {
            return;
        }
        // optString and optInt fall back to an empty string and 0 when a key is missing, so a
        // non-null object leaves no field null.
        setZnName(object.optString("znName"));
        setZnPassword(object.optString("znPassword"));
        setIp(object.optString("ip"));
        setPort(object.optInt("port"));
    }

    public String getZnName() {
        return znName;
    }

    public void setZnName(String znName) {
        this.znName = znName;
    }

    public String getZnPassword() {
        return znPassword;
    }

    public void setZnPassword(String znPassword) {
        this.znPassword = znPassword;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
