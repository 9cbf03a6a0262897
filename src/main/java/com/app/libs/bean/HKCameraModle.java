/*
 * Holds one surveillance camera entry parsed from server JSON. It carries channel data, display
 * names, online and permission flags, and the text shown when access is refused. getTitle and
 * getAlertMessage fill in fallbacks, so display code gets a name and a message even when the
 * server sends neither. getmCameraInfo turns the entry into the vmsnetsdk CameraInfo type, copying
 * only the id.
 */
package com.app.libs.bean;

import android.text.TextUtils;

import com.app.libs.utils.StringUtils;
import com.hikvision.vmsnetsdk.CameraInfo;

import org.json.JSONObject;

public class HKCameraModle extends BaseModle {
    private boolean replayAble;//是否回放
    private String szChlName;//未定义
    private String szDeviceId;//未定义
    private int nChlType;//通道类别
    private int nChlNum;//未定义
    /**
     * UI state for whether this entry can be expanded; the JSON constructor does not set it.
     */
    private boolean isExpand;//是否属于可展开
    /**
     * Parsed from the "able" key, so it is false whenever that key is missing.
     */
    private boolean able;// 本地属性 是否可以访问
    private String cameraName;
    private int collectedFlag;//未定义
    private int isOnline;//是否在线
    private int type;//类别
    private String id;
    private int streamType;
    private String schoolTitle;//所属学校简称
    private String title;//名称
    private String cameraId;//未定义
    private int nChannelNum = 0;//区域ID
    private String alertMessage;

    public boolean isReplayAble() {
        return replayAble;
    }

    public void setReplayAble(boolean replayAble) {
        this.replayAble = replayAble;
    }

    public int getnChannelNum() {
        return nChannelNum;
    }

    public void setnChannelNum(int nChannelNum) {
        this.nChannelNum = nChannelNum;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Whenever StringUtils.isEmpty reports the message empty, the default no-permission text is
     * written into the field itself. Later calls and reads then get that text without checking
     * again.
     */
    public String getAlertMessage() {
        if (StringUtils.isEmpty(alertMessage)) {
            alertMessage = "没有权限,请联系当地的客服人员！";
        }
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public HKCameraModle() {
    }

    /**
     * Missing numeric keys become 0, missing strings become empty and missing booleans become
     * false. isExpand is never read from JSON.
     */
    public HKCameraModle(JSONObject object) {
        setnChannelNum(object.optInt("nChannelNum"));
        setnChlNum(object.optInt("nChlNum"));
        setnChlType(object.optInt("nChlType"));
        setSzChlName(object.optString("szChlName"));
        setSzDeviceId(object.optString("szDeviceId"));
        setTitle(object.optString("title"));
        setCollectedFlag(object.optInt("collectedFlag"));
        setIsOnline(object.optInt("isOnline"));
        setType(object.optInt("type"));
        setId(object.optString("id"));
        setSchoolTitle(object.optString("schoolTitle"));
        setCameraName(object.optString("cameraName"));
        setAble(object.optBoolean("able"));

        // The fallback text is used only when the key is absent. A present but empty value is
        // stored as is and replaced later in getAlertMessage.
        setAlertMessage(object.optString("alertMessage", "没有权限,请联系当地的客服人员！"));
        setCameraId(object.optString("cameraId"));

        setStreamType(object.optInt("streamType"));

        setReplayAble(object.optBoolean("replayAble"));
    }

    /**
     * 获取cameraInfo
     */
    public CameraInfo getmCameraInfo() {
        // Builds a fresh CameraInfo on every call. Only the id is copied, so changes to the
        // returned object do not reach this bean.
        CameraInfo mCameraInfo = new CameraInfo();
        mCameraInfo.setId(getId());
        return mCameraInfo;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getCollectedFlag() {
        return collectedFlag;
    }

    public void setCollectedFlag(int collectedFlag) {
        this.collectedFlag = collectedFlag;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolTitle() {
        return schoolTitle;
    }

    public void setSchoolTitle(String schoolTitle) {
        this.schoolTitle = schoolTitle;
    }

    public String getTitle() {
        // Falls back to cameraName when title is empty or is the literal string "null". For
        // example, with title "null" and cameraName "Gate 1", the result is "Gate 1".
        if (TextUtils.isEmpty(title) || "null".equals(title)) {
            return cameraName;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getnChlType() {
        return nChlType;
    }

    public void setnChlType(int nChlType) {
        this.nChlType = nChlType;
    }


    public int getnChlNum() {
        return nChlNum;
    }

    public void setnChlNum(int nChlNum) {
        this.nChlNum = nChlNum;
    }

    public String getSzChlName() {
        return szChlName;
    }

    public void setSzChlName(String szChlName) {
        this.szChlName = szChlName;
    }

    public String getSzDeviceId() {
        return szDeviceId;
    }

    public void setSzDeviceId(String szDeviceId) {
        this.szDeviceId = szDeviceId;
    }

}
