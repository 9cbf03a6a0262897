/*
 * Holds a class name read from the "className" key. An absent key gives an empty string, and a
 * null object throws.
 */
package com.app.libs.bean;

import org.json.JSONObject;

/**
 * 班级
 */
public class ClassModle extends BaseModle {
    private String className;

    public ClassModle(JSONObject object) {
        setClassName(object.optString("className"));
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
