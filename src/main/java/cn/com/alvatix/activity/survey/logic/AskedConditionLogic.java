/*
 * Rewrites a condition expression so that bare Value, ValueText, ValueCount and CurrentSubCode
 * names become method calls. It then tokenizes and compiles the expression with the wltea
 * ExpressionExecutor and converts the tokens to text and back, checking that both texts match. It
 * executes the result as a Boolean and returns false when the expression cannot be parsed. Two
 * private helpers read the respondent's stored answers for a question in the current loop round.
 * One applies ContainsAny or ContainsAll to a list of options and the other compares an answer
 * value or the answer count against a number. Both return LogicStates codes.
 */
package cn.com.alvatix.activity.survey.logic;

import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.survey.manager.DataManager;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import org.wltea.expression.ExpressionExecutor;
import org.wltea.expression.ExpressionToken;
import org.wltea.expression.IllegalExpressionException;

public class AskedConditionLogic {

	/**
	 * Sample entry point that evaluates one expression for respondent 32323 and discards the
	 * result.
	 */
	public static void main(String[] args){
		AskedConditionLogic.excuteLogic("$Q1.ContainsAny(\"3,4\") &&($Q2.ValueText == \"2\")||($Q3.ValueCount == \"3\")", 32323) ;
		
	}
	
	/**
	 * 执行条件逻辑表达式，返回表达式的布尔结果
	 * 表达式无法解析时返回false
	 */
		public static boolean excuteLogic(String logicStr,long respId){
			// 规范传入的参数logicStr中的逻辑表达式：
			// 后面没有跟"("的Value、ValueText、ValueCount、CurrentSubCode自动补上"()"，改写为方法调用
			ExpressionExecutor ee = new ExpressionExecutor();
			// The lookaheads skip names already followed by "(", so each pass rewrites one bare
			// name and the loop ends once none remain; for example "$Q2.ValueText == \"2\""
			// becomes "$Q2.ValueText() == \"2\"".
			Pattern pattern1 = Pattern
	                .compile("(\\bValue\\b(?!\\s*\\()|\\bValueText\\b(?!\\s*\\()|\\bValueCount\\b(?!\\s*\\())|\\bCurrentSubCode\\b(?!\\s*\\()");
			Matcher matcher1 = pattern1.matcher(logicStr);
			while(matcher1.find()){
				String g = matcher1.group().trim();
				// replaceFirst rewrites only the first match, and the matcher is rebuilt because
				// it still reads the old string.
				logicStr = matcher1.replaceFirst(g+"()");
				matcher1 = pattern1.matcher(logicStr);
			}
			try {
				List<ExpressionToken> tokens = ee.analyze(logicStr);
				tokens = ee.compile(tokens);
				// The tokens are turned into text and parsed back; if the two texts differ,
				// assertEquals throws an AssertionFailedError that neither catch below handles.
				String s1 = ee.tokensToString(tokens);
				List<ExpressionToken> tokens2 = ee.stringToTokens(s1);
		        String s2 = ee.tokensToString(tokens2);
		        Assert.assertEquals(s1, s2);
		        // A result that is not a Boolean throws a ClassCastException here, which also
		        // propagates to the caller.
		        return (Boolean) ee.execute(tokens2).toJavaObject();
			} catch (IllegalExpressionException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Reached only after one of the two caught exceptions.
			return  false;
	    }
	 
	 
	/**
	 * 根据题目编码取到当前循环中的这道题目及其答案，再根据methodName执行ContainsAny或ContainsAll判断
	 * 题目不在本轮次、没有答案或方法名无法识别时返回Logic_Not_Through
	 */
	private static int askedConditionLogicFunctions(String destQuestCode,String methodName, String[] answerArry,long respId) {
		// 根据题目编码取到当前循环子题中的这道题目
		BasicQuestionInfo quest =QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		// A question outside the current loop round skips every check and ends at the final
		// return.
		if(QuestionManager.isIncurrentLoop(quest))
		{
			final DataManager dataManager = DataManager.getDataManager();
			final ArrayList<DataInfo> data = dataManager.getData(respId, quest.getQuestionId(), quest.getAllCode());
			
			// With no stored answers, neither method can pass.
			if(data.size()==0)
			{
				return LogicStates.Logic_Not_Through;
			}
			else{
				// 是否包含任意
				if ("ContainsAny".equals(methodName)) {
					// Passes at the first option equal to any answer value: options 3,4 against
					// answers 3,5 pass on option 3. An empty option array never passes.
					int l1 = answerArry.length;
					for (int loop1 = 0; loop1 < l1; loop1++) {
						final String option = answerArry[loop1];
						for(DataInfo info:data)
						{
							if(option.equals(info.getValue()))
							{
								return LogicStates.Logic_Through;
							}
						}
					}
					return LogicStates.Logic_Not_Through;
				}
				// 是包含所有答案
				if ("ContainsAll".equals(methodName)) {
					// Every option must equal some answer value: options 3,4 against answers 3,5
					// fail on option 4. An empty option array passes.
					int l1 = answerArry.length;
					for (int loop1 = 0; loop1 < l1; loop1++) {
						final String option = answerArry[loop1];
						boolean ifExist = false;
						for(DataInfo info:data)
						{
							if(option.equals(info.getValue()))
							{
								ifExist = true;
								break;
							}
						}
						if(!ifExist)
							return LogicStates.Logic_Not_Through;
					}
					return LogicStates.Logic_Through;
				}
				return LogicStates.Logic_Not_Through;//方法错误
			}
		}
		
		
		 return LogicStates.Logic_Not_Through;//非本轮次题目
    }
	
	
	/**
	 * 根据attrName取题目答案的值（Value，为空时缺省）或答案的个数（其他属性），
	 * 再按比较符operate与number比较
	 * 题目不在本轮次、题目编码错、没有答案或比较符无法识别时返回Logic_Not_Through
	 */
	private static int askedConditionLogicOperate(String destQuestCode,String attrName,String operate,String number,long respId) {
		int convertNumber;
		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		if(QuestionManager.isIncurrentLoop(destQuest))
		{
			if (destQuest == null) {
				return LogicStates.Logic_Not_Through;// 题目编码错
			}
			final DataManager dataManager = DataManager.getDataManager();
			final ArrayList<DataInfo> data = dataManager.getData(respId, destQuest.getQuestionId(), destQuest.getAllCode());
			
			if(data.size()==0)
			{
				return LogicStates.Logic_Not_Through;
			}
			else{
				
				float dataValue;
				if(data.size() == 0)
				{
					return LogicStates.CANNOT_FIND_ANSWER;
				}else{
					// Integer.valueOf throws a NumberFormatException for input such as "2.5", and
					// it is not caught here.
					convertNumber = Integer.valueOf(number);
					if (attrName == null || "Value".equals(attrName)) { //为空则缺省
						// Only the first answer is compared, parsed as a float, and the int
						// threshold widens to float, so the value "3.5" with ">" and "3" passes.
						dataValue = Float.valueOf(data.get(0).getValue());
						 if (">".equals(operate)) { // 大于
							return dataValue > convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if (">=".equals(operate)) {
							return dataValue >= convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("<".equals(operate)) {
							return dataValue < convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("<=".equals(operate)) {
							return dataValue <= convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("==".equals(operate)) {
							return dataValue == convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("!=".equals(operate)) {
							return dataValue != convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
					}
					// Compares the number of stored answers: three answers with ">=" and "2" pass.
					if (attrName != null || "ValueCount".equals(attrName)) {
						
						if (">".equals(operate)) { // 大于
							return data.size() > convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if (">=".equals(operate)) {
							return data.size() >= convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("<".equals(operate)) {
							return data.size() < convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("<=".equals(operate)) {
							return data.size() <= convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("==".equals(operate)) {
							return data.size() == convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
						if ("!=".equals(operate)) {
							return data.size() != convertNumber ? LogicStates.Logic_Through : LogicStates.Logic_Not_Through;
						}
					}
				}
			}
			
		}
		
		// Also reached when the operator matches none of the six comparisons.
		return LogicStates.Logic_Not_Through;//非本轮次题目
	}
}
