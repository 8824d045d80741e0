/*
 * Builds a PositionQuestionInfo that holds only the shared question attributes, and saves a
 * position answer as text in the current respondent's data file. Saving first locates the
 * respondent file through the static ids on QuestionManager and SurveyActivity. It then appends a
 * Question element with a Datas/Data/Text chain under the first Questions element and writes the
 * file.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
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

public class DPositionQuestion extends QuestionSaver {
	private String quesType = "Position";
	/**
	 * No position-specific settings are read, so node supplies only what setQuestionPublicAttr
	 * takes from it.
	 */
	public PositionQuestionInfo getPositionQuestion(Node node,
			long questionId,QuestionType quesType,String code,
			HashMap<String, ResourceInfo> hp) {
		PositionQuestionInfo model = new PositionQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		return model;
	}

	public boolean setPositionQuestionData(long respId, long questionId,
			DataInfo data,PositionQuestionInfo questionInfo) {
		// Unlike the picture and open-text savers, this result does not depend on a NotRequired
		// flag.
		if (data != null) {
			MFRespondent manageFile = ManageFileManager.getManageFileManager()
					.getRespondent(QuestionManager.pjId,
							QuestionManager.respId, SurveyActivity.getRespOrderId());
 
			String xmlPath = "";
			if (manageFile != null)
				xmlPath = manageFile.getRespDataPath();
			try {
				Document document = XmlHelper.getDocument(xmlPath);
				NodeList nodeList = XmlHelper.getNodeListByXpath(document,
						"//Questions");
				if (nodeList.getLength() > 0) {
					Element questions = (Element) nodeList.item(0);
					Element _question = document.createElement("Question");
					_question.setAttribute("QuestionType", quesType);
					_question.setAttribute("QuestionId", questionId + "");
					_question.setAttribute("Code", data.getCode());
					_question.setAttribute("AllCode", data.getAllCode());

					questions.appendChild(_question);
					insertParentsElement(document, _question,questionInfo);

					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);

					Element _data = document.createElement("Data");
					_datas.appendChild(_data);
					
					Element _text = document.createElement("Text");
					// Only the text value of the other data is stored.
					_text.setTextContent(data.getOtherData().getTextValue());
					_data.appendChild(_text);
					 
 
					// The method returns from inside the try, so the save result is reported as it
					// is.
					return XmlHelper.saveDocument(xmlPath, document);

				}
			} catch (Exception e) {
				return false;
			}
		}
		// Null data and a missing Questions element report success; a failed save or a caught
		// exception (missing data file or missing other data) reports false.
		return true;
	}

}
