/*
 * Serializable questionnaire payload tied to a project id, a respondent id and a token. It holds
 * the questionnaire as a string in Data, media as a list of MediaFiles, and a zip file's URL and
 * size. QuestionnaireInfo carries it as its Result.
 */
package cn.com.alvatix.model.survey.request;

import java.io.Serializable;
import java.util.List;

public class Questionnaire implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 压缩文件地址
	 */
	private String ZipFileUrl;
	/**
	 * 文件大小
	 */
	private String ZipFileSize;
	/**
	 * 项目Id
	 */
	private long PjId;
	/**
	 * 被访者Id
	 */
	private long RespId;
	/**
	 * TOKEN
	 */
	private String TokenKey;
	/**
	 * 问卷
	 */
	private String Data;
	/**
	 * 媒体文件
	 */
	private List<MediaFiles> MediaFiles;

	public long getRespId() {
		return RespId;
	}

	public void setRespId(long respId) {
		RespId = respId;
	}

	public long getPjId() {
		return PjId;
	}

	public void setPjId(long pjId) {
		PjId = pjId;
	}

	public String getTokenKey() {
		return TokenKey;
	}

	public void setTokenKey(String tokenKey) {
		TokenKey = tokenKey;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	/**
	 * Returns the list reference itself, which is null until setMediaFiles is called, so changes
	 * made to the returned list show in this object.
	 */
	public List<MediaFiles> getMediaFiles() {
		return MediaFiles;
	}

	public void setMediaFiles(List<MediaFiles> mediaFiles) {
		MediaFiles = mediaFiles;
	}

	public String getZipFileUrl() {
		return ZipFileUrl;
	}

	public void setZipFileUrl(String zipFileUrl) {
		ZipFileUrl = zipFileUrl;
	}

	public String getZipFileSize() {
		return ZipFileSize;
	}

	/**
	 * The size is kept as a String, so any numeric use requires the caller to parse it.
	 */
	public void setZipFileSize(String zipFileSize) {
		ZipFileSize = zipFileSize;
	}

}
