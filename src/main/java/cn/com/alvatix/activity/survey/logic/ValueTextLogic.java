/*
 * Turns survey text with caret-delimited commands into a list of TextForMinInfo pieces.
 * convertValueText cuts the text at each ^...^ command and evaluates it with excuteLogic, which
 * runs it through the wltea expression engine. A String result is merged into the neighbouring
 * Text piece, while a List result adds the parts of the sub-text for the current language.
 * getValueText builds an answer string from DataManager records, and getSubText reads the last
 * loop subject from the static QuestionManager.currentLoopSubMap.
 */
package cn.com.alvatix.activity.survey.logic;

import android.text.TextUtils;

import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.QuesOptionTextInfo;
import cn.com.alvatix.model.pro.QuesSubTextInfo;
import cn.com.alvatix.survey.manager.DataManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import org.wltea.expression.ExpressionExecutor;
import org.wltea.expression.ExpressionToken;
import org.wltea.expression.IllegalExpressionException;

public class ValueTextLogic {

	/**
	 * Returns "" for empty text or when the engine reports an IllegalExpressionException or
	 * ParseException; otherwise it returns the engine's result, which convertValueText handles as
	 * either a String or a List.
	 */
	public static Object excuteLogic(String text, long respId) {
		if(!TextUtils.isEmpty(text)){
			// turn bare ValueText / CurrentSubText into lower-case function calls
			Pattern p = Pattern.compile("(\\bValueText\\b(?!\\s*\\()|\\bCurrentSubText\\b(?!\\s*\\())",Pattern.CASE_INSENSITIVE);
	    	Matcher m=p.matcher(text);
	    	
	    	// The matcher is rebuilt after each replaceFirst because the text has changed. The
	    	// lookahead skips names already followed by "(", so the loop ends; for example,
	    	// "ValueText + CurrentSubText" becomes "valuetext() + currentsubtext()".
	    	while (m.find()) {
	    		
	    		String oldString=m.group().trim();
	    		text=m.replaceFirst(oldString.toLowerCase()+"()");
	    		
	    		m=p.matcher(text);
			}
	    	
	    	
			ExpressionExecutor ee = new ExpressionExecutor();
			try {

				List<ExpressionToken> tokens = ee.analyze(text);
				tokens = ee.compile(tokens);
				
				//check tokens string
				String tokenString = ee.tokensToString(tokens);
				List<ExpressionToken> parsedTokens = ee.stringToTokens(tokenString);
				String parsedTokenString = ee.tokensToString(parsedTokens);
				Assert.assertEquals(tokenString, parsedTokenString);
				
				return ee.execute(parsedTokens).toJavaObject();
			} catch (IllegalExpressionException e) {
				e.printStackTrace();
			}catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}
		return "";
	}
	public static ArrayList<TextForMinInfo> convertValueText(String text){
		// "^~^" becomes a newline first, so its carets are not read as command delimiters.
		text=text.replace("^~^", "\n");
		ArrayList<TextForMinInfo> textForMins = new ArrayList<TextForMinInfo>();
		TextForMinInfo lastTextForMin = null;
		if (text.contains("^")) {
			int next = 0;
			Pattern pattern = Pattern.compile("\\^(.*?)\\^");
			Matcher matcher = pattern.matcher(text);
			// The text before each match is appended to the current Text piece, and then the
			// command is evaluated. The text is then cut after the match and the matcher
			// restarted, so start(0) is always relative to the remaining text. For example, "Hi
			// ^X^!" yields "Hi " plus X's value, and the trailing "!" is added after the loop.
			while (matcher.find()) {
				String commondNoBlock = matcher.group(1);
				String firstStr = text.substring(0, matcher.start(0));
				
				if (lastTextForMin == null) {
					lastTextForMin = new TextForMinInfo();
					lastTextForMin.setType(TextType.Text);
					lastTextForMin.setText(firstStr);
					textForMins.add(lastTextForMin);
				} else {
					lastTextForMin.setText(lastTextForMin.getText() + firstStr);
				}
				Object retValueText = ValueTextLogic.excuteLogic(commondNoBlock,QuestionManager.respId);
				if (retValueText instanceof String) {
					String valueText = (String) retValueText;
					if (lastTextForMin == null) {
						lastTextForMin = new TextForMinInfo();
						lastTextForMin.setType(TextType.Text);
						lastTextForMin.setText(valueText);
						textForMins.add(lastTextForMin);
					} else {
						// If the part before "T" has the form digits{4}-d-d (with "-", "/" or "."
						// used consistently), every "T" is replaced with a space, so
						// "yyyy-mm-ddThh:mm" is shown as "yyyy-mm-dd hh:mm".
						String date = valueText.replace("T", " ");
						String regEx = "^\\d{4}(\\-|\\/|\\.)\\d{1,2}\\1\\d{1,2}$";
						if (valueText.contains("T") && valueText.substring(0, valueText.indexOf("T")).matches(regEx)) {
							lastTextForMin.setText(lastTextForMin.getText() + date);
						} else {
							lastTextForMin.setText(lastTextForMin.getText() + valueText);
						}
					}
				} else if (retValueText instanceof List<?>) {
					List<QuesSubTextInfo> lst = (List<QuesSubTextInfo>) retValueText;
					// A stored language code of -1 falls back to LANGUAGE_CODE_CN, and only
					// sub-texts with that code are used.
					int curLANGUAGECODE = SharedPreferencesUtilSurvey.getLangCode(); 
					if(curLANGUAGECODE==-1){
						curLANGUAGECODE=SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN;
					}
					for (QuesSubTextInfo qst : lst) {
						if (curLANGUAGECODE != qst.getLanguageCode()) {
							continue;
						}
						List<TextForMinInfo> lstMin = qst.getTextForMin();
						for (TextForMinInfo forMin : lstMin) {
							// A Text part is merged into the open piece. Any other part, or a Text
							// part when no piece is open, is added as its own entry and clears
							// lastTextForMin, so the text that follows starts a new entry.
							if (lastTextForMin != null && forMin.getType() == TextType.Text) {
								lastTextForMin.setText(lastTextForMin.getText() + forMin.getText());
							} else {
								lastTextForMin = null;
								if (curLANGUAGECODE== qst.getLanguageCode()) {
									textForMins.add(forMin);
								}
							}
						}
					}
				}
				next = matcher.end(0);
				text = text.substring(next);
				matcher = pattern.matcher(text);
			}
			// Text left after the last command is merged into the open piece or becomes a new one.
			if (text.length() > 0) {
				if (lastTextForMin == null) {
					lastTextForMin = new TextForMinInfo();
					lastTextForMin.setType(TextType.Text);
					lastTextForMin.setText(text);
					textForMins.add(lastTextForMin);
				} else {
					lastTextForMin.setText(lastTextForMin.getText() + text);
				}
			}
		} else {
			// Without any caret, the whole text becomes a single Text piece.
			TextForMinInfo info = new TextForMinInfo();
			info.setType(TextType.Text);
			info.setText(text);
			textForMins.add(info);
		}
		return textForMins;
	}
	private static String getValueText(String destQuestCode, long respId) {
		long destQuestId = QuestionManager.getQuestIdByQuestCode(destQuestCode);
		DataManager dm = DataManager.getDataManager();
		BasicQuestionInfo destQuestInfo = QuestionManager.GetQuestionByQuestId(destQuestId);
		if (destQuestInfo == null) {
			return "";
		}

		// getOptions is looked up on the runtime class of the question. If the lookup fails, a
		// stack trace is printed and options stays null.
		List<BasicOptionInfo> options = null;
		try {
			Class<?> questClass = destQuestInfo.getClass();
			Method method = questClass.getMethod("getOptions");
			options = (List<BasicOptionInfo>) method.invoke(destQuestInfo);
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

		ArrayList<DataInfo> dataList = dm.getData(respId, destQuestId);
		if (dataList.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		// Each answer contributes its other-text value if present, its raw value for open-text
		// questions, or otherwise the first Text part of the matching option's first option text.
		// Answers are joined with commas, so two answers "A" and "B" give "A,B".
		for (DataInfo data : dataList) {
			long dataOptionId = data.getOptionId();
			if (data.getOtherData() != null) {
				sb.append(data.getOtherData().getTextValue());
			} else if (destQuestInfo instanceof OpentextQuestionInfo) {
				sb.append(data.getValue());
			} else {
				optionLoop:
				for (BasicOptionInfo option : options) {
					if (option.getQuesOptionid() == dataOptionId) {
						QuesOptionTextInfo ot = option.getOptionTexts().get(0);
						List<TextForMinInfo> lstTextMin = ot.getTextForMin();
						if (lstTextMin != null) {
							// the first text part of the matching option is the answer
							for (TextForMinInfo t : lstTextMin) {
								switch (t.getType()) {
								case Text:
									sb.append(t.getText());
									// The labelled break leaves the option loop at the first Text
									// part, so only that part is appended for each answer.
									break optionLoop;
								default:
									break;
								}
							}
						}
					}
				}
			}
			if (dataList.indexOf(data) != dataList.size() - 1)
				sb.append(",");
		}

		return sb.toString();
	}

	private static String getSubText(String destLoopCode, long respId) {
		// The last LoopSub in the list for destLoopCode is the current subject. The method returns
		// the first Text part of that subject's first sub-text, or "" if there is none.
		ArrayList<LoopSub> loopSubs = QuestionManager.currentLoopSubMap.get(destLoopCode);

		LoopSub subEntity = null;
		if (loopSubs.size() == 0) {
			subEntity = null;
		} else {
			subEntity = loopSubs.get(loopSubs.size() - 1);
		}

		if (subEntity == null) {
			return "";
		}
		List<QuesSubTextInfo> subtexts = subEntity.getSubTexts();
		if (subtexts != null && subtexts.size() > 0) {

			QuesSubTextInfo qsti = subtexts.get(0);
			List<TextForMinInfo> lstTextMin = qsti.getTextForMin();
			if (lstTextMin != null && lstTextMin.size() > 0) {

				TextForMinInfo t = lstTextMin.get(0);
				if (t == null)
					return "";

				for (TextForMinInfo minInfo : lstTextMin) {
					if (minInfo.getType() == TextType.Text) {
						return minInfo.getText();
					}
				}

			}
		}
		return "";
	}
}
