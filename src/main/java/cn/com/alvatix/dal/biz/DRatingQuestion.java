/*
 * Parses a rating (scale) question from its XML node and writes one respondent's rating answer
 * into that respondent's data XML file. getRatingQuestion follows the same pattern as the ranking
 * parser, but reads only Jump and Terminated per option, plus ReadOnly and NotRequired for the
 * question. setRatingQuestionData takes a single DataInfo, appends a Question element with one
 * Data child and saves the file. It then applies that answer's terminate and jump requests.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/// <summary>
/// 量表题
/// </summary>
public class DRatingQuestion extends QuestionSaver {

	/**
	 * Written verbatim as the QuestionType attribute of saved Question elements.
	 */
	private String quesType = "Rating";

	public DRatingQuestion() {
	}

	public RatingQuestionInfo getRatingQuestion(Node questionNode,
			long questionId, QuestionType quesType, String code,
			HashMap<String, ResourceInfo> hp) {
		RatingQuestionInfo model = new RatingQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId,
				questionNode, model);
		// Unlike the ranking parser, this catch swallows the failure and returns the partly filled
		// model, never null.
		try {
			NodeList options = XmlHelper.getNodeListByXpath(questionNode,
					"Options/Option");

			if (options.getLength() > 0) {
				RatingOptionInfo ratingOptionInfo = null;
				List<RatingOptionInfo> listRatingOptions = new ArrayList<RatingOptionInfo>();
				for (int o = 0; o < options.getLength(); o++) {
					ratingOptionInfo = new RatingOptionInfo();
					DQuestionHelper.setOptionPublicAttr(options.item(o),
							ratingOptionInfo, questionId);

					Node jumpNode = XmlHelper
							.getNodeByXpath(options.item(o), "Jump");

					// Jump is optional, but Terminated is read without a null check, so a null
					// lookup for it stops the parse here.
					if (jumpNode != null)
						ratingOptionInfo.setJump(jumpNode.getTextContent());
					ratingOptionInfo.setTerminated(XmlHelper.getNodeByXpath(
							options.item(o), "Terminated").getTextContent()
							.equals("true"));
					listRatingOptions.add(ratingOptionInfo);
				}
				model.setOptions(listRatingOptions);
			}
			// Read after the options, so a failure in any option leaves ReadOnly and NotRequired
			// at the model's defaults.
			model.setReadOnly(XmlHelper.getNodeByXpath(questionNode,
					"ReadOnly").getTextContent().equals("true"));
			model.setNotRequired(XmlHelper.getNodeByXpath(questionNode,
					"NotRequired").getTextContent().equals("true"));
		} catch (Exception ex) {
		}
		return model;
	}

	public boolean setRatingQuestionData(long respId, long questionId,
			DataInfo data, BasicQuestionInfo questionInfo) {
		// Stays the result when data is null, when there is no Questions element, or when an
		// exception occurs, because the catch does not reset it.
		boolean ret = questionInfo.getNotRequired();
		if (data != null) {
			MFRespondent manageFile = ManageFileManager.getManageFileManager()
					.getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null) {
				xmlPath = manageFile.getRespDataPath();
			}

			try {
				Document document = XmlHelper.getDocument(xmlPath);

				NodeList nodeList = XmlHelper.getNodeListByXpath(document,
						"//Questions");
				if (nodeList.getLength() > 0) {
					Element questions = (Element) nodeList.item(0);

					// 生成Question节点
					Element _question = document
							.createElement("Question");
					_question.setAttribute("QuestionType", quesType);
					_question.setAttribute("QuestionId", questionId + "");
					// Code and AllCode come from the single answer rather than from questionInfo.
					_question.setAttribute("Code", data.getCode());
					_question.setAttribute("AllCode", data.getAllCode());
					questions.appendChild(_question);
					insertParentsElement(document, _question, questionInfo);

					// 生成Datas节点
					Element _datas = document
							.createElement("Datas");
					_question.appendChild(_datas);

					Element _data = document
							.createElement("Data");
					// A zero OptionId or a null Value still appends and saves an empty Data
					// element.
					if (data.getOptionId() != 0 && data.getValue() != null) {
						_data.setAttribute("OptionId", data.getOptionId() + "");
						_data.setAttribute("Value", data.getValue());
					}
					_datas.appendChild(_data);
					// Replaces the NotRequired default with saveDocument's result.
					ret = XmlHelper.saveDocument(xmlPath, document);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 判断是否终止问卷
		if (data != null && data.isTerminate()) {
			QuestionManager.terminated(ApplicationContextManager.appContext);
		}

		// 判断是否跳题
		if (data != null && !StringUtil.isEmpty(data.getJumpCode())) {
			QuestionManager.jump(questionInfo, data.getJumpCode());
		}
		return ret;
	}
}
