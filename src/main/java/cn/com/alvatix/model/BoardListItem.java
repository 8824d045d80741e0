/*
 * Holds one board of a board list: its id, title, description, image URL, the creator's user and
 * real names, its creation date kept as text and its thread count. It has only plain getters and
 * setters and no logic. It is Serializable with a fixed serialVersionUID.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * One board of a board list. DateCreated is kept as the server's text.
 */
public class BoardListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String BoardId;
	private String Title;
	private String Description;
	private String ImageSrc;
	private String UserName;
	private String RealName;
	/**
	 * Kept as the raw text from the server, with no parsing or formatting here.
	 */
	private String DateCreated;
	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int TotalThread;

	public String getBoardId() {
		return BoardId;
	}

	public void setBoardId(String boardId) {
		BoardId = boardId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc) {
		ImageSrc = imageSrc;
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

	public String getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}

	public int getTotalThread() {
		return TotalThread;
	}

	public void setTotalThread(int totalThread) {
		TotalThread = totalThread;
	}
}
