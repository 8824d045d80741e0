/*
 * Response wrapper that adds a Questionnaire as Result to the fields inherited from BasicBackInfo;
 * Result stays null until setResult is called.
 */
package cn.com.alvatix.model.survey.request;

import cn.com.alvatix.model.BasicBackInfo;

import java.io.Serializable;

public class QuestionnaireInfo extends BasicBackInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Questionnaire Result;

	public Questionnaire getResult() {
		return Result;
	}

	public void setResult(Questionnaire result) {
		Result = result;
	}

}
