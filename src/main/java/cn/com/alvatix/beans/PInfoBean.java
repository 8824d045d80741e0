/*
 * Pairs a numeric code with its display text and orders pairs by code, so PersonalInfoBean can
 * sort them.
 */
package cn.com.alvatix.beans;

public class PInfoBean implements Comparable<PInfoBean> {
	private int code;
	private String value;

	public int getCode() {
		return code;
	}

	public void setCode(int codeArray) {
		this.code = codeArray;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String valueArray) {
		this.value = valueArray;
	}

	public PInfoBean(int code, String value) {
		this.code = code;
		this.value = value;
	}

	public PInfoBean() {
	}

	/**
	 * Sorts ascending by code: comparing code 3 with code 7 gives -4, so 3 comes first.
	 */
	public int compareTo(PInfoBean another) {
		return this.code - another.getCode();
	}
}
