/*
 * Holds one record of client and request details as plain strings, plus a panel parameter string
 * that keeps only the query part of whatever is passed in. Every field starts as an empty string,
 * so a fresh instance never returns null from a getter. Only the setters can store null, and
 * setPanelParams cannot, because it calls contains on its argument.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class SystemParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sys_Start_Time = "";
	private String sys_End_Time = "";
	private String sys_Resp_Id = "";
	private String sys_SequenceCode = "";
	private String sys_RespStatus = "";
	private String sys_DeviceId = "";
	private String sys_DeviceName = "";
	private String sys_MacAddress = "";
	private String sys_OSName = "";
	private String sys_OSVersion = "";
	private String sys_IPAddress = "";
	private String sys_UserAgent = "";
	/**
	 * Unlike the other fields, this one is normalized on write by setPanelParams rather than
	 * stored as given.
	 */
	private String panelParams = "";
	
	
	public String getSys_Start_Time() {
		return sys_Start_Time;
	}
	public void setSys_Start_Time(String sys_Start_Time) {
		this.sys_Start_Time = sys_Start_Time;
	}
	public String getSys_End_Time() {
		return sys_End_Time;
	}
	public void setSys_End_Time(String sys_End_Time) {
		this.sys_End_Time = sys_End_Time;
	}
	public String getSys_Resp_Id() {
		return sys_Resp_Id;
	}
	public void setSys_Resp_Id(String sys_Resp_Id) {
		this.sys_Resp_Id = sys_Resp_Id;
	}
	public String getSys_SequenceCode() {
		return sys_SequenceCode;
	}
	public void setSys_SequenceCode(String sys_SequenceCode) {
		this.sys_SequenceCode = sys_SequenceCode;
	}
	public String getSys_RespStatus() {
		return sys_RespStatus;
	}
	public void setSys_RespStatus(String sys_RespStatus) {
		this.sys_RespStatus = sys_RespStatus;
	}
	public String getSys_DeviceId() {
		return sys_DeviceId;
	}
	public void setSys_DeviceId(String sys_DeviceId) {
		this.sys_DeviceId = sys_DeviceId;
	}
	public String getSys_DeviceName() {
		return sys_DeviceName;
	}
	public void setSys_DeviceName(String sys_DeviceName) {
		this.sys_DeviceName = sys_DeviceName;
	}
	public String getSys_MacAddress() {
		return sys_MacAddress;
	}
	public void setSys_MacAddress(String sys_MacAddress) {
		this.sys_MacAddress = sys_MacAddress;
	}
	public String getSys_OSName() {
		return sys_OSName;
	}
	public void setSys_OSName(String sys_OSName) {
		this.sys_OSName = sys_OSName;
	}
	public String getSys_OSVersion() {
		return sys_OSVersion;
	}
	public void setSys_OSVersion(String sys_OSVersion) {
		this.sys_OSVersion = sys_OSVersion;
	}
	public String getSys_IPAddress() {
		return sys_IPAddress;
	}
	public void setSys_IPAddress(String sys_IPAddress) {
		this.sys_IPAddress = sys_IPAddress;
	}
	public String getSys_UserAgent() {
		return sys_UserAgent;
	}
	public void setSys_UserAgent(String sys_UserAgent) {
		this.sys_UserAgent = sys_UserAgent;
	}
	public String getPanelParams() {
		return panelParams;
	}
	public void setPanelParams(String panelParams) {
		
		// Only the first '?' counts. "list.html?a=1&b=2" stores "a=1&b=2", "x?y?z" stores "y?z",
		// and "page?" stores an empty string. A null argument throws NullPointerException here.
		if(panelParams.contains("?")){
			this.panelParams = panelParams.substring(panelParams.indexOf("?")+1);
		}else{
			// With no '?', the whole string is taken as already being the parameter part, so "a=1"
			// stays "a=1".
			this.panelParams = panelParams;
		}
	}

}
