/*
 * Holds one community record: a numeric id, a name and description, a domain URL, a default
 * language number and a UniqueWord value. The accessors only read or assign fields, with no
 * checks. Because no serialVersionUID is declared, the runtime derives one from the fields.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class Community implements Serializable{
	/**
	 * The id is an int, unlike the string ids in the blog and comment classes.
	 */
	private int CommunityId;
	private String CommunityName;
	private String Description;
	private String DomainUrl;
	/**
	 * Stored as a plain int with no mapping or range check here.
	 */
	private int DefaultLanguage;
	private String UniqueWord;
	public int getCommunityId() {
		return CommunityId;
	}
	public void setCommunityId(int communityId) {
		CommunityId = communityId;
	}
	public String getCommunityName() {
		return CommunityName;
	}
	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getDomainUrl() {
		return DomainUrl;
	}
	public void setDomainUrl(String domainUrl) {
		DomainUrl = domainUrl;
	}
	public int getDefaultLanguage() {
		return DefaultLanguage;
	}
	public void setDefaultLanguage(int defaultLanguage) {
		DefaultLanguage = defaultLanguage;
	}
	public String getUniqueWord() {
		return UniqueWord;
	}
	public void setUniqueWord(String uniqueWord) {
		UniqueWord = uniqueWord;
	}
	
}
