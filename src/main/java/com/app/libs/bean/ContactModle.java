/*
 * Plain holder for one chat contact: the messaging user id, a nickname and an avatar address. Each
 * is set and returned unchanged with no checks, so unset fields stay null.
 */
package com.app.libs.bean;

/**
 * 联系人 (融云会话对象)
 */
public class ContactModle extends BaseModle {
    private String ryUserId;//融云 targetId
    private String nickName;
    private String pictureUrl;//头像, relative path or full URL

    public String getRyUserId() {
        return ryUserId;
    }

    public void setRyUserId(String ryUserId) {
        this.ryUserId = ryUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
