/*
 * Script-callable survey functions that read a respondent's stored answers, test them against
 * option codes, build mask lists, write or append answers, change the respondent's status and jump
 * between questions. Every method works from static state held by QuestionManager (respId, pjId,
 * currentBasicQuestionInfo, currentLoopSubMap) and the shared DataManager instance, so that state
 * must be set for the active respondent and question before any call. Target questions are looked
 * up within the current loop sub by code. Write and jump paths first turn a plain code into the
 * question's full code through resolveDestCode. Reader methods return false, an empty string or an
 * empty collection when the question or its answers are missing.
 */
package cn.com.alvatix.activity.survey.function;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.LoopQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.model.pro.QuesSubTextInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.manager.DataManager;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 方法函数
 */
public class FunctionMethods {

	/**
	 * 返回值是否包含选项
	 */
	public boolean containsAll(String srcQuestionName, String argsStr)
	{
		// 判断选项个数
		String[] args = new String[0];
		// Range syntax is expanded only when a colon appears anywhere in the argument string, so
		// "1,3:5" becomes the codes 1, 3, 4 and 5. Without a colon the string is simply split on
		// commas.
		if (argsStr.contains(":")) {
			// 现将args转化为字符串数据
			String[] tempArgs = argsStr.split(",");
			ArrayList<String> argList = new ArrayList<String>();
			for (String ss : tempArgs) {
				if (!ss.contains(":")) {
					argList.add(ss);
				} else
				{
					int spliterIndex = ss.indexOf(":");
					// Both range ends must parse as integers or Integer.parseInt throws
					// NumberFormatException; when the start is greater than the end the loop adds
					// nothing for that part.
					int startInt = Integer.parseInt(ss.substring(0, spliterIndex));
					int endInt = Integer.parseInt(ss.substring(spliterIndex + 1));
					for (int i = startInt; i <= endInt; i++) {
						argList.add(i + "");
					}
				}
			}

			args = argList.toArray(args);
		} else
		{
			args = argsStr.split(",");
		}

		// A missing question or one outside the current loop yields false instead of an exception,
		// so a condition on an unknown code is treated as not met.
		BasicQuestionInfo questByQuestCode = QuestionManager.getQuestInCurrentLoopSubByCode(srcQuestionName);
		if (null == questByQuestCode) {
			return false;
		}

		if (!QuestionManager.isIncurrentLoop(questByQuestCode)) {
			return false;
		}

		DataManager dataManager = DataManager.getDataManager();
		// Answers are read by the question's full code, so each stored row carries one selected
		// option code in getValue.
		ArrayList<DataInfo> datas = dataManager.getData(QuestionManager.respId, questByQuestCode.getQuestionId(), questByQuestCode.getAllCode());

		if (datas.size() == 0) {
			return false;
		}
		// Every requested code must match at least one stored value; a single miss returns false.
		// With answers 1 and 4 and args "1,4" the result is true, but with args "1:4" it is false
		// because 2 and 3 are absent.
		for (String arg : args) {
			boolean contains = false;
			for (DataInfo data : datas) {
				if (arg.equals(data.getValue())) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true as soon as any requested code, after the same range expansion as containsAll,
	 * equals a stored answer value.
	 */
	public boolean containsAny(String srcQuestionName, String argsStr)
	{
		// 判断选项个数
		String[] args = new String[0];
		if (argsStr.contains(":")) {
			// 现将args转化为字符串数据
			String[] tempArgs = argsStr.split(",");
			ArrayList<String> argList = new ArrayList<String>();
			for (String ss : tempArgs) {
				if (!ss.contains(":")) {
					argList.add(ss);
				} else
				{
					int spliterIndex = ss.indexOf(":");
					int startInt = Integer.parseInt(ss.substring(0, spliterIndex));
					int endInt = Integer.parseInt(ss.substring(spliterIndex + 1));
					for (int i = startInt; i <= endInt; i++) {
						argList.add(i + "");
					}
				}
			}

			args = argList.toArray(args);
		} else
		{
			args = argsStr.split(",");
		}

		BasicQuestionInfo questByQuestCode = QuestionManager.getQuestInCurrentLoopSubByCode(srcQuestionName);
		if (null == questByQuestCode) {
			return false;
		}

		if (!QuestionManager.isIncurrentLoop(questByQuestCode)) {
			return false;
		}

		DataManager dataManager = DataManager.getDataManager();
		// The lookup first uses the code exactly as passed and only then the question's full code,
		// so a caller may address answers stored under either key.
		ArrayList<DataInfo> datas = dataManager.getData(QuestionManager.respId, questByQuestCode.getQuestionId(), srcQuestionName);

		if (datas.size() == 0) {
			datas = dataManager.getData(QuestionManager.respId, questByQuestCode.getQuestionId(), questByQuestCode.getAllCode());
		}
		// With no stored answers at all the result is false, so notContainsAny reports true for an
		// unanswered question.
		if (datas.size() == 0)
			return false;
		for (String arg : args) {

			for (DataInfo data : datas) {
				if (arg.equals(data.getValue())) {
					return true;
				}
			}

		}

		return false;
	}

	public boolean notContainsAny(String srcQuestionName, String argsStr)
	{
		// Plain negation, so a missing question or a question outside the current loop also gives
		// true here.
		return !containsAny(srcQuestionName, argsStr);
	}

	/**
	 * Returns the loop subs of the current loop that were not chosen in the destination question,
	 * matching each sub's code against the stored answer values; srcQuestionName is used only in
	 * the log lines.
	 */
	public Object maskLoopSub(String srcQuestionName, String destQuestionName)
	{
		System.out.println("////////////////////////////start maskLoopSub " + srcQuestionName + " " + destQuestionName);
		ArrayList<LoopSub> skipedLoopSubs = new ArrayList<LoopSub>();

		BasicQuestionInfo basicQuestionInfo = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestionName);

		if (null == basicQuestionInfo) {
			return skipedLoopSubs;
		}
		if (!QuestionManager.isIncurrentLoop(basicQuestionInfo)) {
			return skipedLoopSubs;
		}

		DataManager dataManager = DataManager.getDataManager();
		ArrayList<DataInfo> datas = dataManager.getData(QuestionManager.respId, basicQuestionInfo.getQuestionId(), basicQuestionInfo.getAllCode());
		StringBuilder maskedSubCodeSB = new StringBuilder();
		for (DataInfo dataInfo : datas) {
			maskedSubCodeSB.append(dataInfo.getValue()).append("+-+");
		}

		LoopQuestionInfo loopQuest;
		// The current question is either the loop question itself or a child of one, so the loop
		// is taken from the question or from its parent.
		if (QuestionManager.currentBasicQuestionInfo instanceof LoopQuestionInfo) {
			loopQuest = (LoopQuestionInfo) QuestionManager.currentBasicQuestionInfo;
		} else
		{
			loopQuest = QuestionManager.currentBasicQuestionInfo.getParentLoopQuest();
		}

		ArrayList<LoopSub> subs = loopQuest.getSubs();
		maskedSubCodeSB.toString();
		// Subs whose code equals any stored answer are collected and then removed with removeAll
		// from the list that getSubs returned, and that same list is what the method returns. With
		// subs A, B, C and answers B, the result holds A and C.
		for (LoopSub loopsub : subs) {
			for (DataInfo dataInfo : datas) {
				if (loopsub.getCode().equals(dataInfo.getValue())) {
					skipedLoopSubs.add(loopsub);
					continue;
				}
			}
		}

		// 返回去掉已选子项后剩余的子项
		subs.removeAll(skipedLoopSubs);
		System.out.println("////////////////////////////end maskLoopSub " + srcQuestionName + " " + destQuestionName);
		return subs;
	}

	/**
	 * Builds the list of answered option codes for the destination question; srcQuestionName is
	 * not read.
	 */
	public Object mask(String srcQuestionName, String destQuestionName)
	{
		String[] maskedOptions = new String[0];

		DataManager dataManager = DataManager.getDataManager();

		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestionName);
		if (null == destQuest) {
			return maskedOptions;
		}
		ArrayList<DataInfo> data = dataManager.getData(QuestionManager.respId, destQuest.getQuestionId(), destQuest.getAllCode());

		if (data.size() != 0) {
			ArrayList<String> maskedOptionCodeArray = new ArrayList<String>();
			for (DataInfo dataInfo : data) {
				String value = dataInfo.getValue();
				// An answer carrying free text is encoded as code, then "_od_", then the text, so
				// option 5 with text "abc" becomes "5_od_abc"; appendValue splits on the same
				// marker.
				if (dataInfo.getOtherData() != null) {
					String otherValueStr = dataInfo.getOtherData().getTextValue();
					value += "_od_" + otherValueStr;
				}
				maskedOptionCodeArray.add(value);
			}
			maskedOptions = maskedOptionCodeArray.toArray(maskedOptions);
		}

		return maskedOptions;

	}

	/**
	 * Produces the same encoded answer array as mask, from the destination question's stored
	 * answers.
	 */
	public Object maskSub(String srcQuestionName, String destQuestionName)
	{
		String[] maskedOptions = new String[0];

		DataManager dataManager = DataManager.getDataManager();

		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestionName);
		if (null == destQuest) {
			return maskedOptions;
		}
		ArrayList<DataInfo> data = dataManager.getData(QuestionManager.respId, destQuest.getQuestionId(), destQuest.getAllCode());

		if (data.size() != 0) {
			ArrayList<String> maskedOptionCodeArray = new ArrayList<String>();
			for (DataInfo dataInfo : data) {
				String value = dataInfo.getValue();
				if (dataInfo.getOtherData() != null) {
					String otherValueStr = dataInfo.getOtherData().getTextValue();
					value += "_od_" + otherValueStr;
				}
				maskedOptionCodeArray.add(value);
			}
			maskedOptions = maskedOptionCodeArray.toArray(maskedOptions);
		}

		return maskedOptions;

	}

	/**
	 * Loads the respondent for the current project, respondent id and order id, changes its status
	 * and writes it back through ManageFileManager.
	 */
	public int setStatus(String destStatus)
	{
		/***
		 * 根据status 设置respondent的状态
		 * 
		 */
		MFRespondent responseByrespId = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
		// destStatus must be the exact name of a RespondentStatus constant, otherwise Enum.valueOf
		// throws IllegalArgumentException.
		responseByrespId.setRespStatus(Enum.valueOf(RespondentStatus.class, destStatus));

		ManageFileManager.getManageFileManager().updateRespondentStatus(responseByrespId);

		return 0;
	}

	/**
	 * 给目标题设置答案 current+参数 仅正对单题设置 或者loop题的单子题设置
	 * 
	 * @param destQuestCode
	 * @param argsStr
	 */
	public int setValue(String destQuestCode, String argsStr)
	{
		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);

		// 判断选项个数
		String[] args = new String[0];
		// Timer and open-text answers are never range-expanded, so a value such as "10:30" is
		// stored as one item; for other question types "2:4" becomes 2, 3 and 4.
		if (!(destQuest instanceof TimerQuestionInfo) && !(destQuest instanceof OpentextQuestionInfo) && argsStr.contains(":")) {
			// 现将args转化为字符串数据
			String[] tempArgs = argsStr.split(",");
			ArrayList<String> argList = new ArrayList<String>();
			for (String ss : tempArgs) {
				if (!ss.contains(":")) {
					argList.add(ss);
				} else
				{
					int spliterIndex = ss.indexOf(":");
					int startInt = Integer.parseInt(ss.substring(0, spliterIndex));
					int endInt = Integer.parseInt(ss.substring(spliterIndex + 1));
					for (int i = startInt; i <= endInt; i++) {
						argList.add(i + "");
					}
				}
			}

			args = argList.toArray(args);
		} else
		{
			args = argsStr.split(",");
		}

		// The code is normalised to the question's full code before its id is looked up, and
		// setData then stores the whole args array for that question.
		String destQuestionName = resolveDestCode(QuestionManager.currentBasicQuestionInfo, destQuestCode);

		long questId = QuestionManager.getQuestIdByQuestCode(destQuestionName);

		DataManager.getDataManager().setData(questId, destQuestionName, args);

		return 0;
	}

	/**
	 * 给目标题设置答案 current+参数 仅正对多选 并且不是loop题的子题设置
	 * 
	 * @param destQuestCode
	 * @param argsStr
	 */
	public int appendValue(String destQuestCode, String argsStr)
	{
		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		// Only multiple-choice questions are appended to; any other type, including a missing
		// question, returns 0 with nothing written.
		if (!(destQuest instanceof MultiQuestionInfo)) {
			return 0;
		}
		// 判断选项个数
		String[] args = new String[0];

		ArrayList<String> argList = new ArrayList<String>();

		if (argsStr.contains(":")) {
			// 现将args转化为字符串数据
			String[] tempArgs = argsStr.split(",");

			for (String ss : tempArgs) {
				if (!ss.contains(":")) {
					argList.add(ss);
				} else
				{
					int spliterIndex = ss.indexOf(":");
					int startInt = Integer.parseInt(ss.substring(0, spliterIndex));
					int endInt = Integer.parseInt(ss.substring(spliterIndex + 1));
					for (int i = startInt; i <= endInt; i++) {
						argList.add(i + "");
					}
				}
			}

		} else
		{
			String[] answerArry = argsStr.split(",");
			for (String ss : answerArry) {
				argList.add(ss);
			}

		}

		String destQuestionName = resolveDestCode(QuestionManager.currentBasicQuestionInfo, destQuestCode);

		long questId = QuestionManager.getQuestIdByQuestCode(destQuestionName);
		// Existing answers are read by question id alone and re-encoded with the "_od_" suffix so
		// that free text typed for an option survives the rewrite.
		ArrayList<DataInfo> data = DataManager.getDataManager().getData(QuestionManager.respId, questId);

		ArrayList<String> savedArray = new ArrayList<String>();
		for (DataInfo dataInfo : data) {
			String value = dataInfo.getValue();
			if (dataInfo.getOtherData() != null) {
				value += "_od_" + dataInfo.getOtherData().getTextValue();
			}

			savedArray.add(value);
		}
		// A new code is added only if no saved entry has the same code before "_od_". With saved
		// "1" and "3_od_x" and args "2:3", the stored result is 1, 3_od_x, 2.
		for (String item : argList) {
			boolean isContains = false;
			for (String savedItem : savedArray) {
				String code = savedItem;
				if (savedItem.contains("_od_")) {
					code = savedItem.split("_od_")[0];
				}

				if (item.equals(code)) {
					isContains = true;
					break;
				}
			}
			if (!isContains) {
				savedArray.add(item);
			}
		}

		// The merged list replaces the stored answers in one setData call, so existing answers
		// come first and new codes follow in argument order.
		String[] answerArry = savedArray.toArray(args);
		DataManager.getDataManager().setData(questId, destQuestionName, answerArry);

		return 0;
	}

	public int jump(String destQuestCode)
	{
		BasicQuestionInfo basicQuestInfo = QuestionManager.currentBasicQuestionInfo;
		// The target code is resolved relative to the current question before QuestionManager.jump
		// performs the move; this method returns 1 where the setters return 0.
		QuestionManager.jump(basicQuestInfo, resolveDestCode(basicQuestInfo, destQuestCode));
		return 1;
	}

	/**
	 * 获取显示的当前子题的目标题的子题文本（有maskloop的（maskshow）时候需要使用这个语句）
	 * 
	 * @param destQuestCode
	 * @return
	 */
	public List<QuesSubTextInfo> currentSubText(String destQuestCode)
	{

		// The last entry in the map's list for this code is taken as the current sub of that loop;
		// an empty list gives an empty result.
		ArrayList<LoopSub> loopSubList = QuestionManager.currentLoopSubMap.get(destQuestCode);
		LoopSub loopSub;
		if (loopSubList.size() == 0) {
			loopSub = null;
		} else
		{
			loopSub = loopSubList.get(loopSubList.size() - 1);
		}

		List<QuesSubTextInfo> infos = new ArrayList<QuesSubTextInfo>();
		if (null != loopSub) {
			// The sub's own text list is returned when it has entries, and a fresh empty list
			// replaces a null or empty one.
			infos = loopSub.getSubTexts();
			if (infos == null || infos.size() <= 0) {
				infos = new ArrayList<QuesSubTextInfo>();
			}
		} else
		{
			infos = new ArrayList<QuesSubTextInfo>();
		}
		return infos;
	}

	/**
	 * 获取目标题的该受访被者的答案文本 get value[q1] 返回的是被选择的选项文本 描述
	 * 
	 * @param destQuestCode
	 * @return
	 */
	public String valueText(String destQuestCode)
	{
		BasicQuestionInfo questInfo = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		if (null == questInfo) {
			return "";
		}
		DataManager dataManager = DataManager.getDataManager();
		StringBuilder answers = new StringBuilder();

		List<BasicOptionInfo> options = null;
		try {
			// The options are fetched by reflection, so any question class exposing a public
			// getOptions method works here; a failure is only printed and leaves options null.
			Method method = questInfo.getClass().getMethod("getOptions");
			options = (List<BasicOptionInfo>) method.invoke(questInfo);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		ArrayList<DataInfo> data = dataManager.getData(QuestionManager.respId, questInfo.getQuestionId(), questInfo.getAllCode());
		if (data.size() != 0) {
			for (DataInfo dataInfo : data) {
				long optionId = dataInfo.getOptionId();
				// Free text attached to an answer takes priority over the option label and is
				// appended in its place.
				if (dataInfo.getOtherData() != null) {// other data提前
					answers.append(dataInfo.getOtherData().getTextValue());
				} else if (!(questInfo instanceof OpentextQuestionInfo)) {
					optionLoop:
					for (BasicOptionInfo option : options) {
						// Options are matched by id, and only the first plain Text piece of the
						// option's first text entry is used.
						if (option.getQuesOptionid() == optionId) {
							// 返回的是被选择的选项文本 描述
							List<TextForMinInfo> textForMin = option.getOptionTexts().get(0).getTextForMin();
							if (textForMin != null) {
								for (TextForMinInfo forMinInfo : textForMin) {
									switch (forMinInfo.getType()) {
										case Text:
											// 1.普通文本
											answers.append(forMinInfo.getText());
											// The labelled break leaves the whole option search
											// once a label is appended, so each answer contributes
											// at most one text.
											break optionLoop;// 只要一个
										default:
											break;
									}
								}
							}
						}
					}
				} else
				{
					// 开放没有文本
					answers.append(dataInfo.getValue());
				}
				// A comma follows each answer except the last, so labels "Red" and "Blue" give
				// "Red,Blue"; the position comes from indexOf, which finds the first equal
				// element.
				if (data.indexOf(dataInfo) != data.size() - 1) {
					answers.append(",");
				}
			}
		} else
		{
			return "";
		}
		return answers.toString();
	}

	/**
	 * 获取目标题的该回答个数
	 * 
	 * @param destQuestCode
	 * @return
	 */
	public String valueCount(String destQuestCode)
	{
		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		if (null == destQuest) {
			return "";
		}
		// An empty string also stands for a question outside the current loop or one with no
		// answers, so callers cannot tell those cases from zero.
		if (!QuestionManager.isIncurrentLoop(destQuest)) {
			return "";
		}

		DataManager dataManager = DataManager.getDataManager();
		ArrayList<DataInfo> data = dataManager.getData(QuestionManager.respId, destQuest.getQuestionId(), destQuest.getAllCode());
		if (data.size() == 0) {
			return "";
		}

		// The count is the number of stored answer rows, so three selected options give "3".
		return data.size() + "";
	}

	/**
	 * 获取目标题的当前的SubCode
	 * 
	 * @param destQuestCode
	 * @return
	 */
	public String currentSubCode(String destQuestCode)
	{
		ArrayList<LoopSub> loopSubList = QuestionManager.currentLoopSubMap.get(destQuestCode);
		LoopSub loopSub;
		if (loopSubList.size() == 0) {
			loopSub = null;
		} else
		{
			loopSub = loopSubList.get(loopSubList.size() - 1);
		}
		// The last sub in the list for this code is the current one; its code is returned as text,
		// or an empty string when the list is empty.
		return null == loopSub ? "" : loopSub.getCode() + "";
	}

	/**
	 * 获取某一题的答案数值,如果是loop 题, 返回字符串:s3,s4,s1
	 * 
	 * @param destQuestCode
	 * @return
	 */
	public String value(String destQuestCode)
	{
		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		if (null == destQuest) {
			return "";
		}
		// The loop-membership check applies only while the current question is a loop child;
		// otherwise any found question can be read.
		if (QuestionManager.currentBasicQuestionInfo.isLoopChild()) {
			if (!QuestionManager.isIncurrentLoop(destQuest)) {
				return "";
			}
		}

		DataManager dataManager = DataManager.getDataManager();
		ArrayList<DataInfo> datas;
		// Matrix questions are read under the code exactly as passed, while every other type is
		// read under the question's full code.
		if (destQuest instanceof MatrixQuestionInfo || destQuest instanceof MultiMatrixQuestionInfo) {
			datas = dataManager.getData(QuestionManager.respId, destQuest.getQuestionId(), destQuestCode);
		} else
		{
			datas = dataManager.getData(QuestionManager.respId, destQuest.getQuestionId(), destQuest.getAllCode());
		}

		if (datas.size() == 0) {
			return "";
		}
		String result;
		// Open-text and timer answers come from the free text of the first stored row; every other
		// type is turned into a string by LabelJsonExecutionUtils.datas2String.
		if (destQuest instanceof OpentextQuestionInfo || destQuest instanceof TimerQuestionInfo) {
			OtherDataInfo otherData = datas.get(0).getOtherData();
			result = null == otherData ? "" : otherData.getTextValue();
		} else
		{
			result = LabelJsonExecutionUtils.datas2String(datas, destQuestCode);
		}

		return result;
	}

	/**
	 * 已知当前题时，如果destQuestCode是内嵌题，则返回内嵌题的childAllCode
	 * 
	 * @param basicQuestInfo
	 * @param destQuestCode
	 * @return
	 */
	private static String resolveDestCode(BasicQuestionInfo basicQuestInfo, String destQuestCode)
	{
		// A code containing "_i" is returned unchanged; any other code is replaced by the full
		// code of the question found in the current loop sub.
		if (!destQuestCode.contains("_i")) {
			// 这里需要根据不用的情形进行查找
			BasicQuestionInfo quest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
			// The lookup result is used without a null check, so a code with no question in the
			// current loop sub fails here.
			destQuestCode = quest.getAllCode();
		}
		return destQuestCode;
	}

}
