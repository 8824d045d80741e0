/*
 * Holds a user's profile in public fields that Gson turns into JSON and back. It can also check
 * whether the required profile entries are filled in and compare its values with another instance.
 * String fields start as "" and most int fields start at 0. isPerfectInfo reads those defaults as
 * "not filled in". copy() makes a new instance by serializing to JSON with toJsonString and
 * parsing the result with getUserFullInfo.
 */
package cn.com.alvatix.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * @ClassName: UserFullInfo
 * @Description: 用户的个人信息类
 * 
 */
public class UserFullInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserFullInfo() {

	}

	/**
	 * @Title: toJsonString
	 * @Description: 实体对象转换为json
	 * @return: String
	 */
	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * @Title: getUserFullInfo
	 * @Description: json串讲换为实体对象
	 * @param userFullInfoStr
	 * @return: UserFullInfo
	 */
	public static UserFullInfo getUserFullInfo(String userFullInfoStr) {
		Gson gson = new Gson();
		UserFullInfo usFullInfo = null;
		// An empty string returns null without being parsed. Malformed JSON throws
		// JsonSyntaxException, which is caught and also leaves the result null, so callers must
		// handle a null return.
		if (!"".equals(userFullInfoStr)) {
			try {
				usFullInfo = gson.fromJson(userFullInfoStr, UserFullInfo.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return usFullInfo;
	}

	/**
	 * The result is false if any basic text entry is "" or any coded choice is still 0. It is also
	 * false if ChildrenStatus is 0, or if ChildrenStatus is 2 or more while ChildBirthday is "".
	 * For example, ChildrenStatus 1 with an empty ChildBirthday still counts as complete. A null
	 * string does not equal "", so it passes as filled in.
	 */
	public boolean isPerfectInfo() {
		boolean perfect = true;
		if ("".equals(RealName)
				|| "".equals(RealRealName) || "".equals(Birthday)
				|| "".equals(Tel)
				|| "".equals(PostCode) || "".equals(Address)) {//基本信息条目是否填写完整

			perfect = false;
		} else if (Gender == 0 || Education == 0 || NationalityId == 0
				|| ProvinceId == 0 || CityId == 0 || OccupationStatus == 0
				|| Occupation == 0 || Position == 0 || UnitNature == 0
				|| Profession == 0 || UnitScope == 0 || PersonalIncome == 0
				|| FamilyIncome == 0 || MaritalStatus == 0) {

			perfect = false;
		} else if (ChildrenStatus == 0) {//子女信息
			perfect = false;
		} else if (ChildrenStatus >= 2 && "".equals(ChildBirthday)) {
			perfect = false;
		}
		return perfect;
	}

	/**
	 * @Title: equlesTo
	 * @Description: 判断两个对象的值是否一致
	 * @param savedUserFullInfo
	 * @return: boolean
	 */
	public boolean equlesTo(UserFullInfo savedUserFullInfo) {
		boolean equal = true;
		// Seven text fields and fifteen int fields are compared; other fields such as Email,
		// Mobile, UserName, Password, Point and Cash are ignored. The argument and the compared
		// text fields on both objects must be non-null, because equals is called on them. Either
		// failing group sets the result to false.
		if (!RealName.equals(savedUserFullInfo.RealName)
				|| !savedUserFullInfo.RealRealName.equals(RealRealName)
				|| !savedUserFullInfo.Birthday.equals(Birthday)
				|| !savedUserFullInfo.Tel.equals(Tel)
				|| !savedUserFullInfo.PostCode.equals(PostCode)
				|| !savedUserFullInfo.Address.equals(Address)
				|| !savedUserFullInfo.ChildBirthday.equals(ChildBirthday)) {
			equal = false;
		}

		if (Gender != savedUserFullInfo.Gender
				|| Education != savedUserFullInfo.Education
				|| NationalityId != savedUserFullInfo.NationalityId
				|| ProvinceId != savedUserFullInfo.ProvinceId
				|| CityId != savedUserFullInfo.CityId
				|| OccupationStatus != savedUserFullInfo.OccupationStatus
				|| Occupation != savedUserFullInfo.Occupation
				|| Position != savedUserFullInfo.Position
				|| UnitNature != savedUserFullInfo.UnitNature
				|| Profession != savedUserFullInfo.Profession
				|| UnitScope != savedUserFullInfo.UnitScope
				|| PersonalIncome != savedUserFullInfo.PersonalIncome
				|| FamilyIncome != savedUserFullInfo.FamilyIncome
				|| MaritalStatus != savedUserFullInfo.MaritalStatus
				|| ChildrenStatus != savedUserFullInfo.ChildrenStatus) {
			equal = false;
		}
		return equal;
	}

	/**
	 * @Title: copy
	 * @Description: 复制自身
	 * @return: UserFullInfo
	 */
	public UserFullInfo copy() {
		// The JSON round trip yields an instance that shares no field objects with this one. If
		// parsing fails, the result is null.
		return getUserFullInfo(toJsonString());
	}

	public String UserPassportId = "";
	public String EncryptedUserPassportId = "";// 加密用户名称
	public String UserName = "";
	public String RealName = "";
	public String Email = "";
	public String Mobile = "";
	public String Tel = "";
	public int Gender = 0;
	public int NationalityId = 0;
	public int ProvinceId = 0;
	public int CityId = 0;
	public String ImageSrc = "";
	public int UserType;
	public int Status = 1;
	public String Password = "";
	public String RealRealName = "";
	public String Birthday = "";
	public int Education = 0;
	public String PostCode = "";
	public String Address = "";
	public String LastLogin = "";
	public int LoginCount;
	public int OccupationStatus;
	public int Occupation;
	public int Position;
	public int UnitNature;
	public int Profession;
	public int UnitScope;
	public int PersonalIncome;
	public int FamilyIncome;
	public int MaritalStatus;
	public int ChildrenStatus;
	public int MailValidated;
	public int MobileValidated;
	public int CommunityId;
	public int LanguageCode;
	public int Timezone;
	public int Kudos;
	public int KudosWeight;
	public float Point = 0;
	public int Age;
	public String ChildBirthday = "";
	public float Cash = 0;

}
