/*
 * Holds one project's basic settings and maps them to XML through XStream annotations, with
 * aliases naming each element and converters for the enum and date fields. Apart from plain
 * accessors, getAllowUploads keeps the upload status list non-null and containing Complete. The
 * static fromOldData builds an instance from a ProjectBasicInfo plus a ManageFileProject. It
 * converts the string upload statuses to RespondentStatus values and fills the fields the older
 * type lacks with fixed values.
 */
package cn.com.alvatix.model.sys;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.Enumerations.sys.ProjectStatus;
import cn.com.alvatix.Enumerations.sys.UniqueLinkType;
import cn.com.alvatix.model.xstream.CustomDateConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ProjectBasic implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Written as an attribute named PjId on the enclosing element rather than as a child element;
	 * like the other aliases and converters here, this takes effect only when XStream processes
	 * this class's annotations.
	 */
	@XStreamAsAttribute
	@XStreamAlias("PjId")
	private long pjId;
	
	@XStreamAlias("Name")
	private String name;
	
	/**
	 * EnumSingleValueConverter writes the enum as a single text value instead of a nested
	 * structure.
	 */
	@XStreamConverter(value = EnumSingleValueConverter.class)
	@XStreamAlias("Status")
	private ProjectStatus status;
	
	@XStreamAlias("LaunchUrl")
	private String launchUrl;
	
	/**
	 * Dates here and below are read and written through CustomDateConverter, so their text format
	 * is decided there.
	 */
	@XStreamConverter(CustomDateConverter.class)
	@XStreamAlias("StartDate")
	private Date startDate; //执行开始日期
	
	@XStreamConverter(CustomDateConverter.class)
	@XStreamAlias("EndDate")
	private Date enDate;  //执行截止日期
	
	@XStreamAlias("SerialNumber")
	private String SerialNumber;  //项目编号
	
	@XStreamAlias("Keywords")
	private String keywords;  //关键字
	
	@XStreamAlias("AllowBack")
	private boolean allowBack;  //是否允许受访者退出
	
	@XStreamAlias("AllowModify")
	private boolean allowModify;  //是否允许受访者修改
	
	@XStreamAlias("UniqueLink")
	@XStreamConverter(EnumSingleValueConverter.class)
	private UniqueLinkType uniqueLink;  //授权地址类型(可选)
	
	@XStreamAlias("AllowContinue")
	private boolean allowContinue;  //是否允许受访者继续调查
	
	@XStreamAlias("ReceiveParams")
	private String receiveParams;  //接收参数
	
	@XStreamAlias("RedirectParams")
	private String redirectParams;  //重定向参数配置
	
	@XStreamAlias("RedirectLink")
	private String redirectLink;  //重定向链接
	
	@XStreamAlias("SystemDate")
	@XStreamConverter(CustomDateConverter.class)
	private Date systemDate;  //系统可执行日期
	
	@XStreamAlias("Description")
	private String description;  //项目介绍
	
	@XStreamAlias("IsExecuteFWTime")
	private boolean isExecuteFWTime;  //是否执行访问窗口时间
	
	@XStreamConverter(CustomDateConverter.class)
	@XStreamAlias("FWStartTime")
	private Date fWStartTime;  // 访问窗口开始时间
	
	@XStreamConverter(CustomDateConverter.class)
	@XStreamAlias("FWEndTime")
	private Date fWEndTime;  // 访问窗口结束时间
	
	@XStreamAlias("AnswerTimes")
	private int answerTimes;  //答题次数
	
	/**
	 * Starts as an empty list, but setAllowUploads may replace it with any list, including null,
	 * which getAllowUploads then handles.
	 */
	@XStreamAlias("AllowUploads")
	private ArrayList<RespondentStatus> allowUploads = new ArrayList<RespondentStatus>(); // 允许上传的状态
	
	@XStreamAlias("Version")
	private String version;	//版本号
	
	/**
	 * Declared as Object so any value can be held; fromOldData always sets it to null.
	 */
	@XStreamAlias("ProjectThemes")
	private Object projectThemes; // 项目抽样主题信息
	
	@XStreamAlias("ReleaseTime")
	private long releaseTime;
	
	@XStreamAlias("IsRealTimeCheckQuota")
	private boolean isRealTimeCheckQuota;
	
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
	 * The accessor pair is named isExecuteFWTime/setExecuteFWTime, so JavaBeans tools see the
	 * property as executeFWTime even though the field keeps its is prefix; isRealTimeCheckQuota
	 * below follows the same pattern.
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
	 * Returns the live stored list, not a copy, and may change it first. A null list is replaced
	 * by a new empty one, and Complete is appended when missing, so callers always get a list
	 * containing Complete and any later edits they make change this object. For example a stored
	 * [] becomes [Complete]. A list that already holds Complete is returned untouched, including
	 * any duplicates it has.
	 */
	public ArrayList<RespondentStatus> getAllowUploads() {
		if(allowUploads == null){
			allowUploads = new ArrayList<RespondentStatus>();
		}
		if(allowUploads.indexOf(RespondentStatus.Complete) == -1)
			allowUploads.add(RespondentStatus.Complete);
		return allowUploads;
	}
	public void setAllowUploads(ArrayList<RespondentStatus> allowUploads) {
		this.allowUploads = allowUploads;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Object getProjectThemes() {
		return projectThemes;
	}
	public void setProjectThemes(Object projectThemes) {
		this.projectThemes = projectThemes;
	}
	public long getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}
	public boolean isRealTimeCheckQuota() {
		return isRealTimeCheckQuota;
	}
	public void setRealTimeCheckQuota(boolean isRealTimeCheckQuota) {
		this.isRealTimeCheckQuota = isRealTimeCheckQuota;
	}
	
	/**
	 * Both arguments are dereferenced, so neither may be null. Each field is copied from
	 * projectBasicInfo except releaseTime, which comes from manageFileProjectOld. projectThemes,
	 * realTimeCheckQuota and version get fixed values because the source type has no such fields.
	 */
	public static ProjectBasic fromOldData(ManageFileProject  manageFileProjectOld, ProjectBasicInfo projectBasicInfo){
		ProjectBasic projectBasic = new ProjectBasic();
		projectBasic.setAllowBack(projectBasicInfo.isAllowBack()); 
		projectBasic.setAllowContinue(projectBasicInfo.isAllowContinue());
		projectBasic.setAllowModify(projectBasicInfo.isAllowModify());
		ArrayList<RespondentStatus> respondentStatus = new ArrayList<RespondentStatus>();
		// Because projectBasicInfo.getAllowUploads returns a non-null list and adds "Complete"
		// when absent, the converted list always includes RespondentStatus.Complete; for example,
		// a null source list yields [Complete]. Enum.valueOf matches constant names exactly. It
		// throws IllegalArgumentException for a string that names no RespondentStatus constant, or
		// NullPointerException for a null entry, and either aborts the whole conversion.
		for (String old : projectBasicInfo.getAllowUploads()) {
			respondentStatus.add(RespondentStatus.valueOf(RespondentStatus.class, old));
		}
		projectBasic.setAllowUploads(respondentStatus);
		projectBasic.setAnswerTimes(projectBasicInfo.getAnswerTimes());
		projectBasic.setDescription(projectBasicInfo.getDescription());
		projectBasic.setEnDate(projectBasicInfo.getEnDate());
		projectBasic.setExecuteFWTime(projectBasicInfo.isExecuteFWTime());
		projectBasic.setfWEndTime(projectBasicInfo.getfWEndTime());
		projectBasic.setfWStartTime(projectBasicInfo.getfWStartTime());
		projectBasic.setKeywords(projectBasicInfo.getKeywords());
		projectBasic.setLaunchUrl(projectBasicInfo.getLaunchUrl());
		projectBasic.setName(projectBasicInfo.getName());
		projectBasic.setPjId(projectBasicInfo.getPjId());
		// The older type carries no theme data, so the new object starts without themes and with
		// real-time quota checking off.
		projectBasic.setProjectThemes(null);
		projectBasic.setRealTimeCheckQuota(false);
		projectBasic.setReceiveParams(projectBasicInfo.getReceiveParams());
		projectBasic.setRedirectLink(projectBasicInfo.getRedirectLink());
		projectBasic.setRedirectParams(projectBasicInfo.getRedirectParams());
		// Release time is the only value taken from manageFileProjectOld.
		projectBasic.setReleaseTime(Long.valueOf(manageFileProjectOld.getReleaseTime()));
		projectBasic.setSerialNumber(projectBasicInfo.getSerialNumber());
		projectBasic.setStartDate(projectBasicInfo.getStartDate());
		projectBasic.setStatus(projectBasicInfo.getStatus());
		projectBasic.setSystemDate(projectBasicInfo.getSystemDate());
		projectBasic.setUniqueLink(projectBasicInfo.getUniqueLink());
		// Every converted project is stamped with version "1.4", whatever its source held.
		projectBasic.setVersion("1.4");
		return projectBasic;
	}
}
