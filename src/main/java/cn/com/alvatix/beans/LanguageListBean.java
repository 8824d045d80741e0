/*
 * Gson-mapped holder of a language list and its release time. Extending JsonAble lets it be
 * written to and read back from JSON.
 */
package cn.com.alvatix.beans;

import java.util.ArrayList;

public class LanguageListBean extends JsonAble {
	/**
	 * The capitalised field names become the JSON keys ReleaseTime and Languages, so renaming
	 * either field changes the JSON format.
	 */
	private long ReleaseTime;
	private ArrayList<LanguageBean> Languages = new ArrayList<LanguageBean>();

	public long getReleaseTime() {
		return ReleaseTime;
	}

	public void setReleaseTime(long releaseTime) {
		ReleaseTime = releaseTime;
	}

	public ArrayList<LanguageBean> getLanguages() {
		return Languages;
	}

	public void setLanguages(ArrayList<LanguageBean> languages) {
		Languages = languages;
	}
}
