/*
 * Reads an audio question's settings from its XML node and appends a recorded answer to the
 * respondent's data XML file. getAudioQuestion fills the common attributes, then Quality, the
 * optional MaxSize and NotRequired. setAudioQuestionData finds the current respondent's data file
 * through ManageFileManager, using the static ids in QuestionManager and SurveyActivity's order
 * id. It adds a Data element under the question with the matching AllCode, creating that Question
 * element when absent, and then saves the document.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.XmlHelper;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DAudioQuestion extends QuestionSaver {
	private String quesType="Audio";

	public AudioQuestionInfo getAudioQuestion(Node node, long questionId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp) {
		AudioQuestionInfo model = new AudioQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		try {
			// Quality is required, and a missing node or an unknown name throws. Because the catch
			// is empty, MaxSize and NotRequired are then left at their defaults.
			model.setQuality(Enum.valueOf(Quality.class, XmlHelper.getNodeByXpath(node, "Quality").getTextContent()));
			Node maxSizeNode = XmlHelper.getNodeByXpath(node, "MaxSize");
			if (maxSizeNode!=null) {
				model.setMaxSize(Integer.parseInt(maxSizeNode.getTextContent()));
			}
			// Only the exact text "true" sets NotRequired; any other text, including "True", gives
			// false.
			model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
		} catch (Exception ex) {
		}
		return model;
	}

	public boolean setAudioQuestionData(long respId, long questionId, DataInfo data, AudioQuestionInfo questionInfo) {
		// The result starts as the NotRequired flag, so with null data an optional question
		// reports success and a required one reports failure. With data, it becomes the outcome of
		// saving, or keeps this value if an exception is thrown first.
		boolean ret = questionInfo.getNotRequired();
		if (data != null) {
			MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null) {
				xmlPath = manageFile.getRespDataPath();
			}
			try {
				Document document = XmlHelper.getDocument(xmlPath);
				// The question is matched by its AllCode attribute, so repeated answers to the
				// same question are appended as further Data elements under the existing Datas.
				Node dataNode = XmlHelper.getNodeByXpath(document, "//Questions/Question[@AllCode='" + data.getAllCode() + "']/Datas");
				Element _data;
				if (dataNode != null) {
					_data = document.createElement("Data");
					dataNode.appendChild(_data);
				} else {
					// This branch expects the file to already hold a Questions element; otherwise
					// item(0) is null, appendChild throws, and nothing is saved.
					NodeList nodeList = XmlHelper.getNodeListByXpath(document, "//Questions");
					Element questions = (Element) nodeList.item(0);

					Element _question = document.createElement("Question");
					// quesType here is the class field, so the attribute is always "Audio".
					_question.setAttribute("QuestionType", quesType);
					_question.setAttribute("QuestionId", String.valueOf(questionId));
					_question.setAttribute("Code", data.getCode());
					_question.setAttribute("AllCode", data.getAllCode());
					insertParentsElement(document, _question, questionInfo);
					questions.appendChild(_question);
					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);
					_data = document.createElement("Data");
					_datas.appendChild(_data);
				}
				// The answer is stored as a Text child holding the other data's text value; for
				// example, "abc" becomes <Data><Text>abc</Text></Data>.
				Element _text = document.createElement("Text");
				_text.setTextContent(data.getOtherData().getTextValue());
				_data.appendChild(_text);
				ret = XmlHelper.saveDocument(xmlPath, document);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
}
