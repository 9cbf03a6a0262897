/*
 * Holds one student record as a serializable bean, filled either through setters or from a server
 * JSON object. The JSON constructor reads only the basic fields, while the VIP period, price and
 * selection flag are set separately. isVip derives VIP status from the category code alone.
 */
package com.app.libs.bean;

import org.json.JSONObject;

public class ChildModle extends BaseModle {
    private String studentName;
    private long studentId;
    private long expireDate;
    private int category;
    private int gender;//1--男 2--女
    private Long endVipTime;//VIP结束时间
    private Long startVipTime;//VIP开始时间
    private Integer vipPrice;//购买vip费用
    /**
     * Selection state for the caller's own use; the JSON constructor never reads it, so parsed
     * instances start false.
     */
    private boolean isSelect;//选择的
    private String remark;//备注  标识是否在保  $OSS_HOST/SFSP/xxx.jpg:在保

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ChildModle() {
        super();
    }

    /**
     * Each opt call yields 0 or an empty string when its key is absent, so a missing field never
     * throws. endVipTime, startVipTime and vipPrice are left null and isSelect false.
     */
    public ChildModle(JSONObject object) {
        setCategory(object.optInt("category"));
        setGender(object.optInt("gender"));
        setStudentId(object.optLong("studentId"));
        setExpireDate(object.optLong("expireDate"));
        setStudentName(object.optString("studentName"));
        setRemark(object.optString("remark"));
    }

    /**
     * True only for category code 2. An absent category parses as 0, which counts as not VIP.
     */
    public boolean isVip() {
        return category == 2;
    }

    public Long getEndVipTime() {
        return endVipTime;
    }

    public void setEndVipTime(Long endVipTime) {
        this.endVipTime = endVipTime;
    }

    public Long getStartVipTime() {
        return startVipTime;
    }

    public void setStartVipTime(Long startVipTime) {
        this.startVipTime = startVipTime;
    }

    public Integer getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(Integer vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Lists every field except remark, so remark values never show up in this output.
     */
    @Override
    public String toString() {
        return "ChildModle{" +
                "studentName='" + studentName + '\'' +
                ", studentId=" + studentId +
                ", expireDate=" + expireDate +
                ", category=" + category +
                ", gender=" + gender +
                ", endVipTime=" + endVipTime +
                ", startVipTime=" + startVipTime +
                ", vipPrice=" + vipPrice +
                ", isSelect=" + isSelect +
                '}';
    }
}
