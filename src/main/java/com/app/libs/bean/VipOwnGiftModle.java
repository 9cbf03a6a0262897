package com.app.libs.bean;

/**
 * A gift a VIP owns. status: 2 = 未生效, 1 = 已生效, 0 = 已失效; isUsed: 1 = 已使用, 0 = 未使用.
 */
public class VipOwnGiftModle extends BaseModle {
    private long id;//owned-gift id, used for the QR code
    private long giftId;//gift id, used for the detail page
    private String title;
    private int price;//价值(元)
    private String expireTimeStr;//有效期, shown as is
    private int status;
    private int isUsed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExpireTimeStr() {
        return expireTimeStr;
    }

    public void setExpireTimeStr(String expireTimeStr) {
        this.expireTimeStr = expireTimeStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }
}
