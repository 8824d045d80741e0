/*
 * Describes a rating question; the constructor sets its type to Rating. It stores the list of
 * rating options plus read-only, not-required and first-and-last display flags, each mapped by
 * XStream to the element named in its alias. Every accessor reads or writes its field directly.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

public class RatingQuestionInfo extends BasicQuestionInfo implements Serializable {
	 
	 
	private static final long serialVersionUID = 1L;

	//多评量题option列表
    @XStreamAlias("Options")
    private List<RatingOptionInfo> options;
     
    //是否只读
    @XStreamAlias("ReadOnly")
    private boolean readOnly;
    
    @XStreamAlias("NotRequired")
    private boolean notRequired;

    @XStreamAlias("OnlyShowFirstAndLast")
    private boolean onlyShowFirstAndLast;
    
    public RatingQuestionInfo() { 
    	setQuesType(QuestionType.Rating);
    }

	/**
	 * Returns the stored list, not a copy, so edits made through it change this question; it is
	 * null until set.
	 */
	public List<RatingOptionInfo> getOptions() {
		return options;
	}

	public void setOptions(List<RatingOptionInfo> options) {
		this.options = options;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean getNotRequired() {
		return notRequired;
	}

	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isOnlyShowFirstAndLast() {
		return onlyShowFirstAndLast;
	}

	public void setOnlyShowFirstAndLast(boolean onlyShowFirstAndLast) {
		this.onlyShowFirstAndLast = onlyShowFirstAndLast;
	}

	 
	

}
