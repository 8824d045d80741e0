/*
 * Serializable holder pairing one respondent's id, sequence code and RespondentStatus with a list
 * of RuntimeDataInfo entries; it only stores and returns these values, with no checks.
 */
package cn.com.alvatix.model.sys;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;

import java.io.Serializable;
import java.util.ArrayList;

//使用模版中查询出来的数据
public class RuntimeSampleData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No default list is created, so getDatas returns null until setDatas is called, and it
	 * returns the stored list itself rather than a copy.
	 */
	private ArrayList<RuntimeDataInfo> datas ;

	private long respid;
	private String sequenceCode;
	private RespondentStatus respondetStatus;
	
	public long getRespid() {
		return respid;
	}

	public void setRespid(long respid) {
		this.respid = respid;
	}

	public String getSequenceCode() {
		return this.sequenceCode;
	}

	public void setSequenceCode(String sequenceCode) {
		this.sequenceCode = sequenceCode;
	}

	public RespondentStatus getRespondetStatus() {
		return respondetStatus;
	}

	public void setRespondetStatus(RespondentStatus respondetStatus) {
		this.respondetStatus = respondetStatus;
	}

	public ArrayList<RuntimeDataInfo> getDatas() {
		return datas;
	}
	
	public void setDatas(ArrayList<RuntimeDataInfo> datas) {
		this.datas = datas;
	}


}
