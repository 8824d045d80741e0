/*
 * Serializable description of one contest as shown in a list, with ints named for maximum, minimum
 * and current-user data counts. The class neither checks nor relates any of its values. Apart from
 * UserName, fields are read and written through accessors.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ContestListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	
	private String CoCreationId;
	private String PjId;
	private String Title;
	/**
	 * PermittedUserType, CcTimes and CcType are raw int codes, and this class does not interpret
	 * them.
	 */
	private int PermittedUserType;
	private int CcTimes;
	private int CcType;
	private String SourcePath;
	/**
	 * No relation among MaxDataCount, MinDataCount and CurrentUserDataCount is enforced; any ints
	 * are accepted, including negatives.
	 */
	private int MaxDataCount;
	private int MinDataCount;
	private int CurrentUserDataCount;
	private String ImageSrc;
	/**
	 * TotalData is public and also has accessors, so it can be changed either way.
	 */
	public int TotalData;
	/**
	 * UserName is public with no getter or setter, so callers read and write it directly.
	 */
	public String UserName;
	
	
	public String getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc) {
		ImageSrc = imageSrc;
	}

	public int getTotalData() {
		return TotalData;
	}

	public void setTotalData(int totalData) {
		TotalData = totalData;
	}

	public String getCoCreationId() {
		return CoCreationId;
	}

	public void setCoCreationId(String coCreationId) {
		CoCreationId = coCreationId;
	}

	public String getPjId() {
		return PjId;
	}

	public void setPjId(String pjId) {
		PjId = pjId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getPermittedUserType() {
		return PermittedUserType;
	}

	public void setPermittedUserType(int permittedUserType) {
		PermittedUserType = permittedUserType;
	}

	public int getCcTimes() {
		return CcTimes;
	}

	public void setCcTimes(int ccTimes) {
		CcTimes = ccTimes;
	}

	public int getCcType() {
		return CcType;
	}

	public void setCcType(int ccType) {
		CcType = ccType;
	}

	public String getSourcePath() {
		return SourcePath;
	}

	public void setSourcePath(String sourcePath) {
		SourcePath = sourcePath;
	}

	public int getMaxDataCount() {
		return MaxDataCount;
	}

	public void setMaxDataCount(int maxDataCount) {
		MaxDataCount = maxDataCount;
	}

	public int getMinDataCount() {
		return MinDataCount;
	}

	public void setMinDataCount(int minDataCount) {
		MinDataCount = minDataCount;
	}

	public int getCurrentUserDataCount() {
		return CurrentUserDataCount;
	}

	public void setCurrentUserDataCount(int currentUserDataCount) {
		CurrentUserDataCount = currentUserDataCount;
	}

}
