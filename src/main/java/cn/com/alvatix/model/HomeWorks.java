/*
 * Serializable list summary of a homework assignment. It keeps HomeWork's id, title, blog count,
 * author, image and creation-time fields and drops the body, description, blog times and upload
 * flags. Accessors are plain field reads and writes.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class HomeWorks implements Serializable {

	/**
	 * HwId and PjId share names with HomeWork's fields, so a summary can be paired with its full
	 * record.
	 */
	private String HwId;
	private String PjId;
	private String Title;
	/**
	 * Defaults to 0 when never set.
	 */
	private int TotalBlog;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	private String ImageSrc;
	private String DateCreated;
	public String getHwId() {
		return HwId;
	}
	public void setHwId(String hwId) {
		HwId = hwId;
	}
	public String getPjId() {
		return PjId;
	}
	public void setPjId(String pjId) {
		PjId = pjId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getTotalBlog() {
		return TotalBlog;
	}
	public void setTotalBlog(int totalBlog) {
		TotalBlog = totalBlog;
	}
	public String getUserPassportId() {
		return UserPassportId;
	}
	public void setUserPassportId(String userPassportId) {
		UserPassportId = userPassportId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getImageSrc() {
		return ImageSrc;
	}
	public void setImageSrc(String imageSrc) {
		ImageSrc = imageSrc;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}

	

}
