/*
 * Represents one respondent's answer sheet for a project and moves it between a database row (the
 * Cursor constructor and toContentValue), server JSON and an older ManageFileResponse. Each
 * instance is keyed by pjId, server respId and an answer order. Those three build its folder
 * /PJ_<pjId>/<respId>/<orderId>, where the answer XML, the Resource folder and the runtime project
 * file are located through FileTools.isFileExist. copy keeps only the identity fields, so status
 * and paths must be set again before saving.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.util.FileTools;

import java.io.Serializable;

import org.json.JSONObject;

public class MFRespondent extends MFBaseData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 本系统内部生成的自增长Id
	 */
	private long respondentId;
	/**
	 * 口令，用于选择样本
	 */
	private String code;
	/**
	 * 服务端的RespId
	 */
	private long respId;
	/**
	 * 访问序列
	 */
	private int orderId;
	/**
	 * 与服务端交互的口令
	 */
	private String tokenKey;
	/**
	 * 上传使用的Key
	 */
	private String uploadKey;
	/**
	 * 答卷状态
	 */
	private RespondentStatus respStatus;
	/**
	 * 运行时答卷文件所在SDcard的位置
	 */
	private String respDataPath;
	/**
	 * 运行时答卷资源所在SDcard的位置
	 */
	private String respResourcePath;
	/**
	 * 答卷Zip文件所在的位置
	 */
	private String respZipPath = "";
	

	/**
	 * RespondentId is read but never written by toContentValue; every other column read here
	 * matches one it writes, and the RespStatus text must name a RespondentStatus constant.
	 */
	public MFRespondent(Cursor cursor) {
		setPublicField(cursor, this);
		setRespondentId(cursor.getInt(cursor
				.getColumnIndex("RespondentId")));
		setCode(cursor.getString(cursor.getColumnIndex("Code")));
		setRespId(cursor.getLong(cursor.getColumnIndex("RespId")));
		setOrderId(cursor.getInt(cursor.getColumnIndex("OrderId")));
		setTokenKey(cursor.getString(cursor.getColumnIndex("TokenKey")));
		setUploadKey(cursor.getString(cursor.getColumnIndex("UploadKey")));
		setRespStatus(RespondentStatus.valueOf(cursor.getString(cursor
				.getColumnIndex("RespStatus"))));
		setRespDataPath(cursor.getString(cursor
				.getColumnIndex("RespDataPath")));
		setRespResourcePath(cursor.getString(cursor
				.getColumnIndex("RespResourcePath")));
		setRespZipPath(cursor.getString(cursor
				.getColumnIndex("RespZipPath")));
	}

	public MFRespondent() {
	}

	/**
	 * Starts a first answer from server JSON, where missing keys give 0 or an empty string through
	 * optLong and optString. orderId is 1 and the upload key is the placeholder nouploadkey.
	 * Status is InComplete and respZipPath stays empty.
	 */
	public MFRespondent(JSONObject json) {
		long currentTime = System.currentTimeMillis();
		// 返回的是服务端的RespId
		respId = json.optLong("RespId");
		tokenKey = json.optString("TokenKey");
		pjId = json.optLong("PjId");
		
		// 访问序列默认为1
		int order = 1;
		setPjId(pjId);
		setCode(json.optString("SequenceCode"));
		setRespId(respId);
		setLastUpdate(currentTime);
		setDateCreated(currentTime);
		setTokenKey(tokenKey);
		setOrderId(order);
		
		//设置各种默认路径
		setRespDataPath(FileTools.isFileExist("/PJ_" + pjId + "/" + respId + "/" + order + "/"
				+ respId + ".xml", "f"));
		setRespResourcePath(FileTools.isFileExist("/PJ_" + pjId + "/" + respId + "/" + order + "/"
				+ "Resource", "d"));
		
		
		setUploadKey("nouploadkey");
		setRespStatus(RespondentStatus.InComplete);
	}

	@Override
	public ContentValues toContentValue() {
		ContentValues values = new ContentValues();
		putPublicValues(values);
		values.put("Code", code);
		values.put("RespId", respId);
		values.put("OrderId", orderId);
		values.put("TokenKey", tokenKey);
		values.put("UploadKey", uploadKey);
		// respStatus must be set first, since name() is called on it; a result of copy() has it
		// null.
		values.put("RespStatus", respStatus.name());
		values.put("RespDataPath", respDataPath);
		values.put("RespResourcePath", respResourcePath);
		values.put("RespZipPath", respZipPath);
		return values;
	}

	/**
	 * Copies only the ids, code, token and timestamps. orderId becomes 0, status and the data and
	 * resource paths are null, and respZipPath is empty.
	 */
	public MFRespondent copy() {
		MFRespondent respondent = new MFRespondent();
		respondent.respId = this.respId;
		respondent.pjId = this.pjId;
		respondent.code = this.code;
		respondent.tokenKey = this.tokenKey;
		respondent.lastUpdate=this.lastUpdate;
		respondent.dateCreated=this.dateCreated;
		return respondent;
	}

	public long getRespondentId() {
		return respondentId;
	}

	public void setRespondentId(long respondentId) {
		this.respondentId = respondentId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getRespId() {
		return respId;
	}

	public void setRespId(long respId) {
		this.respId = respId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public String getUploadKey() {
		return uploadKey;
	}

	public void setUploadKey(String uploadKey) {
		this.uploadKey = uploadKey;
	}

	public RespondentStatus getRespStatus() {
		return respStatus;
	}

	public void setRespStatus(RespondentStatus respStatus) {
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
	
	/**
	 * With pjId 42, respId 7 and orderId 2 this checks /PJ_42/7/2/PJ_42_m_project.s; the static
	 * overload builds the same path from explicit values.
	 */
	public String getRuntimeProjectFilePath(){
		return FileTools.isFileExist("/PJ_"+pjId+"/"+respId+"/"+orderId+"/PJ_"+pjId+"_m_project.s", "f");
	}
	
	public static String getRuntimeProjectFilePath(long pjId,long respId,int orderId){
		return FileTools.isFileExist("/PJ_"+pjId+"/"+respId+"/"+orderId+"/PJ_"+pjId+"_m_project.s", "f");
	}
	
	/**
	 * Converts an older response. The answer count becomes orderId and so selects the folder used
	 * for the paths, timestamps are reset to now, and respZipPath stays empty.
	 */
	@SuppressWarnings("deprecation")
	public static MFRespondent fromOldData(ManageFileResponse respondent){
		MFRespondent fileRespondent = new MFRespondent();
		long currentTime = System.currentTimeMillis();
		long respId = respondent.getRespId();
		String tokenKey = respondent.getTokenKey();
		long pjId = respondent.getPjId();
		fileRespondent.setPjId(pjId);
		fileRespondent.setLastUpdate(currentTime);
		fileRespondent.setDateCreated(currentTime);
		fileRespondent.setTokenKey(tokenKey);
		fileRespondent.setCode(respondent.getSequenceCode());
		fileRespondent.setRespId(respId);
		int order = respondent.getAnswerCount();
		fileRespondent.setOrderId(order);
		fileRespondent.setRespDataPath(FileTools.isFileExist("/PJ_"+pjId+"/"+respId+"/"+order+"/"+respId+".xml", "f"));
		fileRespondent.setRespResourcePath(FileTools.isFileExist("/PJ_"+pjId+"/"+respId+"/"+order+"/Resource", "d"));
		// The old upload key is kept rather than the nouploadkey placeholder given to new JSON
		// respondents.
		fileRespondent.setUploadKey(respondent.getUploadKey());
		// Status is mapped by constant name, so each old status name must also exist in
		// RespondentStatus or valueOf throws.
		fileRespondent.setRespStatus(RespondentStatus.valueOf(respondent.getRespStatus().name()));
		return fileRespondent;
		
	}

}
