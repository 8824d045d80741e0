/*
 * Carries one response slot of a project. This covers its sequence code, project and response ids,
 * answer count and status, visibility and finished flags, and the local paths of the answer data,
 * resources and zip. It also holds the reward values and the external link tied to the slot.
 * getContentValues turns it into a database row, and copy makes a lighter duplicate holding only
 * the identity and reward fields. MFSequenceCode.fromOldData reads the visibility, finished flag,
 * status and answer count to choose a sequence code status.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;

import cn.com.alvatix.Enumerations.sys.ManageFileResponseStatusType;

import java.io.Serializable;

public class ManageFileResponse implements Serializable{


	private static final long serialVersionUID = 1L;
	/**
	 * Visibility is a plain string, and fromOldData treats a response as deleted only when it
	 * equals VISIBILITY_INVISIBLE exactly.
	 */
	public static final String VISIBILITY_VISIBLE = "VISIBILITY_VISIBLE";
	public static final String VISIBILITY_INVISIBLE = "VISIBILITY_INVISIBLE";
	/**
	 * These are placeholder strings for a missing upload key and a missing external link, and
	 * externalUrl starts out as NOEXTERNALURL.
	 */
	public static final String NOUPLOADKEY = "nouploadkey";
	public static final String NOEXTERNALURL = "noexternalurl";
	public String zipComplete;
	public int answerCount;
	public String uploadKey;//上传手机答案的key
	public String respDataPath;//回答问卷的数据
	public String respResourcePath;//回答问卷的图片等资源
	public String respZipPath;//回答问卷的压缩包存放路径
	public String tokenKey;
	private ManageFileProject manageFileProject;
	private String sequenceCode;
	private long pjId;
	private long respId;
	private String updateTime;
	private String createTime;
	private ManageFileResponseStatusType respStatus;
	private String visibility;
	private boolean finished;
	private String surveyRequestUrl;
	public String getSurveyRequestUrl() {
		return surveyRequestUrl;
	}

	public void setSurveyRequestUrl(String surveyRequestUrl) {
		this.surveyRequestUrl = surveyRequestUrl;
	}

	private String surveyPoint = "0";// 此SC对应问卷回答成功后智贝获得
	private String surveyCash = "0";// 此SC对应问卷回答成功后现金获得
	private String externalUrl = NOEXTERNALURL; //完成答问卷后跳转的url.每一个外链都有唯一url. 对于没有外链的答卷,这个字段为"noexternalurl"
	public String getZipComplete() {
		return zipComplete;
	}

	public void setZipComplete(String zipComplete) {
		this.zipComplete = zipComplete;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}
	
	public long getPjId() {
		return pjId;
	}

	public void setPjId(long pjId) {
		this.pjId = pjId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getRespId() {
		return respId;
	}

	public void setRespId(long respId) {
		this.respId = respId;
	}

	public String getSequenceCode() {
		return sequenceCode;
	}

	public void setSequenceCode(String sequenceCode) {
		this.sequenceCode = sequenceCode;
	}

	public ManageFileResponseStatusType getRespStatus() {
		return respStatus;
	}

	public void setRespStatus(ManageFileResponseStatusType respStatus) {
		this.respStatus = respStatus;
	}

	public String getRespDataPath() {
		return respDataPath;
	}

	public void setRespDataPath(String respDataPath) {
		this.respDataPath = respDataPath;
	}

	public String getRespResourcePath() {
		return respResourcePath;
	}

	public void setRespResourcePath(String respResourcePath) {
		this.respResourcePath = respResourcePath;
	}

	public String getRespZipPath() {
		return respZipPath;
	}

	public void setRespZipPath(String respZipPath) {
		this.respZipPath = respZipPath;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answercount) {
		this.answerCount = answercount;
	}

	public String getUploadKey() {
		return uploadKey;
	}

	public void setUploadKey(String uploadKey) {
		this.uploadKey = uploadKey;
	}

	public ManageFileProject getManageFileProject() {
		return manageFileProject;
	}

	public void setManageFileProject(ManageFileProject manageFileProject) {
		this.manageFileProject = manageFileProject;
	}
	
	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getSurveyPoint() {
		return surveyPoint;
	}

	public void setSurveyPoint(String surveyPoint) {
		this.surveyPoint = surveyPoint;
	}

	public String getSurveyCash() {
		return surveyCash;
	}

	public void setSurveyCash(String surveyCash) {
		this.surveyCash = surveyCash;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	/**
	 * Copies only the response id, project id, sequence code, token key, survey request URL and
	 * the two reward values. Every other field keeps its initial value, so the copy has a null
	 * status and visibility, finished false, answerCount 0 and externalUrl NOEXTERNALURL.
	 */
	public ManageFileResponse copy() {
		ManageFileResponse newResponse = new ManageFileResponse();
		newResponse.respId = this.respId;
		newResponse.pjId = this.pjId;
		newResponse.sequenceCode = this.sequenceCode;
		newResponse.tokenKey = this.tokenKey;
		newResponse.surveyRequestUrl = this.surveyRequestUrl;
		newResponse.surveyPoint = this.surveyPoint;
		newResponse.surveyCash = this.surveyCash;
		return newResponse;
	}

	
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("SequenceCode", sequenceCode);
		cv.put("PjId", pjId);
		cv.put("RespId", respId);
		cv.put("TokenKey", tokenKey);
		cv.put("ZipComplete", zipComplete);
		// RespStatus is stored by enum name, so respStatus must be set before this is called or
		// name() throws.
		cv.put("RespStatus", respStatus.name());
		cv.put("AnswerCount", answerCount);
		cv.put("Uploadkey", uploadKey);
		cv.put("RespDataPath", respDataPath);
		cv.put("RespResourcePath", respResourcePath);
		cv.put("RespZipPath", respZipPath);
		cv.put("Visibility", visibility);
		// The linked project, updateTime and createTime have no column in this row.
		cv.put("Finished", finished);
		cv.put("SurveyRequestUrl", surveyRequestUrl);
		cv.put("SurveyPoint", surveyPoint);
		cv.put("SurveyCash", surveyCash);
		cv.put("ExternalUrl", externalUrl);
		return cv;
	}

	
}
