/*
 * Runs a stop-logic expression and returns the integer it yields. For expressions containing Jump,
 * the code removes every "$" and quotes the first parenthesized word so the target code is passed
 * as a string. It prefixes "$" unless SetValue or AppendValue appears, then tokenizes, compiles,
 * converts the tokens to text and back to check them, and executes. It returns 2 when parsing
 * fails. Private helpers update the respondent's status, write answers into a question, or jump to
 * a question. The last two pass the target code through resolveDestCode, which adds the current
 * loop sub's code when both questions are loop children.
 */
package cn.com.alvatix.activity.survey.logic;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.StopQuestionInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.DataManager;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import org.wltea.expression.ExpressionExecutor;
import org.wltea.expression.ExpressionToken;
import org.wltea.expression.IllegalExpressionException;

/**
 * 根据条件判断是否终止调查逻辑
 * 
 *
 */
public class StopLogic {

	/**
	 * Same value that the status and data helpers return.
	 */
	public static final int ContinueStopLogic = 0;
	
	/**
	 * Same value that jumpStopLogic returns.
	 */
	public static final int JumpStopLogic = 1;
	
	public static int excuteLogic(String logicStr,StopQuestionInfo stopQuestionInfo,long pjId,long respId,int answerCount){
		
		// This is a plain substring test, so any expression whose text contains "Jump" is
		// rewritten.
		if(logicStr.contains("Jump")){
			// Every "$" in the expression is removed, not only the one in the jump target.
			logicStr = logicStr.replace("$", "");
			
			// 把括号中的目标题目编码改写为字符串参数
			Pattern p = Pattern.compile("(?<=\\()(\\w+)(?=\\))");
			Matcher m = p.matcher(logicStr);
			if(m.find()){
				String q = m.group();
				logicStr=m.replaceFirst("\""+q+"\"");
			}
		}
		
		if(!(logicStr.contains("SetValue") || logicStr.contains("AppendValue")))
		{
			// For example "Jump(\"Q5\")" becomes "$Jump(\"Q5\")".
			logicStr = "$"+logicStr;
		}
		ExpressionExecutor ee = new ExpressionExecutor();
		try {
			List<ExpressionToken> tokens = ee.analyze(logicStr);
			tokens = ee.compile(tokens);
			String s1 = ee.tokensToString(tokens);
			List<ExpressionToken> tokens2 = ee.stringToTokens(s1);
	        String s2 = ee.tokensToString(tokens2);
	        Assert.assertEquals(s1, s2);
	        // A non-Integer result throws a ClassCastException, which is not caught.
	        return (Integer)ee.execute(tokens2).toJavaObject();
		} catch (IllegalExpressionException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Differs from both constants above and is returned only after a caught exception.
		return 2;
	}
	
	
	private static int excuteSetStatusLogic(long pjId,long respId ,int answerCount,String destStatus){
		MFRespondent responseByrespId = ManageFileManager.getManageFileManager().getRespondent(pjId, respId, answerCount);
		// Enum.valueOf requires destStatus to match a RespondentStatus constant name exactly;
		// otherwise it throws an IllegalArgumentException.
		responseByrespId.setRespStatus(Enum.valueOf(RespondentStatus.class, destStatus));
		
		ManageFileManager.getManageFileManager().updateRespondentStatus(responseByrespId);
		
		 return 0 ;
	}
	
	private static int setDataStopLogic(StopQuestionInfo stopQuestionInfo,String destQuestCode,String[] answerArry)
	{
		// The code is resolved first, so a loop-child target gets its loop suffix before its id is
		// looked up.
		String realDestCode = resolveDestCode(stopQuestionInfo, destQuestCode);
		long quesitonId = QuestionManager.getQuestIdByQuestCode(realDestCode);
		DataManager.getDataManager().setData(quesitonId, realDestCode, answerArry);
		
		 return 0 ;
	}
	
	private static int jumpStopLogic(StopQuestionInfo stopQuestionInfo,String destQuestCode)
	{
		
		// Always reports 1, the JumpStopLogic value, after delegating the jump.
		QuestionManager.jump(stopQuestionInfo, resolveDestCode(stopQuestionInfo, destQuestCode));
		return 1;
	}
	
	private static String resolveDestCode(StopQuestionInfo stopQuestionInfo, String destQuestCode)
	{
		// 目标题目和当前题目都是循环子题时，补上当前循环子项的编码
		if(!destQuestCode.contains("_i"))
		{
			BasicQuestionInfo quest = QuestionManager.getQuestByQuestAllCode(destQuestCode);
			if(quest.isLoopChild() && stopQuestionInfo.isLoopChild())
			{
				String loopId = stopQuestionInfo.getCurrentLoopSub().getCode();
				// A target "Q3" while the current loop sub has code "2" becomes "Q3_i2".
				destQuestCode += "_i" + loopId;
			}	
		}
		return destQuestCode;
	}
}
