/*
 * Groups contacts under a name and a type. The member list starts empty, and setMembers swaps a
 * null for a fresh empty list, so callers can iterate the members without a null check.
 */
package com.app.libs.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组. groupType 1 = 群聊, otherwise private chats with each member.
 */
public class ContactGroup extends BaseModle {
    private String groupName;
    /**
     * Stays 0 when never set, which falls in the private-chat case rather than 群聊.
     */
    private int groupType;
    private List<ContactModle> members = new ArrayList<ContactModle>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Never null.
     */
    public List<ContactModle> getMembers() {
        return members;
    }

    public void setMembers(List<ContactModle> members) {
        this.members = members == null ? new ArrayList<ContactModle>() : members;
    }
}
