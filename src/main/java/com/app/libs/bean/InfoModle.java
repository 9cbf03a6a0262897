/*
 * Holds one news or article item parsed from server JSON: title, intro, preview image, publish
 * time, id and link. getIntro swaps in placeholder text for a blank intro, and getTime gives the
 * publish timestamp as formatted text.
 */
package com.app.libs.bean;

import android.text.TextUtils;

import com.app.libs.utils.TimeZoneUtil;

import org.json.JSONObject;

public class InfoModle extends BaseModle {
    private String title;// 名称
    private String intro;// 简介
    private String previewImage;// 图片
    private long publishTime;// 推送的时间
    private int articleId;// 消息id
    private String linkUrl;// 跳转的url

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public InfoModle() {
        super();
    }

    public InfoModle(JSONObject object) {
        setTitle(object.optString("title"));
        setIntro(object.optString("intro"));
        // The JSON key previewImage is stored through the differently named setPreImage /
        // getPreImage pair.
        setPreImage(object.optString("previewImage"));
        setArticleId(object.optInt("articleId"));
        // Missing key gives 0, which getTime will still format.
        setPublishTime(object.optLong("publishTime"));
        setLinkUrl(object.optString("linkUrl"));
    }

    public String getIntro() {
        // An intro that is empty or the literal "null" returns fixed placeholder text. The field
        // itself is left unchanged, so setters and serialization still see the raw value.
        if (TextUtils.isEmpty(intro) || "null".equals(intro)) {
            return "暂无更多介绍";
        }
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPreImage() {
        return previewImage;
    }

    public void setPreImage(String preImage) {
        this.previewImage = preImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getTime() {
        // Formatting is done by TimeZoneUtil.getFormatTime on the raw publishTime value.
        return TimeZoneUtil.getFormatTime(publishTime);
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

}
