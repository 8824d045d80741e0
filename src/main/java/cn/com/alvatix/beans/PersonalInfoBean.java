/*
 * Named group of code/text pairs that can be returned as two parallel string rows ordered by code.
 */
package cn.com.alvatix.beans;

import java.util.ArrayList;
import java.util.Collections;

public class PersonalInfoBean {
	private String type;
	private ArrayList<PInfoBean> beans;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<PInfoBean> getBeans() {
		return beans;
	}

	public PersonalInfoBean(String type, ArrayList<PInfoBean> beans) {
		this.type = type;
		this.beans = beans;
	}

	/**
	 * Sorts the held list in place, then fills row 0 with the codes as text and row 1 with the
	 * matching values: pairs (2,"b") and (1,"a") give {{"1","2"},{"a","b"}}.
	 */
	public String[][] getSortedBeans() {
		Collections.sort(this.beans);
		String[][] result = new String[2][this.beans.size()];
		for (int i = 0; i < this.beans.size(); i++) {
			result[0][i] = new StringBuilder().append(this.beans.get(i).getCode()).toString();
			result[1][i] = this.beans.get(i).getValue();
		}
		return result;
	}

}
