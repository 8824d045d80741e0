/*
 * Reads a timer question's settings from a questionnaire XML node into a TimerQuestionInfo and
 * saves one answer to it in the respondent's data XML. Saving takes the same path as the other
 * question savers: it finds the respondent file from static QuestionManager and SurveyActivity
 * state, appends a Question element with Parents and Datas under the first Questions element, then
 * saves.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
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

public class DTimerQuestion extends QuestionSaver {
	private String quesType = "Timer";
	
	public TimerQuestionInfo getTimerQuestion(Node node, long questionId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp)
	{
		TimerQuestionInfo model = new TimerQuestionInfo();

		// 问题的公有属性的赋值.
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);

		// Unlike the other readers here, a failure reading NotRequired, AutoRecord or Format
		// returns null instead of a partly filled model.
		try
		{
			// 将Timer中的XML中的数据进行实体赋值.
			model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
			model.setAutoRecord(XmlHelper.getNodeByXpath(node, "AutoRecord").getTextContent().equals("true"));
			model.setFormat(XmlHelper.getNodeByXpath(node,"Format").getTextContent());
		}
		catch (Exception e)
		{
			model = null;
		}
		return model;
	}
	
	public boolean setTimerQuestionData(long respId, long questionId, DataInfo data, TimerQuestionInfo questionInfo)
	{
		// Defaults to the not-required flag, which is also returned when data is null or an
		// exception stops the save.
		boolean ret = questionInfo.getNotRequired() ? true : false;
		if (data != null)
		{
			MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId,SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null)
				xmlPath = manageFile.getRespDataPath();
			try
			{
				Document document = XmlHelper.getDocument(xmlPath);
				NodeList nodeList = XmlHelper.getNodeListByXpath(document, "//Questions");
				if (nodeList.getLength() > 0)
				{
					// 添加Question节点
					Element questions = (Element) nodeList.item(0);
					Element _question = document.createElement("Question");

					// 赋值，进行持久化.
					_question.setAttribute("QuestionType", this.quesType);
					_question.setAttribute("QuestionId", questionId + "");
					_question.setAttribute("Code", data.getCode());
					_question.setAttribute("AllCode", data.getAllCode());
					questions.appendChild(_question);

					// 添加父级(Parents)信息.
					insertParentsElement(document, _question, questionInfo);

					// 添加Data信息.
					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);

					// 添加Data数据.
					Element _data = document.createElement("Data");
					_datas.appendChild(_data);

					// 添加DateTime的数据.
					Element _text = document.createElement("DateTime");
					// The answer text comes from the other-data part of DataInfo; if that is null,
					// the exception is printed, nothing is saved and the default result is
					// returned.
					_text.setTextContent(data.getOtherData().getTextValue());
					_data.appendChild(_text);

					// 最后进行持久化.
					ret = XmlHelper.saveDocument(xmlPath, document);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}
}
