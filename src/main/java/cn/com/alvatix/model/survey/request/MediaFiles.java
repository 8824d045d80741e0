/*
 * Serializable media file entry carried in a Questionnaire: a resource name and id, the file
 * content as a string, and its ResourceType.
 */
package cn.com.alvatix.model.survey.request;

import cn.com.alvatix.Enumerations.pro.ResourceType;

import java.io.Serializable;

public class MediaFiles implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 文件名
	 */
	private String ResName;
	/**
	 * 文件Id
	 */
	private long ResId;
	/**
	 * Base64文件
	 */
	private String Basc64File;
	/**
	 * 资源类型
	 */
	private ResourceType ResourceType;

	public ResourceType getResourceType() {
		return ResourceType;
	}

	public void setResourceType(ResourceType resourceType) {
		ResourceType = resourceType;
	}

	public String getResName() {
		return ResName;
	}

	public void setResName(String resName) {
		ResName = resName;
	}

	public long getResId() {
		return ResId;
	}

	public void setResId(long resId) {
		ResId = resId;
	}

	/**
	 * Returns the string exactly as stored; nothing is decoded here, so callers decode it
	 * themselves.
	 */
	public String getBasc64File() {
		return Basc64File;
	}

	public void setBasc64File(String basc64File) {
		Basc64File = basc64File;
	}

}
