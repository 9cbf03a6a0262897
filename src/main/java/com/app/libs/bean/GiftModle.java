package com.app.libs.bean;

/**
 * 大礼包 (a gift pack, bought or offered with VIP).
 */
public class GiftModle extends BaseModle {
    private long id;
    private int price;//价值(元)
    private String title;
    private String imgUrl;//relative path or full URL

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
