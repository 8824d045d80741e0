/*
 * Plain serializable holder of a project's basic settings in an older shape. Unlike ProjectBasic,
 * it has no XStream annotations, keeps upload statuses as strings, and has no version, release
 * time, theme or quota-check fields. ProjectBasic.fromOldData reads its values through these
 * accessors to build the newer object.
 */
package cn.com.alvatix.model.sys;

import cn.com.alvatix.Enumerations.sys.ProjectStatus;
import cn.com.alvatix.Enumerations.sys.UniqueLinkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ProjectBasicInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private long pjId;
	private String name;
	private ProjectStatus status;
	private String launchUrl;
	private Date enDate;//执行截止日期
	private Date startDate;  //执行开始日期
	private Date systemDate;   //系统可执行日期
	private String SerialNumber;   //项目编号
	private String receiveParams;  //接收参数
	private String redirectParams;  //重定向参数配置
	private String redirectLink;  //重定向链接
	private String description;  //项目介绍
	private String keywords;  //关键字
	private boolean allowBack;  //是否允许受访者退出
	private boolean allowModify;  //是否允许受访者修改
	private UniqueLinkType uniqueLink;  //授权地址类型(可选)
	private boolean allowContinue;  //是否允许受访者继续调查
	private boolean isExecuteFWTime;  //是否执行访问窗口时间
	private Date fWStartTime;  // 访问窗口开始时间
	private Date fWEndTime;  // 访问窗口结束时间
	/**
	 * Status names kept as strings; no default is set, so the field stays null until
	 * setAllowUploads is called, and getAllowUploads fills in that case.
	 */
	private ArrayList<String> allowUploads;
	/**
	 * Stays 0 when never set; fromOldData copies it unchanged.
	 */
	private  int answerTimes;
	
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
	public ProjectStatus getStatus() {
		return status;
	}
	public void setStatus(ProjectStatus status) {
		this.status = status;
	}
	public String getLaunchUrl() {
		return launchUrl;
	}
	public void setLaunchUrl(String launchUrl) {
		this.launchUrl = launchUrl;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEnDate() {
		return enDate;
	}
	public void setEnDate(Date enDate) {
		this.enDate = enDate;
	}
	
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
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
	
	public String getReceiveParams() {
		return receiveParams;
	}
	public void setReceiveParams(String receiveParams) {
		this.receiveParams = receiveParams;
	}
	public String getRedirectParams() {
		return redirectParams;
	}
	public void setRedirectParams(String redirectParams) {
		this.redirectParams = redirectParams;
	}
	public String getRedirectLink() {
		return redirectLink;
	}
	public void setRedirectLink(String redirectLink) {
		this.redirectLink = redirectLink;
	}
	public Date getSystemDate() {
		return systemDate;
	}
	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * The is-prefixed getter and the setExecuteFWTime setter make the bean property name
	 * executeFWTime, not the field name.
	 */
	public boolean isExecuteFWTime() {
		return isExecuteFWTime;
	}
	public void setExecuteFWTime(boolean isExecuteFWTime) {
		this.isExecuteFWTime = isExecuteFWTime;
	}
	public Date getfWStartTime() {
		return fWStartTime;
	}
	public void setfWStartTime(Date fWStartTime) {
		this.fWStartTime = fWStartTime;
	}
	public Date getfWEndTime() {
		return fWEndTime;
	}
	public void setfWEndTime(Date fWEndTime) {
		this.fWEndTime = fWEndTime;
	}
	public int getAnswerTimes() {
		return answerTimes;
	}
	public void setAnswerTimes(int answerTimes) {
		this.answerTimes = answerTimes;
	}
	/**
	 * Returns the live stored list and may change it first. A null list becomes a new list holding
	 * only "Complete", and an existing list without "Complete" gets it appended, so the result
	 * always contains that string. For example, null gives ["Complete"], and ["A"] becomes ["A",
	 * "Complete"] in place. The match uses String.equals, so an entry with different letter case
	 * does not count.
	 */
	public ArrayList<String> getAllowUploads() {
		if(allowUploads == null){
			allowUploads = new ArrayList<String>();
			allowUploads.add("Complete");
		}else if(allowUploads.indexOf("Complete") == -1)
			allowUploads.add("Complete");
		return allowUploads;
	}
	/**
	 * Stores the given list itself, so the caller's later changes and any Complete entry that
	 * getAllowUploads appends are shared between the caller and this object.
	 */
	public void setAllowUploads(ArrayList<String> allowUploads) {
		this.allowUploads = allowUploads;
	}
}
