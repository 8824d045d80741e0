/*
 * Question model for the Block type; it adds no fields and only fixes quesType to Block on
 * construction.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;

/**
 * Block类型问题
 */
public class BlockQuestionInfo extends BasicQuestionInfo implements
		Serializable {
	private static final long serialVersionUID = 1L;
	
	public BlockQuestionInfo(){
		super();
		this.setQuesType(QuestionType.Block);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
