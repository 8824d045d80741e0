/*
 * Serializable record of a file resource linked to another record through RefId and RefType. The
 * file travels as a name plus the string in Basc64File, with a ResourceType and a creation date.
 * The fields are public and also have accessors, which read and write the same state.
 */
package cn.com.alvatix.model.survey.PRO;

import cn.com.alvatix.Enumerations.pro.RefType;
import cn.com.alvatix.Enumerations.pro.ResourceType;

import java.io.Serializable;
import java.util.Date;

public class QuesResourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public long QuesResourceId;
	public long RefId;
	public RefType refType;
	public String FileName;
	/**
	 * The full constructor does not take this value, so it stays null until setBasc64File or a
	 * direct field write fills it.
	 */
	public String Basc64File;
	public ResourceType resourceType;
	public Date DateCreated;

	/**
	 * Sets every field except Basc64File, which must be supplied separately.
	 */
	public QuesResourceInfo(long quesResourceId, long refId, RefType refType, String fileName,
			ResourceType resourceType, Date dateCreated) {

		QuesResourceId = quesResourceId;
		RefId = refId;
		this.refType = refType;
		FileName = fileName;
		this.resourceType = resourceType;
		DateCreated = dateCreated;
	}

	/**
	 * Leaves the numeric ids at zero and all references null until the setters fill them.
	 */
	public QuesResourceInfo() {

	}

	public long getQuesResourceId() {
		return QuesResourceId;
	}

	public void setQuesResourceId(long quesResourceId) {
		QuesResourceId = quesResourceId;
	}

	public long getRefId() {
		return RefId;
	}

	public void setRefId(long refId) {
		RefId = refId;
	}

	public RefType getRefType() {
		return refType;
	}

	public void setRefType(RefType refType) {
		this.refType = refType;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getBasc64File() {
		return Basc64File;
	}

	public void setBasc64File(String basc64File) {
		Basc64File = basc64File;
	}

	public ResourceType getResourceType() {
		return resourceType;
	}

	public void setResourceType(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
