/*
 * Full detail of one thread: the same author, count and date fields as ThreadListItem, plus a
 * board id, a kudos count and the body as a list of ThreadBody parts. It has no behaviour beyond
 * accessors, so every value, including null, is kept exactly as set.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class Threads implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ThreadId;
	private String BoardId;
	/**
	 * The body is an ordered list of parts. setBody stores the caller's list itself and getBody
	 * hands that same list back, so changes made through either side are shared.
	 */
	private List<ThreadBody> Body;
	private String Subject;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	private String ImageSrc;
	private int TotalView;
	private int TotalReply;
	/**
	 * Kudos, like the counters, is a plain int that starts at 0 when never set.
	 */
	private int Kudos;
	private String DateCreated;

	public String getThreadId() {
		return ThreadId;
	}

	public void setThreadId(String threadId) {
		ThreadId = threadId;
	}

	public String getBoardId() {
		return BoardId;
	}

	public void setBoardId(String boardId) {
		BoardId = boardId;
	}

	public List<ThreadBody> getBody() {
		return Body;
	}

	public void setBody(List<ThreadBody> body) {
		Body = body;
	}

	public String getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc) {
		ImageSrc = imageSrc;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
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
