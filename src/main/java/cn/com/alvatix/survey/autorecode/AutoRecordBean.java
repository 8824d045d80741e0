package cn.com.alvatix.survey.autorecode;

import java.io.Serializable;

/**
 * One auto-record range from the project description's "^{...}^" JSON: recording runs from the
 * question coded StartQ through EndQ, and the recording is saved to question SetValueQ.
 */
public class AutoRecordBean implements Serializable {

	/**
	 * Fixed, so serialized beans still read back after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All three hold question codes, not question ids.
	 */
	private String StartQ;
	private String EndQ;
	private String SetValueQ;

	public String getStartQ() {
		return StartQ;
	}
	public void setStartQ(String startQ) {
		StartQ = startQ;
	}
	public String getEndQ() {
		return EndQ;
	}
	public void setEndQ(String endQ) {
		EndQ = endQ;
	}
	public String getSetValueQ() {
		return SetValueQ;
	}
	public void setSetValueQ(String setValueQ) {
		SetValueQ = setValueQ;
	}
}
