/*
 * Parses a ranking (drag-to-order) question from its XML node and stores a respondent's ranking
 * answers in that respondent's data XML file. getRankingQuestion fills the shared fields through
 * DQuestionHelper. It then reads the answer-count limits, the requirement and ordering flags, and
 * one RankingOptionInfo per Option child. setRankingQuestionData finds the current respondent's
 * data file through ManageFileManager and static QuestionManager state. It appends a Question
 * element with one Data child per answer, calls the inherited insertParentsElement on it, and
 * saves the file. Afterwards it applies any terminate or jump request carried by the answers.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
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
/// 拖动排序题
/// </summary>
public class DRankingQuestion extends QuestionSaver {

	/**
	 * Written verbatim as the QuestionType attribute of saved Question elements; inside
	 * getRankingQuestion the enum parameter of the same name shadows it.
	 */
	private String quesType = "Ranking";

	public DRankingQuestion() {
	}

	public RankingQuestionInfo getRankingQuestion(Node questionNode,
			long questionId, QuestionType quesType, String code,
			HashMap<String, ResourceInfo> hp) {
		RankingQuestionInfo model = new RankingQuestionInfo();
		// Runs outside the try, so a failure here reaches the caller instead of turning the result
		// into null.
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId,
				questionNode, model);
		try {
			// The three count limits are optional and are set only when their node exists; a
			// non-integer text makes parseInt throw, which nulls the whole model.
			Node rankingAnswerCountNode = XmlHelper.getNodeByXpath(questionNode, "RankingAnswerCount");
			if (rankingAnswerCountNode != null)
            {
                model.setRankingAnswerCount(Integer.parseInt(rankingAnswerCountNode.getTextContent()));
            }
			
			Node rankingMinAnswerCountNode = XmlHelper.getNodeByXpath(questionNode, "RankingMinAnswerCount");
			if (rankingMinAnswerCountNode != null)
            {
                model.setRankingMinAnswerCount(Integer.parseInt(rankingMinAnswerCountNode.getTextContent()));
            }
			
			Node rankingMaxAnswerCountNode = XmlHelper.getNodeByXpath(questionNode, "RankingMaxAnswerCount");
			if (rankingMaxAnswerCountNode != null)
            {
                model.setRankingMaxAnswerCount(Integer.parseInt(rankingMaxAnswerCountNode.getTextContent()));
            }
			// 是否非必选
			model.setNotRequired(XmlHelper.getNodeByXpath(questionNode,
					"NotRequired").getTextContent().equals("true"));
			// 选项组排序
			model.setOptionGroupOrder(Enum.valueOf(OptionOrder.class,
					XmlHelper.getNodeByXpath(questionNode, "OptionGroupOrder")
							.getTextContent()));
			// 选项排序
			model.setOptionOrder(Enum.valueOf(OptionOrder.class, XmlHelper
					.getNodeByXpath(questionNode, "OptionOrder")
					.getTextContent()));
			// 选项列表
			NodeList options = XmlHelper.getNodeListByXpath(questionNode,
					"Options/Option");

			// With no Option children setOptions is never called, so the model keeps whatever
			// options it was constructed with.
			if (options.getLength() > 0) {
				RankingOptionInfo rankingOptionInfo = null;
				List<RankingOptionInfo> listRankingOptions = new ArrayList<RankingOptionInfo>();
				for (int o = 0; o < options.getLength(); o++) {
					// A new RankingOptionInfo per node; reusing one instance would make every list
					// entry the same object.
					rankingOptionInfo = new RankingOptionInfo();
					DQuestionHelper.setOptionPublicAttr(options.item(o),
							rankingOptionInfo, questionId);
					// 是否保持位置
					rankingOptionInfo.setKeepPosition(XmlHelper
							.getNodeByXpath(options.item(o), "KeepPosition")
							.getTextContent().equals("true"));
					// 输入值类型
					rankingOptionInfo.setInputValueType(Enum
							.valueOf(RegularType.class, XmlHelper
									.getNodeByXpath(options.item(o),
											"InputValueType").getTextContent()));

					// InputValueRegex and Jump are null-checked, while KeepPosition,
					// InputValueType and Terminated are not, so a null lookup for those ends in
					// the catch below.
					Node inputValueRegexNode = XmlHelper.getNodeByXpath(
							options.item(o), "InputValueRegex");
					if (inputValueRegexNode != null)
                        rankingOptionInfo.setInputValueRegex(inputValueRegexNode.getTextContent());
					Node jumpNode = XmlHelper.getNodeByXpath(options.item(o),
							"Jump");
					if (jumpNode != null)
                        rankingOptionInfo.setJump(jumpNode.getTextContent());
					rankingOptionInfo.setTerminated(XmlHelper.getNodeByXpath(
							options.item(o), "Terminated").getTextContent()
							.equals("true"));
					listRankingOptions.add(rankingOptionInfo);
				}
				model.setOptions(listRankingOptions);
			}
		} catch (Exception e) {
			// Any parse failure discards the partly built model, and getQuestions adds this null
			// to its list unchanged.
			model = null;
		}
		return model;
	}

	/// <summary>
	/// 保存数据
	/// </summary>
	/// <param name="questionId">题目ID</param>
	/// <param name="datas">数据集合</param>
	/// <returns></returns>
	public boolean setRankingQuestionData(long respId, long questionId,
			List<DataInfo> datas, RankingQuestionInfo questionInfo) {
		// With no data or no Questions node, the result is NotRequired; an exception gives false.
		// A required question then reports false.
		boolean ret = questionInfo.getNotRequired();
		// Gathered across all answers; they take effect only after the write attempt.
		boolean isTerminate = false;
		String jumpCode = null;

		// Null or empty datas skips the file write, so the terminate and jump steps below also do
		// nothing.
		if (datas != null && datas.size() > 0) {
			// Only the first answer supplies Code and AllCode for the Question element; the codes
			// on later answers are never read.
			String code = datas.get(0).getCode();
			String allCode = datas.get(0).getAllCode();

			// The respondent is located from static QuestionManager fields and SurveyActivity's
			// current order id, not from this method's respId argument.
			MFRespondent manageFile = ManageFileManager.getManageFileManager()
					.getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null) {
				xmlPath = manageFile.getRespDataPath();
			}

			// Exceptions here make the result false, and any flags
			// gathered before the failure still act below.
			try {
				Document document = XmlHelper.getDocument(xmlPath);

				NodeList nodeList = XmlHelper.getNodeListByXpath(document,
						"//Questions");
				// Only the first Questions element receives the answer; when there is none nothing
				// is written, and ret keeps its NotRequired value.
				if (nodeList.getLength() > 0) {
					Element questions = (Element) nodeList.item(0);

					// 生成Question节点
					Element _question = document.createElement("Question");
					_question.setAttribute("QuestionType", quesType);
					_question.setAttribute("QuestionId", questionId + "");
					_question.setAttribute("Code", code);
					_question.setAttribute("AllCode", allCode);
					// Attached before insertParentsElement runs, so that call sees the Question
					// already inside the document.
					questions.appendChild(_question);
					insertParentsElement(document, _question, questionInfo);

					// 生成Datas节点
					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);
					// 为每条数据生成以下结构：
					// <Data OptionId="1" Value="1"></Data>
					// <Data OptionId="2" Value="2"></Data>
					// <Data OptionId="3" Value="3"></Data>
					for (DataInfo data : datas) {
						// Once any answer asks to terminate, the flag stays true. jumpCode keeps
						// the first non-empty code: answers whose jump codes are empty, Q5 and Q7
						// give Q5.
						if (!isTerminate) {
							isTerminate = data.isTerminate();
						}
						if (StringUtil.isEmpty(jumpCode)) {
							jumpCode = data.getJumpCode();
						}
						Element _data = document.createElement("Data");
						_data.setAttribute("OptionId", data.getOptionId() + "");
						// An answer without other data stores its value as an attribute. Otherwise
						// the helper builds a child element, and if that is null the Data keeps
						// only OptionId.
						if (data.getOtherData() == null) {
							_data.setAttribute("Value", data.getValue());
						} else {
							Element _openValue = DQuestionHelper
									.getOtherDataElement(document,
											data.getValueType(),
											data.getOtherData());
							if (_openValue != null) {
								_data.appendChild(_openValue);
							}
						}
						_datas.appendChild(_data);
					}
					// ret now carries saveDocument's result in place of the NotRequired default.
					ret = XmlHelper.saveDocument(xmlPath, document);
				}
			} catch (Exception ex) {
				ret = false;
			}
		}

		// 判断是否终止问卷
		if (isTerminate) {
			// Termination is requested before the jump check, so both run when the answers carry
			// both.
			QuestionManager.terminated(ApplicationContextManager.appContext);
		}

		// 判断是否跳题
		if (!StringUtil.isEmpty(jumpCode)) {
			QuestionManager.jump(questionInfo, jumpCode);
		}
		return ret;
	}
}
