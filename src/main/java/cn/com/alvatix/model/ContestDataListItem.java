/*
 * Serializable summary of a contest entry for list display. It holds the same identity, counter
 * and author fields as ContestData plus a small picture, but no body content. Accessors are plain
 * field reads and writes with no checks.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ContestDataListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shares CoCreationDataId and CoCreationId with ContestData, so a list item and its full entry
	 * can be matched on these values.
	 */
	private String CoCreationDataId;
	private String CoCreationId;
	private String Title;
	/**
	 * Thumbnail path carried alongside BigPic; of the contest entry models shown, only this one
	 * has it.
	 */
	private String SmallPic;
	private String BigPic;
	/**
	 * Counters are primitive ints and default to 0 when never set.
	 */
	private int Kudos;
	private int TotalView;
	private int TotalReply;
	private String ImageSrc;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	/**
	 * Kept as the raw string supplied, with no parsing or format check.
	 */
	private String DateCreated;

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

	public String getCoCreationDataId() {
		return CoCreationDataId;
	}

	public void setCoCreationDataId(String coCreationDataId) {
		CoCreationDataId = coCreationDataId;
	}

	public String getCoCreationId() {
		return CoCreationId;
	}

	public void setCoCreationId(String coCreationId) {
		CoCreationId = coCreationId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSmallPic() {
		return SmallPic;
	}

	public void setSmallPic(String smallPic) {
		SmallPic = smallPic;
	}

	public String getBigPic() {
		return BigPic;
	}

	public void setBigPic(String bigPic) {
		BigPic = bigPic;
	}

	public int getKudos() {
		return Kudos;
	}

	public void setKudos(int kudos) {
		Kudos = kudos;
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

	public String getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}

}
