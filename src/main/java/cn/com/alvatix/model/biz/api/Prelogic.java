/*
 * Wraps a list of Logic rules for XStream, with no other state.
 */
package cn.com.alvatix.model.biz.api;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

public class Prelogic implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Because the list is implicit, each entry is written as a sibling Logic element directly
	 * under the parent, with no wrapping list element.
	 */
	@XStreamImplicit(itemFieldName = "Logic")
	private ArrayList<Logic> logicList;

	

	public ArrayList<Logic> getLogicList() {
		return logicList;
	}

	public void setLogicList(ArrayList<Logic> logicList) {
		this.logicList = logicList;
	}

}
