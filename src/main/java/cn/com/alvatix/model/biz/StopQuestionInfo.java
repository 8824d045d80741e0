/*
 * Describes a stop question; the constructor fixes its type to Stop. It stores a stop type,
 * written as a single text value through EnumSingleValueConverter, a quota group id, and a list of
 * question logic entries. All fields map to the elements named in their aliases, and the accessors
 * only read or write them.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.StopType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;

public class StopQuestionInfo extends BasicQuestionInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    
    //终止问卷类型
    @XStreamAlias("StopType")
    @XStreamConverter(EnumSingleValueConverter.class)
    private StopType stopType;
    
    //配额组ID
    @XStreamAlias("QuotaMatrixId")
    private int quotaMatrixId;     
    
    //跳题逻辑
    @XStreamAlias("QuestionLogics")
    private ArrayList<QuestionLogic> questionLogics;
    
    public StopQuestionInfo()
    {
    	setQuesType(QuestionType.Stop);
    }


	public StopType getStopType() {
		return stopType;
	}

	public void setStopType(StopType stopType) {
		this.stopType = stopType;
	}

	public int getQuotaMatrixId() {
		return quotaMatrixId;
	}

	public void setQuotaMatrixId(int quotaMatrixId) {
		this.quotaMatrixId = quotaMatrixId;
	}

	/**
	 * Returns the stored list itself, so callers who change it change this question; it is null
	 * until set, and quotaMatrixId reads 0 until set.
	 */
	public ArrayList<QuestionLogic> getQuestionLogics() {
		return questionLogics;
	}

	public void setQuestionLogics(ArrayList<QuestionLogic> questionLogics) {
		this.questionLogics = questionLogics;
	}

	 
    
    
}
