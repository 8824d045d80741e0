/*
 * Serializable project authorization entry: project id, version, name and description, respondent
 * id and response type, a token, and start and end dates held as strings. SurveyAuthInfo carries
 * it as its Result.
 */
package cn.com.alvatix.model.survey.request;

import java.io.Serializable;

public class SurveyAuth implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 项目Id
	 */
	private long PjId;

	/**
	 * 项目版本
	 */
	private String ProjectVersion;
	/**
	 * 项目DataId
	 */
	private long RespId;

	/**
	 * TokenKey
	 */
	private String TokenKey;

	/**
	 * 答题分类
	 */
	private int RespType;
	/**
	 * 项目名称
	 */
	private String Name;
	
	/**
	 * 项目说明
	 */
	private String Description;
	/**
	 * 有效开始日期
	 */
	private String StartDate;
	/**
	 * 有效结束日期
	 */
	private String EndDate;

	
	public String getProjectVersion() {
		return ProjectVersion;
	}

	public void setProjectVersion(String projectVersion) {
		ProjectVersion = projectVersion;
	}

	public String getTokenKey() {
		return TokenKey;
	}

	public void setTokenKey(String tokenKey) {
		TokenKey = tokenKey;
	}

	/**
	 * getPjid and setPjid use the same PjId field as getPjId and setPjId, so both pairs of names
	 * read and write one value; renaming one pair leaves the other working.
	 */
	public long getPjid() {
		return PjId;
	}

	public void setPjid(long pjid) {
		PjId = pjid;
	}

	/**
	 * getRespld and setRespld likewise share the RespId field with getRespId and setRespId.
	 */
	public long getRespld() {
		return RespId;
	}

	public void setRespld(long respld) {
		RespId = respld;
	}

	public long getPjId() {
		return PjId;
	}

	public void setPjId(long pjId) {
		PjId = pjId;
	}

	public long getRespId() {
		return RespId;
	}

	public void setRespId(long respId) {
		RespId = respId;
	}

	

	/**
	 * RespType is a raw int with no range check here.
	 */
	public int getRespType() {
		return RespType;
	}

	public void setRespType(int respType) {
		RespType = respType;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * Dates are plain strings that are neither parsed nor checked here, so comparing StartDate
	 * with EndDate requires the caller to parse them first.
	 */
	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

}
