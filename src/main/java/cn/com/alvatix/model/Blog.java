/*
 * Holds one blog entry: its ids and subject, a body made of BodyContent parts, view and reply
 * counts, the author's identity and image, a kudos count and a creation date. Every accessor only
 * reads or assigns its field, with no checks or conversions.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class Blog implements Serializable{
	/**
	 * Fixed so that serialized copies stay compatible while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String BlogId;
    private String HwId;
    private String Subject;
    /**
     * The body is kept as a list of parts rather than one string; the setter stores the given list
     * reference as it is.
     */
    private List<BodyContent> Body;
    private int TotalView;
    private int TotalReply;
    private String UserPassportId;
    private String UserName;
    private String RealName;
    /**
     * Counts are ints, so they read 0 until a setter assigns them.
     */
    private int Kudos;
    private String ImageSrc;
    /**
     * The date is kept as a string and is never parsed here.
     */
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
	public List<BodyContent> getBody() {
		return Body;
	}
	public void setBody(List<BodyContent> body) {
		Body = body;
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
	public int getKudos() {
		return Kudos;
	}
	public void setKudos(int kudos) {
		Kudos = kudos;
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
