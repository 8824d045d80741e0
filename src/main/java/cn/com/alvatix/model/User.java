/*
 * Profile of one user: ids, names, contact details, location ids, picture, kudos, type, language,
 * time zone, community, creation date and login count. Every member is a plain accessor pair with
 * no checks or conversions, so values are stored and returned as given. No serialVersionUID is
 * declared, so Java serialization computes one from the class shape, and adding or retyping a
 * field breaks reading older serialized copies.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class User implements Serializable {

	private String UserPassportId;
	/**
	 * Kept beside UserPassportId as a separate string. The two are set independently, and nothing
	 * here derives one from the other.
	 */
	private String EncryptedUserPassportId;
	private String UserName;
	private String RealName;
	private String Email;
	private String Mobile;
	private String Tel;
	/**
	 * Gender, NationalityId, ProvinceId, CityId, UserType, LanguageCode, Timezone and CommunityId
	 * are ints that default to 0 when never set. No range or lookup is checked here.
	 */
	private int Gender;
	private int NationalityId;
	private int ProvinceId;
	private int CityId;
	private String ImageSrc;
	private int Kudos;
	/**
	 * KudosWeight is a separate int from Kudos and is not computed from it.
	 */
	private int KudosWeight;
	private int UserType;
	private int LanguageCode;
	private int Timezone;
	private int CommunityId;
	/**
	 * The creation date is an unparsed string, so its format is whatever the setter was given.
	 */
	private String DateCreated;
	private int LoginCount;

	public String getDateCreated() {
		return DateCreated;
	}
	
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}

	public String getUserPassportId() {
		return UserPassportId;
	}

	public void setUserPassportId(String userPassportId) {
		UserPassportId = userPassportId;
	}

	public String getEncryptedUserPassportId() {
		return EncryptedUserPassportId;
	}

	public void setEncryptedUserPassportId(String encryptedUserPassportId) {
		EncryptedUserPassportId = encryptedUserPassportId;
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

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getNationalityId() {
		return NationalityId;
	}

	public void setNationalityId(int nationalityId) {
		NationalityId = nationalityId;
	}

	public int getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(int provinceId) {
		ProvinceId = provinceId;
	}

	public int getCityId() {
		return CityId;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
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

	public int getKudosWeight() {
		return KudosWeight;
	}

	public void setKudosWeight(int kudosWeight) {
		KudosWeight = kudosWeight;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public int getLanguageCode() {
		return LanguageCode;
	}

	public void setLanguageCode(int languageCode) {
		LanguageCode = languageCode;
	}

	public int getTimezone() {
		return Timezone;
	}

	public void setTimezone(int timezone) {
		Timezone = timezone;
	}

	public int getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(int communityId) {
		CommunityId = communityId;
	}

	public int getLoginCount() {
		return LoginCount;
	}

	public void setLoginCount(int loginCount) {
		LoginCount = loginCount;
	}
	
}
