/*
 * Plain holder for one explore-list entry: its type, link, title, subtitle and preview image. The
 * fields are filled through the setters after the empty constructor.
 */
package com.app.libs.bean;

/**
 * 探索列表项. itemType 1 = link opened in WebPageActivity.
 */
public class FindModle extends BaseModle {
    /**
     * Stays 0 when unset, which is not the link type 1.
     */
    private int itemType;
    /**
     * Returned unchanged. Nothing here ties it to itemType or checks that it is a valid address.
     */
    private String linkUrl;
    private String title;
    private String subTitle;
    private String previewImageUrl;

    public FindModle() {
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }
}
