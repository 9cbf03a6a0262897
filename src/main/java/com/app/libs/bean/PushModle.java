/*
 * Plain holder for one push message: title, numeric type, content, sender nickname and time text.
 * All are set and read back unchanged.
 */
package com.app.libs.bean;

/**
 * 推送消息. messageType 1 = 通知, 2 = 作业, 3 = 系统消息.
 */
public class PushModle extends BaseModle {
    private String title;
    /**
     * Stays 0 when unset, which matches none of the three listed types. No value is rejected here.
     */
    private int messageType;
    private String messageContent;
    private String userNickName;//发送人
    private String time;//shown as is

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
