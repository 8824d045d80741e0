/*
 * Reads an encode question's settings from XML and writes its answer as a new Question element in
 * the respondent's data file. getEncodeQuestion fills the common attributes, then NotRequired and
 * the EncodeType, and stops silently at the first failure. setEncodeQuestionData finds the current
 * respondent's file through ManageFileManager and the static QuestionManager ids. It then appends
 * a Question carrying the type, the id, the codes and the parent elements, and saves the document.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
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

/// <summary>
/// Encode问题
/// </summary>
public class DEncodeQuestion extends QuestionSaver {
	private String quesType = "Encode";

	public EncodeQuestionInfo getEncodeQuestion(Node node, long questionId, QuestionType quesType, String code,
			HashMap<String, ResourceInfo> hp) {
		EncodeQuestionInfo model = new EncodeQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		try {
			// NotRequired is read before Type, so a missing NotRequired node also leaves Type
			// unset. Only the exact text "true" sets the flag.
			model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
			model.setType(Enum.valueOf(EncodeQuestionInfo.EncodeType.class, XmlHelper.getNodeByXpath(node, "Type").getTextContent()));
		} catch (Exception ex) {
		}
		return model;
	}

	public boolean setEncodeQuestionData(long respId, long questionId, DataInfo data, BasicQuestionInfo questionInfo) {
		// The result stays false for null data, a missing Questions element, or any exception;
		// otherwise it is the result of saving.
		boolean ret = false;
		if (data != null) {
			MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId,
					QuestionManager.respId, SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null) {
				xmlPath = manageFile.getRespDataPath();
			}
			try {
				Document document = XmlHelper.getDocument(xmlPath);
				NodeList nodeList = XmlHelper.getNodeListByXpath(document, "//Questions");
				if (nodeList.getLength() > 0) {
					Element questions = (Element) nodeList.item(0);
					// A new Question element is appended without looking for an existing one with
					// the same AllCode, so two calls store two elements.
					Element _question = document.createElement("Question");
					_question.setAttribute("QuestionType", this.quesType);
					_question.setAttribute("QuestionId", String.valueOf(questionId));
					// QuestionCode and AllCode both take the answer's AllCode value.
					_question.setAttribute("QuestionCode", data.getAllCode());
					_question.setAttribute("Code", data.getCode());
					_question.setAttribute("AllCode", data.getAllCode());
					insertParentsElement(document, _question, questionInfo);
					questions.appendChild(_question);
					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);
					Element _data = document.createElement("Data");
					// Without other data, Datas stays empty and no Data element is added. If
					// getOtherDataElement returns null, an empty Data element is still added.
					if (data.getOtherData() != null) {
						Element _openValue = DQuestionHelper.getOtherDataElement(document, data.getValueType(),
								data.getOtherData());
						if (_openValue != null) {
							_data.appendChild(_openValue);
						}
						_datas.appendChild(_data);
					}
					// The document is saved even when Datas is empty, so the question is recorded
					// with no answer value.
					ret = XmlHelper.saveDocument(xmlPath, document);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
}
