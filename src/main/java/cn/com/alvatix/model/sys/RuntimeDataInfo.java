package cn.com.alvatix.model.sys;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一道问题的样本数据。The dal readers fill it from a Questions/Question element: QuestionId and
 * QuestionType are its attributes, and each Datas/Data child gives one RuntimeDataValueInfo.
 */
public class RuntimeDataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Taken from the QuestionId attribute.
	 */
	private long questionId;

	private QuestionType questionType;

	/**
	 * One entry per Data child of Datas.
	 */
	private ArrayList<RuntimeDataValueInfo> datas;

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public QuestionType getQuestionType() {
		return questionType;
	}

	public void setQuestionType(QuestionType questionType) {
		this.questionType = questionType;
	}

	public ArrayList<RuntimeDataValueInfo> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<RuntimeDataValueInfo> datas) {
		this.datas = datas;
	}
}
