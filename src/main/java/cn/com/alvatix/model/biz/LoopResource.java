/*
 * Describes one resource entry as a Resource XML element, whose child elements hold a resource id,
 * a reference id and type, a resource type and a file name. The methods only get and set these
 * values.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Resource")
public class LoopResource implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The long ids are 0 until they are set.
	 */
	@XStreamAlias("QuesResourceId")
	private long quesResourceId;
	
	@XStreamAlias("RefId")
	private long refId;
	
	@XStreamAlias("RefType")
	private String refType;
	
	/**
	 * The field name starts with a capital letter, yet the XML name comes from the alias and the
	 * accessors are getResourceType/setResourceType. Renaming the field would change its name in
	 * Java serialization streams but not in the XML.
	 */
	@XStreamAlias("ResourceType")
	private String ResourceType;
	
	@XStreamAlias("FileName")
	private String fileName;

	public long getQuesResourceId() {
		return quesResourceId;
	}

	public void setQuesResourceId(long quesResourceId) {
		this.quesResourceId = quesResourceId;
	}

	public long getRefId() {
		return refId;
	}

	public void setRefId(long refId) {
		this.refId = refId;
	}

	public String getRefType() {
		return refType;
	}

	public void setRefType(String refType) {
		this.refType = refType;
	}

	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
}
