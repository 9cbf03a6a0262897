/*
 * Plain holder for one course video: title, preview image, stream address and presenter names, all
 * kept as text. The fields are set through the setters after the empty constructor, and none is
 * checked or converted, so an unset field stays null.
 */
package com.app.libs.bean;

/**
 * 课程视频. Serializable: passed whole to the player screen.
 */
public class ClassVideoModle extends BaseModle {
    private String title;
    private String previewImg;//预览图, relative path or full URL
    private String video;//视频流地址
    private String teachers;//主讲

    public ClassVideoModle() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }
}
