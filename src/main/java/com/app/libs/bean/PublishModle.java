/*
 * Notice record filled from a JSON object: the constructor copies each known key through its
 * setter, and getFormatTime turns the stored noticeTime into display text through TimeZoneUtil.
 * There is no other logic, and the no-argument constructor leaves every field at its default for
 * filling by hand.
 */
package com.app.libs.bean;

import com.app.libs.utils.TimeZoneUtil;

import org.json.JSONObject;

public class PublishModle extends BaseModle {

    private long noticeId;
    private String headPortraitUrl;
    private String noticeContent;
    private String noticeTitle;
    /**
     * Holds the raw number from the noticeTime key unchanged; its unit is whatever
     * TimeZoneUtil.getFormatDateTime expects.
     */
    private long noticeTime; //time
    private int noticeType;
    private String publishUserLabel;
    private String publishUserName;
    private int readTimes;
    /**
     * Read state as received in the isRead key; setRead changes only this local copy.
     */
    private boolean isRead;


    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public PublishModle() {

    }

    /**
     * Missing keys do not throw: optLong and optInt yield 0, optBoolean yields false and optString
     * yields an empty string, so a notice lacking noticeTime ends up with time 0 and is formatted
     * from that value.
     */
    public PublishModle(JSONObject obj) {
        setNoticeId(obj.optLong("noticeId"));
        setNoticeTime(obj.optLong("noticeTime"));
        setNoticeTitle(obj.optString("noticeTitle"));
        setNoticeType(obj.optInt("noticeType"));
        setRead(obj.optBoolean("isRead"));
        setPublishUserLabel(obj.optString("publishUserLabel"));
        setPublishUserName(obj.optString("publishUserName"));
        setReadTimes(obj.optInt("readTimes"));
        setNoticeContent(obj.optString("noticeContent"));
        setHeadPortraitUrl(obj.optString("headPortraitUrl"));
    }

    public String getPublishUserLabel() {
        return publishUserLabel;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public void setPublishUserLabel(String publishUserLabel) {
        this.publishUserLabel = publishUserLabel;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    /**
     * Formats on every call rather than caching the text, so a later setNoticeTime shows up at
     * once.
     */
    public String getFormatTime() {
        String time = TimeZoneUtil.getFormatDateTime(noticeTime);
        return time;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

}
