/*
 * Evaluates a list-mask expression. Each MaskSub($code) reference is rewritten to a quoted code,
 * and the expression is tokenized, compiled, checked by converting the tokens to text and back,
 * and executed. The result is cast to a string array, or null is returned when parsing fails. The
 * private helper gathers the respondent's answer codes for a question and adds "_od_" plus the
 * other-text where an answer has it.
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

/**
 * 列表遮罩逻辑：执行包含MaskSub($题目编码)的表达式
 */
public class MaskSubLogic {

	public static String[] excuteLogic(String logicStr,long respId){
		String id="";//题目的唯一编码
		
		// 规范传入的参数logicStr中的逻辑表达式，对方法包含的所有"$"入参符号进行处理
		// 即改写logicStr的值为规范以后的具体逻辑表达式
		Pattern p = Pattern.compile("\\bMaskSub\\b\\(\\$(\\w+)\\)");
		Matcher m = p.matcher(logicStr);
		// Each rewrite removes the "$" the pattern needs, so the loop ends once every call is
		// quoted.
		while (m.find()) {
			id = m.group(1).trim();
			// Replaces every whole "$id" reference in the expression, so MaskSub($Q1) becomes MaskSub("Q1").
			logicStr = logicStr.replaceAll("\\$" + Pattern.quote(id) + "\\b", Matcher.quoteReplacement("\"" + id + "\""));
			m = p.matcher(logicStr);
		}
		
		ExpressionExecutor ee = new ExpressionExecutor();
		try {
			List<ExpressionToken> tokens = ee.analyze(logicStr);
			tokens = ee.compile(tokens);
			String s1 = ee.tokensToString(tokens);
			List<ExpressionToken> tokens2 = ee.stringToTokens(s1);
	        String s2 = ee.tokensToString(tokens2);
	        Assert.assertEquals(s1, s2);
	        
	        // A result that is not a String[] throws a ClassCastException, which is not caught.
	        return (String[]) ee.execute(tokens2).toJavaObject();
		} catch (IllegalExpressionException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null ;
	}
	
	private static String[] getMaskOptionCode(String destQuestCode,long respId){
		
		String[] maskedOptions=new String[0];
		
		final DataManager dataManager = DataManager.getDataManager();
		
		BasicQuestionInfo destQuest = QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		
		final ArrayList<DataInfo> data = dataManager.getData(respId, destQuest.getQuestionId(), destQuest.getAllCode());
		
		// With no stored answers, the empty array is returned.
		if(data.size() == 0){
			return maskedOptions ;
		}
		else{
			
			ArrayList<String> maskedOptionCodeArray=new ArrayList<String>();
			for(DataInfo qd:data){
				String tmp = qd.getValue();
				if(qd.getOtherData() != null ){
					String otherValueStr = qd.getOtherData().getTextValue();
					// An answer "2" with other-text "xyz" yields "2_od_xyz".
					maskedOptionCodeArray.add(tmp+"_od_"+otherValueStr);
				}else{
					maskedOptionCodeArray.add(tmp);
				}
			}
			// Because the given array has length zero, toArray allocates a new array of the list's
			// size.
			maskedOptions = maskedOptionCodeArray.toArray(maskedOptions);
			return maskedOptions ;
		}
	}
	
}
