/*
 * Builds a PictureQuestionInfo from a question's XML node, and records a picture answer as text in
 * the current respondent's data file. Parsing sets the shared attributes first, then NotRequired,
 * the optional size limits and Quality. Saving locates the respondent file through the static ids
 * on QuestionManager and SurveyActivity. It then appends a Question element with a Datas/Data/Text
 * chain under the first Questions element.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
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

public class DPictureQuestion extends QuestionSaver {
	/**
	 * This value goes into the QuestionType attribute of saved elements. The reader's quesType
	 * parameter hides it.
	 */
	private String quesType = "Picture";
	public PictureQuestionInfo getPictureQuestion(Node node,
			long questionId,QuestionType quesType,String code,
			HashMap<String, ResourceInfo> hp) {
		PictureQuestionInfo model = new PictureQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		
		// One try block covers every read. If NotRequired cannot be read, no later setting is
		// applied. A non-numeric size stops the reads that follow it. Quality text that names no
		// Quality constant leaves Quality unset. In each case the error is dropped.
		try {				
			model.setNotRequired(XmlHelper.getNodeByXpath(node,"NotRequired").getTextContent().equals("true")?true:false);
			Node autoSetMaxWidthNode = XmlHelper.getNodeByXpath(node,
					"AutoSetMaxWidth");
			if (autoSetMaxWidthNode != null)
				model.setAutoSetMaxWidth(Integer.parseInt(autoSetMaxWidthNode
						.getTextContent()));

			Node autoSetMaxHeightNode = XmlHelper.getNodeByXpath(node,
					"AutoSetMaxHeight");
			if (autoSetMaxHeightNode != null)
				model.setAutoSetMaxHeight(Integer
						.parseInt(autoSetMaxHeightNode.getTextContent()));
			
			Node maxSizeNode = XmlHelper.getNodeByXpath(node,
					"MaxSize");
			if(maxSizeNode!=null)
				model.setMaxSize(Integer.parseInt(maxSizeNode.getTextContent()));
			
			model.setQuality(Quality.valueOf(Quality.class, XmlHelper.getNodeByXpath(node,"Quality").getTextContent()));
		} catch (Exception e) {

		}
		return model;
	}

	public boolean setPictureQuestionData(long respId, long questionId,
			DataInfo data,PictureQuestionInfo questionInfo) {
		// With no answer, the result is the NotRequired flag.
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
					// If data has no other data, this call throws. The empty catch below absorbs
					// the exception, nothing is saved, and the NotRequired default is returned.
					_text.setTextContent(data.getOtherData().getTextValue());
					_data.appendChild(_text);
					
					// The save result replaces the default, so a failed write reports false.
					ret = XmlHelper.saveDocument(xmlPath, document);
 
				}
			} catch (Exception e) {

			}
		}
		return ret;
	}

}
