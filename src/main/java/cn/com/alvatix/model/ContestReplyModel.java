/*
 * Serializable reply attached to a contest entry through CoCreationDataId. It carries a subject,
 * body blocks, author fields, kudos and a creation time. Accessors are plain field reads and
 * writes.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class ContestReplyModel implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	private String CommentId;
	private String CoCreationDataId;
	private String Subject;
	/**
	 * Uses the same ContestDataBody block type as ContestData's content; the setter stores the
	 * caller's list itself.
	 */
	private List<ContestDataBody> Body;
	
	private String UserPassportId;
	private String UserName;
	private String RealName;
	/**
	 * Named ImgSrc here rather than ImageSrc as in the other models, so a name-based JSON mapping
	 * expects the key ImgSrc.
	 */
	private String ImgSrc;
	
	/**
	 * Reads 0 when never set.
	 */
	private int Kudos;
	private String DateCreated;
	
	
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	public String getCoCreationDataId() {
		return CoCreationDataId;
	}
	public void setCoCreationDataId(String coCreationDataId) {
		CoCreationDataId = coCreationDataId;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public List<ContestDataBody> getBody() {
		return Body;
	}
	public void setBody(List<ContestDataBody> body) {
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
	public String getImgSrc() {
		return ImgSrc;
	}
	public void setImgSrc(String imgSrc) {
		ImgSrc = imgSrc;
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
