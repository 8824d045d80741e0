/*
 * Holds a summary of one blog entry for lists: it has the same identity, count, author and date
 * fields as Blog but no body or kudos. The accessors only read or assign fields. Because no
 * serialVersionUID is declared, the runtime derives one from the fields, and adding or removing a
 * field changes it.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class Blogs implements Serializable{
    private String BlogId;
    private String HwId;
    private String Subject;
    private int TotalView;
    private int TotalReply;
    private String UserPassportId;
    private String UserName;
    private String RealName;
    private String ImageSrc;
    private String DateCreated;
	public String getBlogId() {
		return BlogId;
	}
	public void setBlogId(String blogId) {
		BlogId = blogId;
	}
	public String getHwId() {
		return HwId;
	}
	public void setHwId(String hwId) {
		HwId = hwId;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public int getTotalView() {
		return TotalView;
	}
	public void setTotalView(int totalView) {
		TotalView = totalView;
	}
	public int getTotalReply() {
		return TotalReply;
	}
	public void setTotalReply(int totalReply) {
		TotalReply = totalReply;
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
