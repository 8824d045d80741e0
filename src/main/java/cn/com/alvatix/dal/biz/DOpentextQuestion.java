/*
 * Builds an OpentextQuestionInfo from a question's XML node, and appends a respondent's open-text
 * answer to that respondent's data file. Reading starts with the shared attributes set by
 * DQuestionHelper, then fills the open-text settings in a fixed order. Saving first finds the
 * current respondent's data file through ManageFileManager, using the static ids on
 * QuestionManager and the order id from SurveyActivity. It then adds a Question element under the
 * first Questions element and writes the file back.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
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

public class DOpentextQuestion extends QuestionSaver {

	/**
	 * This value goes into the QuestionType attribute of each saved Question element. Inside
	 * getOpentextQuestion, the quesType parameter hides this field.
	 */
	private String quesType = "Opentext";
	public OpentextQuestionInfo getOpentextQuestion(Node node,
			long questionId, QuestionType quesType, String code,
			HashMap<String, ResourceInfo> hp) {
		OpentextQuestionInfo model = new OpentextQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		
		// Every read shares one try block, so the first failure stops all later reads. That
		// happens if getNodeByXpath returns null for NotRequired, ReadOnly, Password or
		// InputValueType, if Rows or MaxCharLength is not numeric, or if InputValueType names no
		// RegularType constant. The remaining fields keep their defaults, and the exception is
		// discarded.
		try {
			model.setNotRequired(XmlHelper.getNodeByXpath(node,"NotRequired").getTextContent().equals("true")?true:false);
			model.setReadOnly(XmlHelper.getNodeByXpath(node,"ReadOnly").getTextContent().equals("true")?true:false);	
			Node rowsNode = XmlHelper.getNodeByXpath(node,"Rows");
			if(rowsNode!=null)
				model.setRows(Integer.parseInt(rowsNode.getTextContent()));
			Node defaultValueNode =XmlHelper.getNodeByXpath(node,"DefaultValue");
			if(defaultValueNode!=null)
				model.setDefaultValue(defaultValueNode.getTextContent());
			model.setPassword(XmlHelper.getNodeByXpath(node,"Password").getTextContent().equals("true")?true:false);
			// The text must match a RegularType constant name exactly, including case.
			model.setInputValueType(RegularType.valueOf(RegularType.class, XmlHelper.getNodeByXpath(node,"InputValueType").getTextContent()));
			Node inputValueRegexNode = XmlHelper.getNodeByXpath(node,"InputValueRegex");
			if(inputValueRegexNode!=null)
				model.setInputValueRegex(inputValueRegexNode.getTextContent());
			Node maxCharLengthNode = XmlHelper.getNodeByXpath(node,"MaxCharLength");
			if(maxCharLengthNode!=null)
				model.setMaxCharLength(Integer.parseInt(maxCharLengthNode.getTextContent()));
		} catch (Exception e) {

		}
		return model;
	}

	public boolean setOpentextQuestionData(long respId, long questionId,
			DataInfo data,OpentextQuestionInfo questionInfo) {
		// The NotRequired flag is the default result. With no answer, a required question reports
		// false and an optional one reports true.
		boolean ret = questionInfo.getNotRequired();
		if (data != null) {
			MFRespondent manageFile = ManageFileManager.getManageFileManager()
					.getRespondent(QuestionManager.pjId,
							QuestionManager.respId, SurveyActivity.getRespOrderId());
 
			String xmlPath = "";
			if (manageFile != null)
				xmlPath = manageFile.getRespDataPath();
			try {
				Document document = XmlHelper.getDocument(xmlPath);
				// Only the first match of //Questions is used. If there is no match, nothing is
				// written and the NotRequired default is returned.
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
					// Data is attached to Datas only when other data exists. Otherwise Datas stays
					// empty, but the file is still saved.
					if (data.getOtherData() != null) {
						Element _openValue = DQuestionHelper
								.getOtherDataElement(document,
										data.getValueType(), data.getOtherData());
						if (_openValue != null)
							_data.appendChild(_openValue);
						_datas.appendChild(_data);
					}
					// The save result replaces the default, so a failed write reports false even
					// for an optional question.
					ret = XmlHelper.saveDocument(xmlPath, document);
 
				}
			} catch (Exception e) {
				// After an exception, the result keeps its NotRequired default.
				e.printStackTrace();
			}
		}
		return ret;
	}
}
