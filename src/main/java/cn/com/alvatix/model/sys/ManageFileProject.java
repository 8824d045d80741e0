/*
 * Describes one downloaded project: its id, name and dates, the progress of its resource zip
 * download and unzip, the local paths of its questionnaire, sample data and resources, and the
 * responses collected for it. getContentValues flattens the scalar fields into a row keyed by
 * column name, while the response list stays in memory and is filtered by getLastScMfrs. Several
 * getters substitute defaults for null fields, but getContentValues reads the fields directly, so
 * a null field is stored as null.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.ArrayList;

public class ManageFileProject implements Serializable{

	private static final long serialVersionUID = 1L;
	private long pjId;	
	private String name;
	private String startDate;
	private String endDate;
	private String updateTime;
	private String createTime;
	private String releaseTime;
	
	private String projectBasicFilePath;
	private boolean resDownLoadComplete;
	private boolean resUnZipComplete;	
	/**
	 * Both byte counts start at 0 and are saved next to the download and unzip flags in
	 * getContentValues.
	 */
	private long resDownLoadedBytes = 0;	
	private long zipFileSize = 0;
	private String zipFileUrl=null;
	private String questionnaireFilePath;//问卷文件路径
	private String sampleDataPath;//样本数据文件存放路径
	private String projectReourcePath;
	private boolean projectDeleted;//项目是否被删除
	
	private ArrayList<ManageFileResponse> manageFileResponses;
	
	public ArrayList<ManageFileResponse> getManageFileResponses() {
		return manageFileResponses;
	}
	
	/**
	 * Returns a new list with one response per sequence code, keeping the last one in list order
	 * at the position where that last one appeared, and leaves the stored list unchanged. For
	 * example, [A1 code x, B code y, A2 code x] builds [A1], then [A1, B], then A2 matches A1,
	 * which is removed, giving [B, A2]. Every sequence code already placed must be non-null, since
	 * equals is called on it.
	 */
	public ArrayList<ManageFileResponse> getLastScMfrs() {
		ArrayList<ManageFileResponse> manageFileESCResponses = new ArrayList<ManageFileResponse>();
		// A null or empty stored list yields an empty new list rather than null, so callers can
		// iterate the result without a check.
		if (manageFileResponses == null || manageFileResponses.size() <= 0) {
			return manageFileESCResponses;
		}
		for (int i = 0; i < manageFileResponses.size(); i++) {
			ManageFileResponse escr = manageFileResponses.get(i);
			for (int j = 0; j < manageFileESCResponses.size(); j++) {
				ManageFileResponse ESCResponse = manageFileESCResponses.get(j);
				if (ESCResponse.getSequenceCode().equals(escr.getSequenceCode())) {
					// Only one earlier match can exist, because each add follows the removal of
					// any match, and breaking right after the removal avoids continuing the scan
					// over a list that has just shrunk.
					manageFileESCResponses.remove(ESCResponse);
					break;
				}
			}
			manageFileESCResponses.add(escr);
		}
		return manageFileESCResponses;
	}
	
	public void setManageFileResponses(ArrayList<ManageFileResponse> manageFileResponses) {
		this.manageFileResponses = manageFileResponses;
	}
	
	public String getQuestionnaireFilePath() {
		return questionnaireFilePath;
	}

	public void setQuestionnaireFilePath(String questionnaireFilePath) {
		this.questionnaireFilePath = questionnaireFilePath;
	}

	public long getPjId() {
		return pjId;
	}

	public void setPjId(long pjId) {
		this.pjId = pjId;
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

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public String getProjectReourcePath() {
		return projectReourcePath;
	}

	public void setProjectReourcePath(String projectReourcePath) {
		this.projectReourcePath = projectReourcePath;
	}

	public String getProjectBasicFilePath() {
		return projectBasicFilePath;
	}

	public void setProjectBasicFilePath(String projectBasicInfoFilePath) {
		this.projectBasicFilePath = projectBasicInfoFilePath;
	}
	
	public boolean getResDownLoadComplete() {
		return resDownLoadComplete;
	}

	public void setResDownLoadComplete(boolean resDownLoadComplete) {
		this.resDownLoadComplete = resDownLoadComplete;
	}
	
	public boolean getResUnZipComplete() {
		return resUnZipComplete;
	}

	public void setResUnZipComplete(boolean resUnZipComplete) {
		this.resUnZipComplete = resUnZipComplete;
	}
	
	public String getReleaseTime() {
		// A missing release time reads as "0", and getZipFileUrl and getSampleDataPath likewise
		// return "" and "noSampleData", but only for null, not for an empty string.
		return releaseTime == null ? "0" : releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public long getResDownLoadedBytes() {
		return resDownLoadedBytes;
	}

	public void setResDownLoadedBytes(long resDownLoadedBytes) {
		this.resDownLoadedBytes = resDownLoadedBytes;
	}
	
	public long getZipFileSize() {
		return zipFileSize;
	}

	public void setZipFileSize(long zipFileSize) {
		this.zipFileSize = zipFileSize;
	}

	public String getZipFileUrl() {
		return zipFileUrl == null ? "" : zipFileUrl;
	}

	public void setZipFileUrl(String zipFileUrl) {
		this.zipFileUrl = zipFileUrl;
	}

	
	public String getSampleDataPath() {
		return sampleDataPath == null ? "noSampleData" : sampleDataPath;
	}

	public void setSampleDataPath(String sampleDataPath) {
		this.sampleDataPath = sampleDataPath;
	}

	
	public boolean isProjectDeleted() {
		return projectDeleted;
	}

	public void setProjectDeleted(boolean projectDeleted) {
		this.projectDeleted = projectDeleted;
	}


	/**
	 * Names and dates are written unchanged as strings, and updateTime, createTime and the
	 * response list have no column in this row.
	 */
	public ContentValues getContentValues() {
		ContentValues cvValues = new ContentValues();
		cvValues.put("PjId", pjId);
		cvValues.put("Name", name);
		cvValues.put("StartDate", startDate);
		cvValues.put("EndDate", endDate);
		cvValues.put("ResDownLoadComplete", resDownLoadComplete);
		cvValues.put("ResUnZipComplete", resUnZipComplete);
		cvValues.put("ReleaseTime", releaseTime);
		cvValues.put("ZipFileSize", zipFileSize);
		cvValues.put("ZipFileUrl", zipFileUrl);
		cvValues.put("ResDownLoadedBytes", resDownLoadedBytes);
		cvValues.put("ProjectBasicFilePath", projectBasicFilePath);
		cvValues.put("QuestionnaireFilePath", questionnaireFilePath);
		cvValues.put("SampleDataPath", sampleDataPath);
		cvValues.put("ProjectReourcePath", projectReourcePath);
		cvValues.put("ProjectDeleted", projectDeleted);
		return cvValues;
	}
	
}
