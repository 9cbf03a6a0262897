/*
 * Holds one advertisement's display data: how long it is shown, where it links, its name, a type
 * code, the image to show and an id. The boxed Integer and Long fields stay null until set, so
 * callers can tell a missing duration, type or id from a real zero.
 */
package com.app.libs.bean;

/**
 * Inherits Serializable from BaseModle, so instances can go wherever Java serialization is used.
 */
public class AdModle extends BaseModle {
	private Integer durationTime;// 展示的时长(单位：s)
	private String advLinkUrl; // 链接的url
	private String advName;// 广告名称
	private Integer advType;
	private String advUrl;// 广告内容图片url
	private Long id;// id

	public Integer getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(Integer durationTime) {
		this.durationTime = durationTime;
	}

	public AdModle() {
		super();
	}

	public String getAdvLinkUrl() {
		return advLinkUrl;
	}

	public void setAdvLinkUrl(String advLinkUrl) {
		this.advLinkUrl = advLinkUrl;
	}

	public String getAdvName() {
		return advName;
	}

	public void setAdvName(String advName) {
		this.advName = advName;
	}

	public Integer getAdvType() {
		return advType;
	}

	public void setAdvType(Integer advType) {
		this.advType = advType;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
