/*
 * Reads a video question's quality, size limit and required flag from a questionnaire XML node
 * into a VideoQuestionInfo. It saves one answer to it as a Text element in the respondent's data
 * XML, using the same file lookup and Question, Parents and Datas layout as the other question
 * savers.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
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

public class DVideoQuestion extends QuestionSaver {
	private String quesType="Video";
	
	public VideoQuestionInfo getVideoQuestion(Node node, long questionId,QuestionType quesType, String code, HashMap<String,ResourceInfo> hp)
	{
		VideoQuestionInfo model = new VideoQuestionInfo();

		// 问题的公有属性的赋值.
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);

		// Fields are read in order and exceptions are swallowed. If Quality is not a Quality
		// constant name or MaxSize is not an integer, the later fields keep their defaults and the
		// partial model is returned.
		try
		{
		
			model.setQuality(Enum.valueOf(Quality.class,XmlHelper.getNodeByXpath(node,"Quality").getTextContent()));		
			model.setMaxSize(Integer.parseInt(XmlHelper.getNodeByXpath(node,"MaxSize").getTextContent()));
			model.setNotRequired(XmlHelper.getNodeByXpath(node,"NotRequired").getTextContent().equals("true"));
		}
		catch (Exception e)
		{
		}
		return model;
	}
	
	public boolean setVideoQuestionData(long respId, long questionId, DataInfo data,VideoQuestionInfo questionInfo)
	{
		// Defaults to the not-required flag; that value is returned when data is null or any step
		// throws, since the catch below is silent.
		boolean ret =questionInfo.getNotRequired()?true :false;
		if (data != null)
		{
			MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId,SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null)xmlPath = manageFile.getRespDataPath();
			try
			{
				Document document = XmlHelper.getDocument(xmlPath);
				NodeList nodeList = XmlHelper.getNodeListByXpath(document,"//Questions");
				if (nodeList.getLength() > 0)
				{
					// 添加Question节点
					Element questions = (Element) nodeList.item(0);
					Element _question = document.createElement("Question");
					//赋值，进行持久化.
					_question.setAttribute("QuestionType", this.quesType);
					_question.setAttribute("QuestionId",questionId+"");
					_question.setAttribute("Code", data.getCode());
					_question.setAttribute("AllCode", data.getAllCode());
					questions.appendChild(_question);
					
					//添加父级(Parents)信息.
					insertParentsElement(document,_question,questionInfo);
					
					//添加Data信息.
					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);
					
					//添加Data数据.
					Element _data = document.createElement("Data");
					_datas.appendChild(_data);
					
					//添加Text的数据.
					Element _text = document.createElement("Text");
					// The answer text is taken from the other-data part of DataInfo; a null there
					// throws before saving, so the file is left unchanged.
					_text.setTextContent(data.getOtherData().getTextValue());
					_data.appendChild(_text);
					
					//最后进行持久化.
					ret = XmlHelper.saveDocument(xmlPath, document);
				}
			}
			catch (Exception e)
			{
			}
		}
		return ret;
	}
	
}
