/*
 * A loop sub that extends BasicSubInfo with a KeepPosition flag and a Resources list of
 * LoopResource entries. LoopQuestionInfo keeps a list of these, and the accessors hand over the
 * list reference itself.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class LoopSub extends BasicSubInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays false unless it is set.
	 */
	@XStreamAlias("KeepPosition")
	private boolean keepPosition;

	@XStreamAlias("Resources")
	private ArrayList<LoopResource> resources;
	
	
	public boolean isKeepPosition() {
		return keepPosition;
	}

	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}

	public ArrayList<LoopResource> getResources() {
		return resources;
	}

	public void setResources(ArrayList<LoopResource> resources) {
		this.resources = resources;
	} 
}
