/*
 * Parses a questionnaire XML file into a list of question models, and can write such a list to a
 * local cache file using Java serialization. getQuestions selects every Question element under
 * Questionnaire and reads its QuestionId, Code and QuesType. It then passes the node to a separate
 * builder class chosen by that type, and appends the result. One resource map is created per call
 * and passed to every builder except the End one. saveQuestionnaire does not parse anything: it
 * writes whatever list it is given, under a file name built from the project id.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.util.XmlHelper;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DQuestionnaire {

	// 问卷缓存文件名称
	private String FILE_QUESTIONNAIRE = "pj_pjid_m_questionnaire.s";

	/// <summary>
	/// 获取题目列表
	/// </summary>
	/// <param name="questionnaireName">问卷XML文件路径</param>
	/// <returns>题目列表</returns>
	public ArrayList<BasicQuestionInfo> getQuestions(String questionnaireName) {
		// Created once per call, so the builders for one questionnaire share it, while separate
		// calls never do.
		HashMap<String, ResourceInfo> resourceHashMap = new HashMap<String, ResourceInfo>();
		ArrayList<BasicQuestionInfo> questionList = new ArrayList<BasicQuestionInfo>();
		try {
			Document doc = XmlHelper.getDocument(questionnaireName);
			NodeList questionNodes = XmlHelper.getNodeListByXpath(doc,
					"//Questionnaire/Question");
			if (questionNodes.getLength() > 0) {
				for (int i = 0; i < questionNodes.getLength(); i++) {
					// A missing attribute or non-numeric text throws here, which lands in the
					// catch and discards the whole list.
					long questionId = Long.parseLong(questionNodes.item(i)
							.getAttributes().getNamedItem("QuestionId")
							.getNodeValue());
					questionNodes.item(i)
							.getAttributes().getNamedItem("xsi:type")
							.getTextContent();
					String questionCode = questionNodes.item(i).getAttributes()
							.getNamedItem("Code").getTextContent();
					// Enum.valueOf is case-sensitive and throws IllegalArgumentException when the
					// QuesType text names no constant, so one unknown type empties the whole
					// result to null.
					QuestionType quesType = Enum.valueOf(QuestionType.class,
							XmlHelper.getNodeByXpath(questionNodes.item(i),
									"QuesType").getTextContent());
					if (quesType == null)
						continue;
					// Each question gets a fresh builder instance. A builder result of null, as
					// DRankingQuestion returns on a parse failure, is still added, so the list can
					// hold null entries.
					switch (quesType) {
					case Single:// 单选题
						questionList.add(new DSingleQuestion()
								.getSingleQuestionInfo(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Multi:// 多选题
						questionList.add(new DMultiQuestion().getMultiQuesiton(
								questionNodes.item(i), questionId,
								quesType, questionCode, resourceHashMap));
						break;
					case Opentext:// 开放题
						questionList.add(new DOpentextQuestion()
								.getOpentextQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Rating:// 量表题
						questionList.add(new DRatingQuestion()
								.getRatingQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Numbering:// 数值填写题
						questionList.add(new DNumberingQuestion()
								.getNumberingQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Ranking:// 拖动排序题
						questionList.add(new DRankingQuestion()
								.getRankingQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Info:// 帮助文本题
						questionList.add(new DInfoQuestion()
								.getInfoQuestion(questionNodes.item(i),
										questionId, quesType, questionCode,
										resourceHashMap));
						break;
					case MatrixSingle:// 单选矩阵题
						questionList.add(new DMatrixQuestion()
								.getMatrixQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Picture:// 图片采集控件题
						questionList.add(new DPictureQuestion()
								.getPictureQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Position:// 位置采集控件题
						questionList.add(new DPositionQuestion()
								.getPositionQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					case Audio:// 音频采集控件题
						questionList.add(new DAudioQuestion()
								.getAudioQuestion(questionNodes.item(i),
										questionId, quesType, questionCode,
										resourceHashMap));
						break;
					case Video:// 视频采集控件题
						questionList.add(new DVideoQuestion()
								.getVideoQuestion(questionNodes.item(i),
										questionId, quesType, questionCode,
										resourceHashMap));
						break;
					case Timer:// 计时器控件题
						questionList.add(new DTimerQuestion()
								.getTimerQuestion(questionNodes.item(i),
										questionId, quesType, questionCode,
										resourceHashMap));
						break;
					case Assignment:// 赋值控件题
						questionList.add(new DAssignmentQuestion()
								.getAssignmentQuestion(questionNodes
										.item(i), questionId, quesType,
										questionCode, resourceHashMap));
						break;
					// The End builder is the only one called without the resource map.
					case End:// 终端题
						questionList.add(new DEndQuestion().getEndQuestion(
								questionNodes.item(i), questionId,
								quesType, questionCode));
						break;
					// Constants with no case here are dropped silently, so the list can be shorter
					// than the number of Question nodes.
					default:
						break;
					}
				}
			}
		} catch (Exception ex) {
			// A failure in any single question yields null rather than a partial list; an empty
			// list instead means the file parsed but held no Question element.
			questionList = null;
		}
		return questionList;
	}

	/// <summary>
	/// 把题组缓存在本地
	/// </summary>
	/// <param name="pjId">项目ID</param>
	/// <param name="questionList">题目列表</param>
	public boolean saveQuestionnaire(long pjId,
			ArrayList<BasicQuestionInfo> questionList, String saveDirectory)
    {
		boolean isSureSave = false;
		// String.replace swaps every occurrence of pjid, so project 42 gives
		// pj_42_m_questionnaire.s.
		String fileName = FILE_QUESTIONNAIRE.replace("pjid", pjId + "");
		// Plain concatenation, so saveDirectory must already end with a path separator, or the
		// file name is glued onto the last directory name.
		String questionnaireCachePath = saveDirectory + fileName;

		FileOutputStream fo;
		try {
			// FileOutputStream creates or truncates the file, so each save replaces the earlier
			// cache for the same project.
			fo = new FileOutputStream(questionnaireCachePath);
			ObjectOutputStream oo = new ObjectOutputStream(fo);
			// Serializes the whole list as one object graph; an element that is not Serializable
			// throws NotSerializableException, which is reported as false.
			oo.writeObject(questionList);
			oo.flush();
			oo.close();
			isSureSave = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSureSave = false;
		}
		return isSureSave;
    }
}
