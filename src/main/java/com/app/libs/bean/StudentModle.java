/*
 * Holds one student's name, read from the "studentName" key. A missing key gives an empty string,
 * and a null object throws.
 */
package com.app.libs.bean;

import org.json.JSONObject;

/**
 * 学生 (an entry of a child list).
 */
public class StudentModle extends BaseModle {
    private String studentName;

    public StudentModle(JSONObject object) {
        setStudentName(object.optString("studentName"));
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
