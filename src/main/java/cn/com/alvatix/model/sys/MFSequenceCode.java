/*
 * Holds one sequence code record for a project response and moves it between a database row and
 * ContentValues using the same column names. Rows are read through the Cursor constructor and
 * written back through toContentValue, and both run the inherited base-column helper before the
 * subclass columns, so the two must stay in step. New records come from one of two places. The
 * field constructor stamps the creation and update times with the current clock. fromOldData
 * converts a ManageFileResponse and derives a status from it.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.sys.ManageFileResponseStatusType;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.util.FileTools;

import java.io.Serializable;

public class MFSequenceCode extends MFBaseData implements Serializable {

	
	private static final long serialVersionUID = 1L;
	private String code;//本地code
	private String externalUrl; //完成答问卷后跳转的url.每一个外链都有唯一url. 对于没有外链的答卷,这个字段为"noexternalurl"
	private String sampleDataFilePath;//样本数据存放路径
	private long respId;
	private ManageFileSCStatus status;
	private String tokenKey;
	
	
	public MFSequenceCode() {
	}
	
	public MFSequenceCode(Cursor cursor) {
		setPublicField(cursor, this);
		setCode(cursor.getString(cursor.getColumnIndex("Code")));
		setExternalUrl(cursor.getString(cursor.getColumnIndex("ExternalUrl")));
		setSampleDataFilePath(cursor.getString(cursor.getColumnIndex("SampleDataFilePath")));
		setRespId(cursor.getLong(cursor.getColumnIndex("RespId")));
		setTokenKey(cursor.getString(cursor.getColumnIndex("TokenKey")));
		// Status is stored as the enum constant's name, and Enum.valueOf throws if the column
		// holds null or a name that is not in ManageFileSCStatus.
		setStatus(Enum.valueOf(ManageFileSCStatus.class, cursor.getString(cursor.getColumnIndex("Status"))));
	}
	
	@Override
	public ContentValues toContentValue(){
		ContentValues values = new ContentValues();
        putPublicValues(values);
        values.put("Code", code);
        values.put("ExternalUrl", externalUrl);
        values.put("SampleDataFilePath", sampleDataFilePath);
        values.put("RespId", respId);
        values.put("TokenKey", tokenKey);
        // Status is written by name, matching the read in the Cursor constructor, and a null
        // status makes name() throw, so status must be set before saving.
        values.put("Status", status.name());
		return values;
	}
	
	/**
	 * 用给定字段初始化一个新的MFSequenceCode对象
	 * @param code
	 * @param projId
	 * @param respId
	 * @param tokenKey
	 * @param mSurvey 为null时externalUrl为"noexternalurl"
	 * @param status
	 */
	public MFSequenceCode(String code, long projId, long respId, String tokenKey, SurveyModel mSurvey, ManageFileSCStatus status) {
		setPjId(projId);
		setCode(code);
		setRespId(respId);
		setTokenKey(tokenKey);
		// Without a survey the placeholder "noexternalurl" is stored, which is the same value
		// ManageFileResponse keeps as NOEXTERNALURL.
		if(mSurvey != null){
			setExternalUrl(mSurvey.getExternalUrl());
		}else{
			setExternalUrl("noexternalurl");
		}
	    setSampleDataFilePath(sampleDataFilePath);
	    setStatus(status);
	    setLastUpdate(System.currentTimeMillis());
	    setDateCreated(System.currentTimeMillis());
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public String getSampleDataFilePath() {
		// A null or empty path reads back as "noSampleData", while toContentValue stores the raw
		// field, so the database can still hold null or an empty string.
		return TextUtils.isEmpty(sampleDataFilePath) ? "noSampleData" : sampleDataFilePath;
	}

	public void setSampleDataFilePath(String filePath) {
		this.sampleDataFilePath = filePath;
	}

	public ManageFileSCStatus getStatus() {
		return status;
	}

	public void setStatus(ManageFileSCStatus status) {
		this.status = status;
	}
	
	public long getRespId() {
		return respId;
	}
	public void setRespId(long respId) {
		this.respId = respId;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	/**
	 * 适配老版本。兼顾新版本
	 * @param manageFileResponse
	 * @param titleCount
	 */
	public static MFSequenceCode fromOldData(ManageFileResponse manageFileResponse ,int titleCount) {
		MFSequenceCode fileSequenceCode = new MFSequenceCode();
		long currentTime = System.currentTimeMillis();
		long pjId = manageFileResponse.getPjId();
		long respId = manageFileResponse.getRespId();
		fileSequenceCode.setPjId(pjId);
		fileSequenceCode.setDateCreated(currentTime);
		fileSequenceCode.setLastUpdate(currentTime);
		fileSequenceCode.setCode(manageFileResponse.getSequenceCode());
		fileSequenceCode.setExternalUrl(manageFileResponse.getExternalUrl());
		// The sample data path is looked up under the project and response ids, so pjId 12 and
		// respId 5 give "/PJ_12/5/SampleData.xml", and whatever FileTools.isFileExist returns for
		// it is stored as the path.
		fileSequenceCode.setSampleDataFilePath(FileTools.isFileExist("/PJ_" + pjId + "/" + respId + "/SampleData.xml", "f"));
		fileSequenceCode.setRespId(respId);
		fileSequenceCode.setTokenKey(manageFileResponse.getTokenKey());
		// The checks run in priority order: invisible gives ScDelete, then finished gives
		// ScUsedup, then an InComplete response stays ScInit, and only after that does the answer
		// count decide. Visibility must be non-null here because equals is called on it. For
		// example, a response that is visible, not finished and not InComplete gives ScUsedup with
		// 10 answers and titleCount 10, and ScInit with 9 answers.
		if (manageFileResponse.getVisibility().equals(ManageFileResponse.VISIBILITY_INVISIBLE)) {
			fileSequenceCode.setStatus(ManageFileSCStatus.ScDelete);
		}else if (manageFileResponse.isFinished()) {
			fileSequenceCode.setStatus(ManageFileSCStatus.ScUsedup);
		}else if (manageFileResponse.getRespStatus() == ManageFileResponseStatusType.InComplete) {
			fileSequenceCode.setStatus(ManageFileSCStatus.ScInit);
		}else if(manageFileResponse.getAnswerCount() >= titleCount){
			fileSequenceCode.setStatus(ManageFileSCStatus.ScUsedup);
		}else {
			fileSequenceCode.setStatus(ManageFileSCStatus.ScInit);
		}
		return fileSequenceCode;
	}
}
