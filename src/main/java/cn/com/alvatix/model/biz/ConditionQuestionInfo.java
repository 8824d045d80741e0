/*
 * Question model for the Condition type; it adds no fields and only fixes quesType to Condition on
 * construction.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;

/**
 * Condition类型问题
 */
public class ConditionQuestionInfo extends BasicQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public ConditionQuestionInfo(){
		super();
		this.setQuesType(QuestionType.Condition);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
