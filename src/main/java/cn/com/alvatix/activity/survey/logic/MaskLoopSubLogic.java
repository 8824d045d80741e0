/*
 * Computes which sub-items of a loop question are hidden. A MaskSub call in the expression is
 * renamed to MaskLoopSub, and every $code reference in its argument is turned into a quoted
 * string. The expression is then tokenized, compiled, checked by converting the tokens to text and
 * back, executed, and cast to a list of LoopSub. The result is null on parse errors. The private
 * helper joins a question's answer values with separators. It returns every sub of the loop
 * question whose code is not among those values.
 */
package cn.com.alvatix.activity.survey.logic;

import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.LoopQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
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
 * 获取列表遮罩，类似调用Sub 不过循环子题的
 * 
 *
 */
public class MaskLoopSubLogic {

	public static ArrayList<LoopSub> excuteLogic(String logicStr,long respId){
		// "MaskLoopSub" does not contain the text "MaskSub", so calls already written as
		// MaskLoopSub are left as they are.
		logicStr=logicStr.replace("MaskSub","MaskLoopSub");
		
		String id="";//题目的唯一编码
		
		// 规范传入的参数logicStr中的逻辑表达式，对方法包含的所有"$"入参符号进行处理
		// 即改写logicStr的值为规范以后的具体逻辑表达式
		Pattern p = Pattern.compile("\\bMaskLoopSub\\b\\(\\$(\\w+)\\)");
		Matcher m = p.matcher(logicStr);
		while (m.find()) {
			id = m.group(1).trim();
			// Pattern.quote and the trailing \b rewrite only whole references: $Q1 becomes "Q1"
			// while $Q10 is untouched. quoteReplacement keeps the replacement from being read as a
			// group reference.
			logicStr = logicStr.replaceAll("\\$" + Pattern.quote(id) + "\\b", Matcher.quoteReplacement("\"" + id + "\""));
			m = p.matcher(logicStr);
		}
		ExpressionExecutor ee = new ExpressionExecutor();
		try {
			List<ExpressionToken> tokens = ee.analyze(logicStr);
			tokens = ee.compile(tokens);
			
			String s1 = ee.tokensToString(tokens);
			System.out.println("s1 -- "+s1) ;
			List<ExpressionToken> tokens2 = ee.stringToTokens(s1);
	        String s2 = ee.tokensToString(tokens2);
	        System.out.println("s2 -- "+s2) ;
	        Assert.assertEquals(s1, s2);
	        
	        // The printed value comes from its own execution of the tokens.
	        System.out.println("result = " + ee.execute(tokens2).toJavaObject());
	        
	        // The tokens are executed again for the returned value, so any work done by the called
	        // functions happens a second time.
	        return (ArrayList<LoopSub>) ee.execute(tokens2).toJavaObject();
		} catch (IllegalExpressionException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null ;
	}
	
	private static ArrayList<LoopSub> getMaskOptionCode(String srcQuestCode,String destQuestCode,long respId,LoopQuestionInfo loopQuest){
		ArrayList<LoopSub> skipedLoopSubs=new ArrayList<LoopSub>();
		
		ArrayList<LoopSub> subs  = loopQuest.getSubs();
		
		BasicQuestionInfo qi =QuestionManager.getQuestInCurrentLoopSubByCode(destQuestCode);
		// A question outside the current loop round leaves the list empty, so no sub is skipped.
		if(QuestionManager.isIncurrentLoop(qi)){
			
			final DataManager dataManager = DataManager.getDataManager();
			
			final ArrayList<DataInfo> data = dataManager.getData(respId, qi.getQuestionId(), qi.getAllCode());
			// A null or empty answer list also returns the empty list.
			if(data==null|| data.size() ==0) return skipedLoopSubs;
			
			// The separator is placed at both ends, so every code can be searched with a separator
			// on each side.
			StringBuilder sb=new StringBuilder("+-+");
			for(DataInfo d:data){
				sb.append(d.getValue()+"+-+");
			}
			String hiddenloopSub=sb.toString();//已选中的子题编码，不在其中的子题被跳过
			
			for(LoopSub s:subs){
				
				// Matching is by whole code between separators. With answers "2" and "11" the text
				// is "+-+2+-+11+-+", so a sub coded "1" is not found.
				if(hiddenloopSub.indexOf("+-+" + s.getCode() + "+-+") == -1 ){
					skipedLoopSubs.add(s);
				}
			}
			
		}
		
		return  skipedLoopSubs;
	}
	
}
