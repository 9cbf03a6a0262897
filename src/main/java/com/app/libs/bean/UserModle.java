/*
 * Holds the logged-in user's profile and children, built either empty or from the login JSON. The
 * JSON constructor reads each scalar with opt getters, so absent keys give 0, an empty string or
 * false. It then converts each object in the childList array into a ChildModle. The list starts
 * empty and setChildList replaces a null with a new list, so it can be iterated without a check.
 */
package com.app.libs.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "user" member of the login answer.
 */
public class UserModle extends BaseModle {
    /**
     * Stays 0 when the key is absent or not numeric.
     */
    private long defaultStudent;//默认孩子 studentId
    private String phoneNumber;
    private String nickName;
    private String headPortraitUrl;//头像, relative path or full URL
    private boolean manager;//是否管理员
    private List<ChildModle> childList = new ArrayList<ChildModle>();

    public UserModle() {
    }

    /**
     * A null object leaves every field at its default (childList empty). Non-object entries of
     * "childList" are skipped.
     */
    public UserModle(JSONObject object) {
        if (null == object) {
            return;
        }
        setDefaultStudent(object.optLong("defaultStudent"));
        setPhoneNumber(object.optString("phoneNumber"));
        setNickName(object.optString("nickName"));
        setHeadPortraitUrl(object.optString("headPortraitUrl"));
        setManager(object.optBoolean("manager"));
        // optJSONArray returns null when the key is absent or not an array, so such a reply leaves
        // the list empty instead of throwing.
        JSONArray array = object.optJSONArray("childList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Example: a childList of [ {...}, 3, null, {...} ] yields two ChildModle entries,
                // kept in their original order.
                JSONObject child = array.optJSONObject(i);
                if (child != null) {
                    childList.add(new ChildModle(child));
                }
            }
        }
    }

    public long getDefaultStudent() {
        return defaultStudent;
    }

    public void setDefaultStudent(long defaultStudent) {
        this.defaultStudent = defaultStudent;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /**
     * Never null.
     */
    public List<ChildModle> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildModle> childList) {
        this.childList = childList == null ? new ArrayList<ChildModle>() : childList;
    }
}
