/*
 * Full detail of one topic: subject and body parts, author, project id, counters, creation date
 * and several int-coded flags. All members are plain accessors with no checks, so values pass
 * through unchanged. No serialVersionUID is declared, so Java serialization derives one from the
 * class shape, and any added, removed or retyped member changes it.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

	private String TopicId;
	private String PjId;
	private String Subject;
	/**
	 * Body is a list of TopicBody parts stored by reference. Unlike in TopicReply, it stays null
	 * until setBody is called.
	 */
	private List<TopicBody> Body;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	private int TotalView;
	/**
	 * HasUploadResource, IsPremitUploadResource, HasQuickPoll, IsPermitFirstView and IsModified
	 * are kept as ints, not booleans. No range is enforced, so callers must agree on what each
	 * number means.
	 */
	private int HasUploadResource;
	private int IsPremitUploadResource;
	private int Kudos;
	private String DateCreated;
	private int HasQuickPoll;
	private int IsPermitFirstView;
	/**
	 * CommentTimes and TotalReply are separate counters, and nothing here keeps them in step.
	 */
	private int CommentTimes;
	private int TotalReply;
	private int IsModified;
	private String ImageSrc;

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}
	
	public String getPjId() {
		return PjId;
	}

	public void setPjId(String pjId) {
		PjId = pjId;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public List<TopicBody> getBody() {
		return Body;
	}

	public void setBody(List<TopicBody> body) {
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

	public int getCommentTimes() {
		return CommentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		CommentTimes = commentTimes;
	}
	
	public int getHasUploadResource() {
		return HasUploadResource;
	}

	public void setHasUploadResource(int hasUploadResource) {
		HasUploadResource = hasUploadResource;
	}

	/**
	 * The getter and setter keep the field's spelling, so callers and any name-based mapping must
	 * use IsPremitUploadResource exactly as written.
	 */
	public int getIsPremitUploadResource() {
		return IsPremitUploadResource;
	}

	public void setIsPremitUploadResource(int isPremitUploadResource) {
		IsPremitUploadResource = isPremitUploadResource;
	}

	public int getIsModified() {
		return IsModified;
	}

	public void setIsModified(int isModified) {
		IsModified = isModified;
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

	public int getHasQuickPoll() {
		return HasQuickPoll;
	}

	public void setHasQuickPoll(int hasQuickPoll) {
		HasQuickPoll = hasQuickPoll;
	}

	public int getIsPermitFirstView() {
		return IsPermitFirstView;
	}

	public void setIsPermitFirstView(int isPermitFirstView) {
		IsPermitFirstView = isPermitFirstView;
	}
}
