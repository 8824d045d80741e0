package cn.com.alvatix.beans;

/**
 * One language of the language list: its display Name and its Code (2052 Chinese, 9 English).
 * The capitalized field names are the JSON keys.
 */
public class LanguageBean {
	private String Name;
	private int Code;

	/**
	 * Takes the display name first, then the language code.
	 */
	public LanguageBean(String name, int code) {
		Name = name;
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}
}
