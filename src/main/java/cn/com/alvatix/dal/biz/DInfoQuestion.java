/*
 * Builds an info question model from its XML node using only the common attributes set by
 * DQuestionHelper.setQuestionPublicAttr, with no type-specific fields read.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.model.biz.InfoQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;

import java.util.HashMap;

import org.w3c.dom.Node;

public class DInfoQuestion {

	public InfoQuestionInfo getInfoQuestion(Node node, long questionId, QuestionType quesType, String code,
			HashMap<String, ResourceInfo> hp) {
		InfoQuestionInfo model = new InfoQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		return model;
	}
}
