package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Models a question of the Assignment kind. It inherits the common question data from
 * BasicQuestionInfo and adds a list of AssignmentSettings and one AssignmentProperty, bound under
 * those XStream aliases.
 */
public class AssignmentQuestionInfo extends BasicQuestionInfo implements
		Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamAlias("AssignmentSettings")
	private ArrayList<AssignmentSettingInfo> assignmentSettings;

	@XStreamAlias("AssignmentProperty")
	private AssignmentPropertyInfo assignmentProperty;

	public ArrayList<AssignmentSettingInfo> getAssignmentSettings() {
		return assignmentSettings;
	}

	public void setAssignmentSettings(
			ArrayList<AssignmentSettingInfo> assignmentSettings) {
		this.assignmentSettings = assignmentSettings;
	}

	public AssignmentPropertyInfo getAssignmentProperty() {
		return assignmentProperty;
	}

	public void setAssignmentProperty(
			AssignmentPropertyInfo assignmentProperty) {
		this.assignmentProperty = assignmentProperty;
	}

	/**
	 * Setting the inherited question type here means instances built with new are already marked
	 * as Assignment questions.
	 */
	public AssignmentQuestionInfo() {
		setQuesType(QuestionType.Assignment);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
