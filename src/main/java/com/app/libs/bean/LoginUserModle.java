/*
 * Holds the signed-in session returned by login. It holds the session id, the nested user and
 * voice-account objects, permission and audit state, and network-monitoring credentials. The JSON
 * constructor fills what the server sends. The copies of the phone number and password, the
 * resource server and the port are set only through setters. Helpers such as getDefaultStudentId
 * and isManager ask the nested UserModle and return safe defaults when it is absent.
 */
package com.app.libs.bean;

import com.vsstest.ZhiNuoAccountDto;

import org.json.JSONObject;

public class LoginUserModle extends BaseModle {
    private String resourceServer;
    private int resourcePort;//网络监控port
    private String sid;
    private UserModle userModle;
    private String userName;//手机号的备份
    private String userPassword;//密码的备份
    private String account;//网络监控的用户名
    private String pw;//网络监控的密码
    private String ssSecretKey;//网络监控的加密key
    private int auditStatus;//用户状态，1审核通过，0待审核,-1审核未通过
    private int hasPerssion;//1有权限，0没有权限
    private String perssionInfo;//无权限的提醒信息
    private ZhiNuoAccountDto zhiNuoAccountDto;//智能语音模块的用户信息


    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getHasPerssion() {
        return hasPerssion;
    }

    public void setHasPerssion(int hasPerssion) {
        this.hasPerssion = hasPerssion;
    }

    public String getPerssionInfo() {
        return perssionInfo;
    }

    public void setPerssionInfo(String perssionInfo) {
        this.perssionInfo = perssionInfo;
    }

    public LoginUserModle() {
        super();
    }

    /**
     * 获取用户的默认studentId
     */
    public long getDefaultStudentId() {
        // Returns 0 when no user object is attached; otherwise the user's default student id.
        if (null != getUserModle()) {
            return getUserModle().getDefaultStudent();
        }
        return 0;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSsSecretKey() {
        return ssSecretKey;
    }

    public void setSsSecretKey(String ssSecretKey) {
        this.ssSecretKey = ssSecretKey;
    }

    /**
     * 判断用户是否是管理员
     */
    public boolean isManager() {
        // No attached user means not a manager.
        if (null == getUserModle()) {
            return false;
        }
        return getUserModle().isManager();
    }

    /**
     * A null object leaves every field at its default.
     */
    public LoginUserModle(JSONObject object) {
        if (null == object) {
            return;
        }
        // optJSONObject gives null when the key is missing or not an object. In that case
        // ZhiNuoAccountDto and UserModle are still built, from null.
        setZhiNuoAccountDto(new ZhiNuoAccountDto(object.optJSONObject("zhiNuoAccountDto")));
        setSid(object.optString("sid"));
        setUserModle(new UserModle(object.optJSONObject("user")));
        // The security block is optional. account, ssSecretKey and pw stay null unless it is
        // present.
        JSONObject sysInfo = object.optJSONObject("securitySysInfo");


        // Missing permission and audit keys parse as 0, which the field comments list as "no
        // permission" and "pending review".
        setHasPerssion(object.optInt("hasPerssion"));
        setPerssionInfo(object.optString("perssionInfo"));
        setAuditStatus(object.optInt("auditStatus"));

        if (null != sysInfo) {

            setAccount(sysInfo.optString("account"));
            setSsSecretKey(sysInfo.optString("ssSecretKey"));
            setPw(sysInfo.optString("pw"));
        }

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getResourceServer() {
        return resourceServer;
    }

    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }

    public String getSid() {
        // A null sid is replaced by an empty string and stored, so callers never get null back,
        // even after setSid(null).
        if (null == sid) {
            sid = "";
        }
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getResourcePort() {
        return resourcePort;
    }

    public void setResourcePort(int resourcePort) {
        this.resourcePort = resourcePort;
    }

    public UserModle getUserModle() {
        return userModle;
    }

    public void setUserModle(UserModle userModle) {
        this.userModle = userModle;
    }

    public ZhiNuoAccountDto getZhiNuoAccountDto() {
        return zhiNuoAccountDto;
    }

    public void setZhiNuoAccountDto(ZhiNuoAccountDto zhiNuoAccountDto) {
        this.zhiNuoAccountDto = zhiNuoAccountDto;
    }
}
