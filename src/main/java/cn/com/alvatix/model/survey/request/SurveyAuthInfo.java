/*
 * Response wrapper that adds a SurveyAuth as Result to the fields inherited from BasicBackInfo;
 * Result stays null until setResult is called.
 */
package cn.com.alvatix.model.survey.request;

import cn.com.alvatix.model.BasicBackInfo;

import java.io.Serializable;

public class SurveyAuthInfo extends BasicBackInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private SurveyAuth Result;

	public SurveyAuth getResult() {
		return Result;
	}

	public void setResult(SurveyAuth result) {
		Result = result;
	}

}
