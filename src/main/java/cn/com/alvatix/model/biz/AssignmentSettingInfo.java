package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.AssignmentSettingType;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.Date;

/**
 * Models one assignment setting attached to a question. It names the question, the selected
 * question type, sub-question and option, and also holds an AllCode string and a value. Fields
 * with an XStreamAlias bind under those names. The last four fields carry no alias.
 */
public class AssignmentSettingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamAlias(value = "AssignmentSettingid")
	private long assignmentSettingid;
	@XStreamAlias(value = "QuestionId")
	private long questionId;
	/**
	 * The selected question type is converted as a single string value, so it must name a
	 * QuestionType constant.
	 */
	@XStreamAlias(value = "SelectedQuesTypeId")
	@XStreamConverter(EnumSingleValueConverter.class)
	private QuestionType selectedQuesTypeId;
	@XStreamAlias(value = "SelectedSubId")
	private long selectedSubId;
	@XStreamAlias(value = "SelectedOptionId")
	private long selectedOptionId;
	@XStreamAlias(value = "AllCode")
	private String AllCode;

	private String value;// 节点下数据不会在属性上面 所以这里的就是节点下的数据
	/**
	 * valueType, dateCreated and type have no alias, so XStream's default naming would use these
	 * field names.
	 */
	private OtherDataValueType valueType;
	private Date dateCreated;
	private AssignmentSettingType type;

	public long getAssignmentSettingid() {
		return assignmentSettingid;
	}

	public void setAssignmentSettingid(long assignmentSettingid) {
		this.assignmentSettingid = assignmentSettingid;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public QuestionType getSelectedQuesTypeId() {
		return selectedQuesTypeId;
	}

	public void setSelectedQuesTypeId(QuestionType selectedQuesTypeId) {
		this.selectedQuesTypeId = selectedQuesTypeId;
	}

	public long getSelectedSubId() {
		return selectedSubId;
	}

	public void setSelectedSubId(long selectedSubId) {
		this.selectedSubId = selectedSubId;
	}

	public long getSelectedOptionId() {
		return selectedOptionId;
	}

	public void setSelectedOptionId(long selectedOptionId) {
		this.selectedOptionId = selectedOptionId;
	}

	public String getAllCode() {
		return AllCode;
	}

	public void setAllCode(String allCode) {
		AllCode = allCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public OtherDataValueType getValueType() {
		return valueType;
	}

	public void setValueType(OtherDataValueType valueType) {
		this.valueType = valueType;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public AssignmentSettingType getType() {
		return type;
	}

	public void setType(AssignmentSettingType type) {
		this.type = type;
	}

}
