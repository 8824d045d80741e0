/*
 * Serializable carrier for one contest entry: its title, large picture, ordered body blocks,
 * kudos, view and reply counts, and author fields. Every accessor is a plain field read or write
 * with no checks. Field names are capitalized. A mapper that binds by field name, as Gson does in
 * DeviceInfo, would use those exact names as keys, so renaming a field changes the key it maps to.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class ContestData implements Serializable{
   
	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * CoCreationDataId identifies this entry, and CoCreationId is the same field name that
	 * ContestListItem carries for a contest.
	 */
	private String CoCreationDataId;
	private String CoCreationId;
	private String Title;
	private String BigPic;
	/**
	 * Ordered body blocks; the setter stores the caller's list itself, so later changes to that
	 * list show through getContent.
	 */
	private List<ContestDataBody> Content;
	/**
	 * Kudos, TotalView and TotalReply are primitive ints, so they read 0 rather than null when
	 * never set.
	 */
	private int Kudos;
	private int TotalView;
	private int TotalReply;
	private String ImageSrc;
	private String UserPassportId;
	private String UserName;
	private String RealName;
	/**
	 * Creation time is kept as the raw string supplied, with no parsing or format check.
	 */
	private String DateCreated;
	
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
	public String getBigPic() {
		return BigPic;
	}
	public void setBigPic(String bigPic) {
		BigPic = bigPic;
	}
	public List<ContestDataBody> getContent() {
		return Content;
	}
	public void setContent(List<ContestDataBody> content) {
		Content = content;
	}
	public int getKudos() {
		return Kudos;
	}
	public void setKudos(int kudos) {
		Kudos = kudos;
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
