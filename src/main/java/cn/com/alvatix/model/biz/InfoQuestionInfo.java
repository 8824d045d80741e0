/*
 * Question model for the Info type; it adds no fields, sets quesType to Info when constructed and
 * exposes its serialVersionUID through a static getter.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;

/**
 * Info类型问题
 */
public class InfoQuestionInfo extends BasicQuestionInfo implements
		Serializable {	
	private static final long serialVersionUID = 1L;
	
	public InfoQuestionInfo(){
		super();
		this.setQuesType(QuestionType.Info);
	}
	
	/**
	 * 获取序列化版本号
	 * @return long
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
