/*
 * Holds one filter choice as an id and a display name. An id that is never set stays 0, the same
 * value as the 不限 choice.
 */
package com.app.libs.bean;

/**
 * 筛选菜单项 (教材版本 / 科目 / 学期). Id 0 means "不限".
 */
public class ClassifyModle extends BaseModle {
    private long id;
    private String name;

    public ClassifyModle() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
