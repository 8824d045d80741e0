/*
 * Holds one comment on a blog, linked to it by BlogId, with a subject, a body of BodyContent
 * parts, the author's identity and image, a kudos count and a creation date. The accessors only
 * read or assign fields, and nothing checks that the linked blog exists.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class BlogComment implements Serializable{
	/**
	 * Fixed so that serialized copies stay compatible while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String BlogCommentId;
    private String BlogId;
    private String Subject;
    /**
     * Uses the same BodyContent part type as Blog, so both kinds of body can be handled by the
     * same code.
     */
    private List<BodyContent> Body;
    private String UserPassportId;
    private String UserName;
    private String RealName;
    private String ImageSrc;
    private int Kudos;
    /**
     * Kept as a string and never parsed here.
     */
    private String DateCreated;
	public String getBlogCommentId() {
		return BlogCommentId;
	}
	public void setBlogCommentId(String blogCommentId) {
		BlogCommentId = blogCommentId;
	}
	public String getBlogId() {
		return BlogId;
	}
	public void setBlogId(String blogId) {
		BlogId = blogId;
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
	public int getKudos() {
		return Kudos;
	}
	public void setKudos(int kudos) {
		Kudos = kudos;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}
    
}
