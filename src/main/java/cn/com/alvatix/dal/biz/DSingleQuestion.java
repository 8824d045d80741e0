/*
 * Reads a single-choice question and its options from a questionnaire XML node into a
 * SingleQuestionInfo, and saves one respondent's answer to it in the respondent's data XML.
 * Reading fills the shared fields through DQuestionHelper first, then each option and the
 * question-level settings. Saving finds the data file from static QuestionManager and
 * SurveyActivity state and appends a Question element with Parents and Datas under the first
 * Questions element. It then saves the file and passes the answer's terminate flag and jump code
 * to QuestionManager.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.SingleOptionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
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

public class DSingleQuestion extends QuestionSaver {

	/**
	 * Written as the QuestionType attribute of each saved Question; in getSingleQuestionInfo the
	 * parameter of the same name hides it.
	 */
	private String quesType = "Single";

	public SingleQuestionInfo getSingleQuestionInfo(Node node, long questionId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp)
	{
		SingleQuestionInfo model = new SingleQuestionInfo();
		
		// 问题的公有属性的赋值.
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);

		// Any exception here is swallowed and the partly filled model is still returned, for
		// example from a missing mandatory node or a name that is no enum constant. A failure
		// inside the option loop leaves options unset and skips the question-level fields below.
		try
		{
			// 选项的OptionInfo信息.
			NodeList options = XmlHelper.getNodeListByXpath(node, "Options/Option");
			// With no Option nodes the options list is never set on the model.
			if (options.getLength() > 0)
			{
				List<SingleOptionInfo> listSingleOptions = new ArrayList<SingleOptionInfo>();
				for (int o = 0; o < options.getLength(); o++)
				{
					SingleOptionInfo singleOptionInfo = new SingleOptionInfo();
					DQuestionHelper.setOptionPublicAttr(options.item(o), singleOptionInfo, questionId);
					
					// KeepPosition, InputValueType and Terminated are read without a null check,
					// so each option needs them; InputValueType must exactly name a RegularType
					// constant, and only the exact text "true" gives true.
					singleOptionInfo.setKeepPosition(XmlHelper.getNodeByXpath(options.item(o), "KeepPosition").getTextContent().equals("true"));
					singleOptionInfo.setInputValueType(Enum.valueOf(RegularType.class, XmlHelper.getNodeByXpath(options.item(o), "InputValueType").getTextContent()));
					
					Node inputValueRegexNode = XmlHelper.getNodeByXpath(options.item(o), "InputValueRegex");
					if(inputValueRegexNode != null) singleOptionInfo.setInputValueRegex(inputValueRegexNode.getTextContent());
					
					Node jumpNode = XmlHelper.getNodeByXpath(options.item(o), "Jump");
					if(jumpNode != null) singleOptionInfo.setJump(jumpNode.getTextContent());
					
					singleOptionInfo.setTerminated(XmlHelper.getNodeByXpath(options.item(o), "Terminated").getTextContent().equals("true"));
					
					Node reportTextNode = XmlHelper.getNodeByXpath(options.item(o), "ReportText");
					if(reportTextNode != null) singleOptionInfo.setReportText(reportTextNode.getTextContent());
					
					Node statisticalValueNode = XmlHelper.getNodeByXpath(options.item(o), "StatisticalValue");
					if(statisticalValueNode != null) singleOptionInfo.setStatisticalValue(statisticalValueNode.getTextContent());
					
					Node exportingValueNode = XmlHelper.getNodeByXpath(options.item(o), "ExportingValue");
					if(exportingValueNode != null) singleOptionInfo.setExportingValue(exportingValueNode.getTextContent());

					listSingleOptions.add(singleOptionInfo);
				}
				model.setOptions(listSingleOptions);
			}

			model.setOptionGroupOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionGroupOrder").getTextContent()));
			model.setOptionOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionOrder").getTextContent()));
			model.setReadOnly(XmlHelper.getNodeByXpath(node, "ReadOnly").getTextContent().equals("true"));
			model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
		}
		catch (Exception e)
		{
		}
		return model;
	}

	public boolean setSingleQuestionData(long respId, long questionId, DataInfo data, SingleQuestionInfo questionInfo)
	{
		// The result defaults to the not-required flag, which is returned when data is null or
		// when loading or saving throws.
		boolean ret = questionInfo.getNotRequired() ? true : false;
		if (data != null)
		{
			// The file is chosen by the static project, respondent and order ids rather than the
			// respId argument; with no respondent the path stays empty.
			MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId,SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null)
			{
				xmlPath = manageFile.getRespDataPath();
			}
			try
			{
				Document document = XmlHelper.getDocument(xmlPath);
				NodeList nodeList = XmlHelper.getNodeListByXpath(document, "//Questions");
				// Without a Questions element nothing is written and the default result stands.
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

					// 添加单选题Data数据.
					Element _data = document.createElement("Data");
					// Answer attributes are set only for a nonzero option id with a value, e.g.
					// option 3 with value "2" gives <Data OptionId="3" Value="2"/>; otherwise an
					// empty Data element is still added.
					if (data.getOptionId()!=0&&data.getValue()!=null)
					{
						_data.setAttribute("OptionId", data.getOptionId() + "");
						_data.setAttribute("Value", data.getValue());
					}
					_datas.appendChild(_data);

					// 添加OpenValue的数据.
					if (data.getOtherData() != null)
					{
						// Open text goes in a second Data element with the same OptionId, holding
						// the helper's element when it returns one.
						Element _otherData = document.createElement("Data");
						_otherData.setAttribute("OptionId", data.getOptionId() + "");
						Element _openValue = DQuestionHelper.getOtherDataElement(document, data.getValueType(), data.getOtherData());
						if (_openValue != null)
							_otherData.appendChild(_openValue);
						_datas.appendChild(_otherData);
					}
					// 最后进行持久化.
					ret = XmlHelper.saveDocument(xmlPath, document);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Termination and jumping run whenever data is given, even if saving failed, with
		// termination first.
		if (data != null && data.isTerminate())
		{
			QuestionManager.terminated(ApplicationContextManager.appContext);
		}
		if (data != null && !StringUtil.isEmpty(data.getJumpCode()))
		{
			QuestionManager.jump(questionInfo, data.getJumpCode());

		}
		return ret;
	}
}
