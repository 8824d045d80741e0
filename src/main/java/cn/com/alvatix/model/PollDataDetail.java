/*
 * Holds one voter's record of a quick poll: the title of the chosen option, the voter's user name,
 * the image URL and the creation time as text. It has only plain getters and setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * One voter of a quick poll: the chosen option's Title, the voter and the time.
 */
public class PollDataDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Title;
	private String UserName;
	private String ImageSrc;
	private String DateCreated;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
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
