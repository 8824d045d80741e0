/*
 * Question model for the Directive type; it adds no fields and only fixes quesType to Directive on
 * construction.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;

/**
 * Directive类型问题
 */
public class DirectiveQuestionInfo extends BasicQuestionInfo implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public DirectiveQuestionInfo(){
		super();
		this.setQuesType(QuestionType.Directive);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
