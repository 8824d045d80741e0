/*
 * Serializable question text in one language, with an optional instruction and a list of
 * TextForMinInfo entries. XStream maps it to and from XML through the class and field annotations.
 * Java serialization and the public accessors work on the same fields.
 */
package cn.com.alvatix.model.survey.PRO;

import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A QuestionText element of the questionnaire XML: QuestionId is its attribute, and the other
 * fields are child elements named after them, the list under TextForMins.
 */
@XStreamAlias("QuestionText")
public class QuestionTextInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No alias is set here, so renaming this field changes the attribute name that XStream writes
	 * and expects.
	 */
	@XStreamAsAttribute
	public long QuestionId;
	public int LanguageCode;
	public String Text;
	/**
	 * Unlike the option text list, this field has no initial value, so it is null until set by
	 * code or filled from XML.
	 */
	@XStreamAlias("TextForMins")
	public List<TextForMinInfo> TextForMin;
	public String Instruction;
	public Date DateCreated;

	public long getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(long questionId) {
		QuestionId = questionId;
	}

	public int getLanguageCode() {
		return LanguageCode;
	}

	public void setLanguageCode(int languageCode) {
		LanguageCode = languageCode;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public List<TextForMinInfo> getTextForMin() {
		return TextForMin;
	}

	public void setTextForMin(List<TextForMinInfo> textForMin) {
		TextForMin = textForMin;
	}

	public String getInstruction() {
		return Instruction;
	}

	public void setInstruction(String instruction) {
		Instruction = instruction;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Takes no list, so TextForMin stays null; pass the list through setTextForMin afterwards.
	 */
	public QuestionTextInfo(long questionId, int languageCode, String text, String instruction, Date dateCreated) {

		QuestionId = questionId;
		LanguageCode = languageCode;
		Text = text;
		Instruction = instruction;
		DateCreated = dateCreated;
	}

	public QuestionTextInfo() {

	}

}
