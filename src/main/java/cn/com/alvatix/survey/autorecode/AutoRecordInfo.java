/*
 * Serializable holder for a list of AutoRecordBean entries, read and replaced through a plain
 * getter and setter with no copying or checks.
 */
package cn.com.alvatix.survey.autorecode;

import java.io.Serializable;
import java.util.List;

public class AutoRecordInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	List<AutoRecordBean> AutoRecord;

	public List<AutoRecordBean> getAutoRecord() {
		return AutoRecord;
	}
	public void setAutoRecord(List<AutoRecordBean> autoRecord) {
		this.AutoRecord = autoRecord;
	}	
}
