package com.app.libs.bean;

/**
 * 已开通VIP的孩子. Serializable only (not Parcelable): it travels as the "vipModle" extra.
 */
public class ChildVipModle extends BaseModle {
    private String portraitUrl;//头像
    private String studentName;
    /**
     * Kept as text (fastjson turns a JSON number into a String) because it is shown as is.
     */
    private String studentId;
    private String className;
    private String parentPhone;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }
}
