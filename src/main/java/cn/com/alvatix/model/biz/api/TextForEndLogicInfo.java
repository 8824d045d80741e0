/*
 * Carries the instruction text for one question in one language. XStream maps it to a Text element
 * with QuestionId as an attribute, and with LanguageCode, Instruction and TextForMins as child
 * elements.
 */
package cn.com.alvatix.model.biz.api;

import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("Text")
public class TextForEndLogicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@XStreamAlias("QuestionId")
	@XStreamAsAttribute
	private long questionId;
	@XStreamAlias("LanguageCode")
	private int languageCode;
	@XStreamAlias("Instruction")
	private String instruction;
	/**
	 * Unlike the implicit list in Prelogic, these items are nested under one TextForMins element.
	 */
	@XStreamAlias("TextForMins")
	private ArrayList<TextForMinInfo> textForMin;

	public ArrayList<TextForMinInfo> getTextForMin() {
		return textForMin;
	}

	public void setTextForMin(ArrayList<TextForMinInfo> textForMin) {
		this.textForMin = textForMin;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public int getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(int languageCode) {
		this.languageCode = languageCode;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

}
