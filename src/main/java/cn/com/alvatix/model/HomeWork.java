/*
 * Serializable record of one homework assignment with its title, body blocks, description, blog
 * counts, author, upload flags, image and creation time. Accessors are plain field reads and
 * writes. toString renders every field on one line.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class HomeWork implements Serializable{
	
	/**
	 * Builds a single line of the form HomeWork [HwId=..., PjId=..., ...]. Body is printed through
	 * the list's own toString, so each BodyContent appears as its own toString renders it. Null
	 * fields print as null.
	 */
	@Override
	public String toString() {
		return "HomeWork [HwId=" + HwId + ", PjId=" + PjId + ", Title="
				+ Title + ", Body=" + Body + ", Description=" + Description
				+ ", TotalBlog=" + TotalBlog + ", BlogTimes=" + BlogTimes
				+ ", UserPassportId=" + UserPassportId + ", UserName="
				+ UserName + ", RealName=" + RealName + ", HasUploadResource="
				+ HasUploadResource + ", IsPremitUploadResource="
				+ IsPremitUploadResource + ", ImageSrc=" + ImageSrc
				+ ", DateCreated=" + DateCreated + "]";
	}
	private String HwId;
	private String PjId;
	private String Title;
	/**
	 * Ordered BodyContent blocks, a different block type from the ContestDataBody used by the
	 * contest models; the setter stores the caller's list itself.
	 */
	private List<BodyContent>Body;

	private String Description;
	/**
	 * TotalBlog and BlogTimes are independent ints, and nothing here ties one to the other.
	 */
	private int TotalBlog;
	private int BlogTimes;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	/**
	 * HasUploadResource and IsPremitUploadResource are ints rather than booleans, so any int is
	 * accepted; the class does not interpret them.
	 */
	private int HasUploadResource;
	private int IsPremitUploadResource;
	private String ImageSrc;
	/**
	 * Raw string as supplied, with no parsing.
	 */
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
	public List<BodyContent> getBody() {
		return Body;
	}
	public void setBody(List<BodyContent> body) {
		Body = body;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getTotalBlog() {
		return TotalBlog;
	}
	public void setTotalBlog(int totalBlog) {
		TotalBlog = totalBlog;
	}
	public int getBlogTimes() {
		return BlogTimes;
	}
	public void setBlogTimes(int blogTimes) {
		BlogTimes = blogTimes;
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
	public int getHasUploadResource() {
		return HasUploadResource;
	}
	public void setHasUploadResource(int hasUploadResource) {
		HasUploadResource = hasUploadResource;
	}
	public int getIsPremitUploadResource() {
		return IsPremitUploadResource;
	}
	public void setIsPremitUploadResource(int isPremitUploadResource) {
		IsPremitUploadResource = isPremitUploadResource;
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
