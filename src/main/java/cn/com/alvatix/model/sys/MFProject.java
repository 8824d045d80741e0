/*
 * Describes a downloaded survey project and moves it between three forms. The first is a database
 * row, handled by the Cursor constructor and toContentValue with matching column names. The second
 * is server JSON merged with a ProjectBasic, and the third is an older ManageFileProject with its
 * ProjectBasicInfo. Date-like fields kept as text are formatted through the shared dateFormat of
 * MFBaseData. The path helpers build locations under /PJ_<pjId> and pass them to
 * FileTools.isFileExist, and getSurveyRequestUrl picks the API base from the stored version.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.pro.ManageFileProjectStatus;
import cn.com.alvatix.Enumerations.sys.UniqueLinkType;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MFProject extends MFBaseData implements Serializable {
	private static final long serialVersionUID = 1L;
	/*
	 * 项目名称
	 */
	private String name;
	/*
	 * 确认问卷开始日期
	 */
	private String startDate;
	/*
	 * 确认问卷结束日期
	 */
	private String endDate;
	/*
	 * 系列号
	 */
	private String serialNumber;
	/*
	 * 是否允许后退功能
	 */
	private boolean allowBack;
	/*
	 * 是否允许修改功能
	 */
	private boolean allowModify;
	/*
	 * 唯一链接限制
	 */
	private UniqueLinkType uniqueLink;
	/*
	 * 续答
	 */
	private boolean allowContinue;
	/*
	 * 服务端系统时间
	 */
	private String systemDate;
	/*
	 * 问卷发布时间
	 */
	private long releaseTime;
	/*
	 * 作答次数限制
	 */
	private int answerTimes;
	/*
	 * 是否启用访问时间
	 */
	private boolean isExecuteFWTime;
	/*
	 * 访问时间开始时间
	 */
	private String fWStartTime;
	/*
	 * 访问时间结束时间
	 */
	private String fWEndTime;
	/*
	 * 版本号
	 */
	private String version;
	/*
	 * 配额信息：现金额度
	 */
	private double cash;
	/*
	 * 配额信息：积分额度
	 */
	private int point;
	/*
	 * 下载资源包地址
	 */
	private String zipFileUrl;
	/*
	 * 下载资源包大小
	 */
	private long zipFileSize;
	
	/**
	 * Bytes of the resource package already downloaded; the JSON constructor resets it to 0 and
	 * the older-data conversion carries it over.
	 */
	private long resDownLoadedBytes;
	/*
	 * 项目状态
	 */
	private ManageFileProjectStatus status;
	@Override
	public ContentValues toContentValue() {
		ContentValues values = new ContentValues();
		putPublicValues(values);
		values.put("Name", name);
		values.put("StartDate", startDate);
		values.put("EndDate", endDate);
		values.put("SerialNumber", serialNumber);
		values.put("AllowBack", allowBack);
		values.put("AllowModify", allowModify);
		// status must be non-null, since name() is called on it. The JSON constructor leaves
		// uniqueLink null when projectBasic is null, and it is then stored as null.
		values.put("UniqueLink", uniqueLink == null ? null : uniqueLink.name());
		values.put("AllowContinue", allowContinue);
		values.put("SystemDate", systemDate);
		// ReleaseTime and ZipFileSize are stored as raw numbers; only the date-like fields are
		// kept as formatted text.
		values.put("ReleaseTime", releaseTime);
		values.put("AnswerTimes", answerTimes);
		values.put("IsExecuteFWTime", isExecuteFWTime);
		values.put("FWStartTime", fWStartTime);
		values.put("FWEndTime", fWEndTime);
		values.put("Version", version);
		// The JSON constructor never sets cash or point, so a project built from JSON stores 0 for
		// both.
		values.put("Cash", cash);
		values.put("Point", point);
		values.put("ZipFileUrl", zipFileUrl);
		values.put("ZipFileSize", zipFileSize);
		values.put("ResDownLoadedBytes",resDownLoadedBytes);
		values.put("Status", status.name());
		return values;
	}

	/**
	 * The cursor must expose every column that toContentValue writes, since getColumnIndex gives
	 * -1 for a missing column and reading index -1 fails.
	 */
	public MFProject(Cursor cursor) {
		setPublicField(cursor, this);
		setName(cursor.getString(cursor.getColumnIndex("Name")));
		setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
		setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
		setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
		// Only a stored 1 counts as true; any other integer reads as false, and the same applies
		// to the other boolean columns.
		setAllowBack(cursor.getInt(cursor.getColumnIndex("AllowBack")) == 1);
		setAllowModify(cursor.getInt(cursor.getColumnIndex("AllowModify")) == 1);
		// Non-null stored text must be an enum constant name, or valueOf throws; the same holds for
		// Status below.
		String uniqueLinkName = cursor.getString(cursor.getColumnIndex("UniqueLink"));
		setUniqueLink(uniqueLinkName == null ? null : UniqueLinkType.valueOf(uniqueLinkName));
		setAllowContinue(cursor.getInt(cursor.getColumnIndex("AllowContinue")) == 1);
		setSystemDate(cursor.getString(cursor.getColumnIndex("SystemDate")));
		setReleaseTime(cursor.getLong(cursor.getColumnIndex("ReleaseTime")));
		setAnswerTimes(cursor.getInt(cursor.getColumnIndex("AnswerTimes")));
		setExecuteFWTime(cursor.getInt(cursor.getColumnIndex("IsExecuteFWTime")) == 1);
		setfWStartTime(cursor.getString(cursor.getColumnIndex("FWStartTime")));
		setfWEndTime(cursor.getString(cursor.getColumnIndex("FWEndTime")));
		setVersion(cursor.getString(cursor.getColumnIndex("Version")));
		setCash(cursor.getDouble(cursor.getColumnIndex("Cash")));
		setPoint(cursor.getInt(cursor.getColumnIndex("Point")));
		setZipFileUrl(cursor.getString(cursor.getColumnIndex("ZipFileUrl")));
		setZipFileSize(cursor.getLong(cursor.getColumnIndex("ZipFileSize")));
		setResDownLoadedBytes(cursor.getLong(cursor.getColumnIndex("ResDownLoadedBytes")));
		setStatus(ManageFileProjectStatus.valueOf(cursor.getString(cursor.getColumnIndex("Status"))));
	}
	
	/**
	 * Builds a fresh project from server JSON, where optLong and optString yield 0 and an empty
	 * string for absent keys. Status starts at SurveyDLComp, downloaded bytes at 0, and both
	 * timestamps are set to now, while ProjectBasic supplies the settings the JSON lacks.
	 */
	public MFProject(JSONObject manageFileProjectJson, ProjectBasic projectBasic) {
		setPjId(manageFileProjectJson.optLong("PjId"));
		setStartDate(manageFileProjectJson.optString("StartDate"));
		setEndDate(manageFileProjectJson.optString("EndDate"));
		setName(manageFileProjectJson.optString("Name"));
		setStatus(ManageFileProjectStatus.SurveyDLComp);
		setReleaseTime(manageFileProjectJson.optLong("ReleaseTime"));
		setZipFileSize(manageFileProjectJson.optLong("ZipFileSize"));
		setZipFileUrl(manageFileProjectJson.optString("ZipFileUrl"));
		setResDownLoadedBytes(0l);
		// Without a ProjectBasic, serial number, unique link, system date, version and the
		// visit-time fields stay null, the flags stay false and answerTimes stays 0.
		if (projectBasic != null) {
			setSerialNumber(projectBasic.getSerialNumber());
			setAllowBack(projectBasic.isAllowBack());
			setAllowModify(projectBasic.isAllowModify());
			setUniqueLink(projectBasic.getUniqueLink());
			setAllowContinue(projectBasic.isAllowContinue());
			setSystemDate(dateFormat.format(projectBasic.getSystemDate()));
			setAnswerTimes(projectBasic.getAnswerTimes());
			setExecuteFWTime(projectBasic.isExecuteFWTime());
			// Visit-time bounds are formatted only when present; a missing one leaves its field
			// null.
			if(projectBasic.getfWStartTime()!=null)
				setfWStartTime(dateFormat.format(projectBasic.getfWStartTime()));
			if(projectBasic.getfWEndTime()!=null)
			setfWEndTime(dateFormat.format(projectBasic.getfWEndTime()));
			setVersion(projectBasic.getVersion());
		}
		setLastUpdate(System.currentTimeMillis());
		setDateCreated(System.currentTimeMillis());
	}

	/**
	 * Empty constructor used by fromManageFileProjectOld, which then fills the fields through
	 * setters.
	 */
	public MFProject() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public boolean isAllowBack() {
		return allowBack;
	}

	public void setAllowBack(boolean allowBack) {
		this.allowBack = allowBack;
	}

	public boolean isAllowModify() {
		return allowModify;
	}

	public void setAllowModify(boolean allowModify) {
		this.allowModify = allowModify;
	}

	public UniqueLinkType getUniqueLink() {
		return uniqueLink;
	}

	public void setUniqueLink(UniqueLinkType uniqueLink) {
		this.uniqueLink = uniqueLink;
	}

	public boolean isAllowContinue() {
		return allowContinue;
	}

	public void setAllowContinue(boolean allowContinue) {
		this.allowContinue = allowContinue;
	}

	public String getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(String systemDate) {
		this.systemDate = systemDate;
	}

	public long getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	public int getAnswerTimes() {
		return answerTimes;
	}

	public void setAnswerTimes(int answerTimes) {
		this.answerTimes = answerTimes;
	}

	public boolean isExecuteFWTime() {
		return isExecuteFWTime;
	}

	public void setExecuteFWTime(boolean isExecuteFWTime) {
		this.isExecuteFWTime = isExecuteFWTime;
	}

	public String getfWStartTime() {
		return fWStartTime;
	}

	public void setfWStartTime(String fWStartTime) {
		this.fWStartTime = fWStartTime;
	}

	public String getfWEndTime() {
		return fWEndTime;
	}

	public void setfWEndTime(String fWEndTime) {
		this.fWEndTime = fWEndTime;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getZipFileUrl() {
		return zipFileUrl;
	}

	public void setZipFileUrl(String zipFileUrl) {
		this.zipFileUrl = zipFileUrl;
	}

	public long getZipFileSize() {
		return zipFileSize;
	}

	public void setZipFileSize(long zipFileSize) {
		this.zipFileSize = zipFileSize;
	}

	public long getResDownLoadedBytes() {
		return resDownLoadedBytes;
	}

	public void setResDownLoadedBytes(long resDownLoadedBytes) {
		this.resDownLoadedBytes = resDownLoadedBytes;
	}

	public ManageFileProjectStatus getStatus() {
		return status;
	}
	
	/**
	 * Builds the API base for this project from the stored host, falling back to a built-in
	 * default host when the setting is absent.
	 */
	public String getSurveyRequestUrl(){
		// 问卷服务器地址取自设置 SURVEY_CONFIG / SURVEY_API_HOST
		String host = ApplicationContextManager.appContext.getSharedPreferences("SURVEY_CONFIG", Context.MODE_PRIVATE).getString("SURVEY_API_HOST", "http://api.example");
		// Only the exact version "1.4" yields a versioned path: with host H it gives H/V1_4, while
		// an empty or any other version gives H/V.
		if(StringUtil.isEmpty(version))
			return host + "/V";
		if("1.4".equals(version)){
			return host + "/V" + version.replace(".", "_");
		}
		return host + "/V";
	}

	public void setStatus(ManageFileProjectStatus status) {
		this.status = status;
	}
	

	/**
	 * For pjId 42 this checks /PJ_42/PJ_42_m_editproject.s, the same path the static
	 * getEditProjectFilePath builds for callers that hold only an id.
	 */
	public String getProjectFilePath(){
		return FileTools.isFileExist("/PJ_"+pjId+"/PJ_"+pjId+"_m_editproject.s", "f");
	}
	
	public static String getEditProjectFilePath(long pjId){
		return FileTools.isFileExist("/PJ_"+pjId+"/PJ_"+pjId+"_m_editproject.s", "f");
	}
	
	/**
	 * The resource folder and its resourceTemp.zip both sit under /PJ_<pjId>/Resource.
	 */
	public String getProjectReourcePath(){
		return FileTools.isFileExist("/PJ_"+pjId+"/Resource", "d");
	}
	
	public String getProjectReourceZipPath(){
		return FileTools.isFileExist("/PJ_" + pjId + "/Resource/resourceTemp.zip", "f");
	}
	
	/**
	 * Converts an older project record and its basic info into this form. Timestamps are reset to
	 * now, and status becomes PhysicalDelete for a deleted project and ProjectInit otherwise.
	 * Download progress and zip details carry over unchanged.
	 */
	@SuppressWarnings("deprecation")
	public static MFProject fromManageFileProjectOld(ManageFileProject projectOld,ProjectBasicInfo projectBasic){
		MFProject fileProject = new MFProject();
		ArrayList<ManageFileResponse> fileResponses = projectOld.getManageFileResponses();
		double finalCash = 0;
		int finalPoint = 0;
		// Cash and point come from the last response in the list; with a null or empty list both
		// stay 0.
		if (fileResponses!= null && fileResponses.size() > 0) {
			ManageFileResponse response = fileResponses.get(fileResponses.size() - 1);
			finalCash = Double.valueOf(response.getSurveyCash());
			finalPoint = Integer.valueOf(response.getSurveyPoint());
		}
		fileProject.setPjId(projectOld.getPjId());
		long currentTime = System.currentTimeMillis();
		// Date created and last update share one clock reading, so the two match exactly.
		fileProject.setDateCreated(currentTime);
		fileProject.setLastUpdate(currentTime);
		fileProject.setName(projectBasic.getName());
		fileProject.setStartDate(projectOld.getStartDate());
		fileProject.setEndDate(projectOld.getEndDate());
		fileProject.setSerialNumber(projectBasic.getSerialNumber());
		fileProject.setAllowBack(projectBasic.isAllowBack());
		fileProject.setAllowModify(projectBasic.isAllowModify());
		fileProject.setUniqueLink(projectBasic.getUniqueLink());
		fileProject.setAllowContinue(projectBasic.isAllowContinue());
		// System date and visit-time bounds are copied only when present, leaving the field null
		// otherwise.
		if (projectBasic.getSystemDate() != null) {
			fileProject.setSystemDate(dateFormat.format(projectBasic.getSystemDate()));
		}
		fileProject.setReleaseTime(Long.valueOf(projectOld.getReleaseTime()));
		fileProject.setAnswerTimes(projectBasic.getAnswerTimes());
		fileProject.setExecuteFWTime(projectBasic.isExecuteFWTime());
		if (projectBasic.getfWStartTime() != null) {
			fileProject.setfWStartTime(dateFormat.format(projectBasic.getfWStartTime()));
		}
		if (projectBasic.getfWEndTime() != null) {
			fileProject.setfWEndTime(dateFormat.format(projectBasic.getfWEndTime()));
		}
		// 设置默认版本号
		String version = "1.4";
		// The URL is lowercased so the /api match ignores case. Version stays 1.4 when the URL
		// holds no /api segment or the parse fails.
		String zipUrl = projectOld.getZipFileUrl().toLowerCase();
		// /v1_4/api    1.4
		try {
			// Takes the three characters right before the last /api and turns underscores into
			// dots, so .../v1_3/api/x gives 1.3. If /api starts before index 3, substring throws,
			// the catch prints the trace, and version stays 1.4.
			if (!TextUtils.isEmpty(zipUrl) && zipUrl.contains("/api")) {
				int index = zipUrl.lastIndexOf("/api");
				if (index != -1) {
					version = zipUrl.substring(index - 3, index).replaceAll("_", ".");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileProject.setVersion(version);
		fileProject.setCash(finalCash);
		fileProject.setPoint(finalPoint);
		// The stored URL keeps its original case; only the local copy used for parsing was
		// lowercased.
		fileProject.setZipFileUrl(projectOld.getZipFileUrl());
		fileProject.setZipFileSize(projectOld.getZipFileSize());
		fileProject.setResDownLoadedBytes(projectOld.getResDownLoadedBytes());
		if (projectOld.isProjectDeleted()) {
			fileProject.setStatus(ManageFileProjectStatus.PhysicalDelete);
		} else {
			fileProject.setStatus(ManageFileProjectStatus.ProjectInit);
		}
		return fileProject;
	}
}
