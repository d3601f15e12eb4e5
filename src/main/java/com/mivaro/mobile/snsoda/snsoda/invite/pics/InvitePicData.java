/*
 * Serializable model of one invite picture entry, filled through setters by InvitePics.parseJson.
 * Only the description, the image URL and the name derived from that URL can be read back.
 * toString reports state, description, times, sort and image URL.
 */
package com.mivaro.mobile.snsoda.snsoda.invite.pics;

import java.io.Serializable;

public class InvitePicData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 7781811457360104085L;

	private Integer state;
	private String description;
	private String startTime;
	private String endTime;
	private String sort;
	private String imgUrl;
	private String resourceId;
	private String resourceTag;
	private String targetUrl;

    public InvitePicData(){}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * The name the saved poster takes: the picture's file name without its extension, else the
	 * resource id.
	 */
	public String getImageName() {
		// An imgUrl ending in "pics/poster.v2.jpg" gives "poster.v2.jpg", and the last dot then
		// cuts it to "poster.v2". A null URL, or one ending in '/', gives an empty name.
		String name = imgUrl == null ? "" : imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// Requiring dot > 0 keeps a name such as ".cover" whole instead of emptying it.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// An empty name falls back to resourceId, which may itself be null.
		return name.isEmpty() ? resourceId : name;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResourceTag(String resourceTag) {
		this.resourceTag = resourceTag;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return "Data [state=" + state + ", description=" + description
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", sort=" + sort + ", imgUrl=" + imgUrl;
	}

}
