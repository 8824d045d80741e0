/*
 * Summary of one thread for list display: identifiers, subject, author names and picture, counts
 * and creation date, with no body content. Every field is written and read through plain accessors
 * with no checks. Dates stay strings, so no format is parsed or enforced here.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ThreadListItem implements Serializable {
	/**
	 * Fixed stream identifier: changing it makes earlier serialized instances of this class
	 * unreadable by Java serialization.
	 */
	private static final long serialVersionUID = -4310769932880667950L;
	
	private String ThreadId;
	private String Subject;
	/**
	 * Counts are plain ints that default to 0 and are not bounded or validated.
	 */
	private int TotalView;
	private int TotalReply;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	private String ImageSrc;
	private String DateCreated;

	public String getThreadId() {
		return ThreadId;
	}

	public void setThreadId(String threadId) {
		ThreadId = threadId;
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
