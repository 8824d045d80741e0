/*
 * Summary of one topic for list display: a subset of Topic's fields without body, kudos or most
 * flags, kept only through plain accessors. No serialVersionUID is declared, so the serialization
 * identifier is computed from the class shape and shifts when members change.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class TopicListItem implements Serializable {
	
	private String TopicId;
	private String PjId;
	private String Subject;
	private int TotalView;
	private int TotalReply;
	/**
	 * HasQuickPoll is an int defaulting to 0 rather than a boolean, and it is the only one of
	 * Topic's int flags carried here.
	 */
	private int HasQuickPoll;
	private String UserName;
	private String RealName;
	private String ImageSrc;
	/**
	 * The creation date is kept as an unparsed string.
	 */
	private String DateCreated;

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

	public int getHasQuickPoll() {
		return HasQuickPoll;
	}

	public void setHasQuickPoll(int hasQuickPoll) {
		HasQuickPoll = hasQuickPoll;
	}
}
