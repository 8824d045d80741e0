/*
 * Parses a JSON rule set and runs it against the survey's current answers. Each top-level entry is
 * one rule whose ordered keys are conditions, SETVALUE actions or a SHOWMSG action. Conditions go
 * to Condition, value writes go to SetValueExecution, and a message is left in smExecution for the
 * caller. All state is static and shared: the caller sets context, currentQuestionInfo and
 * datasInfo first.
 */
package cn.com.alvatix.survey.comparevalue;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.com.alvatix.Enumerations.biz.api.CodeType;
import cn.com.alvatix.activity.survey.function.FunctionMethods;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.DataCode;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.StringConverter;
import cn.com.alvatix.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class LabelJsonExecutionUtils {
	public static Context context;
	/**
	 * Names of rules already run, so each rule runs once; cleared only by clearData.
	 */
	public static ArrayList<String> executedConds = new ArrayList<String>();
	public static ShowMessageExecution smExecution;
	private static String json;
	private static LinkedHashMap<String, LinkedHashMap<String, Object>> data = new LinkedHashMap<String, LinkedHashMap<String, Object>>();
	public static BasicQuestionInfo currentQuestionInfo;
	public static LinkedList<DataInfo> datasInfo;
	/**
	 * Maps a bare question code to the index parsed from a 'code.index' operand; putQIndexMap
	 * fills it just before a value read and clearQIndexMap empties it after.
	 */
	public static HashMap<String,String> QIndexMap = new HashMap<String,String>();
	/**
	 * Holds all non-system data codes plus their prefixes before '_i'; rebuilt on every
	 * parseAndExecuteJson call.
	 */
	public static Set<String> dataCodesSet;
	public static FunctionMethods fM = new FunctionMethods();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean parseAndExecuteJson(String json) {
		System.out.println(json);
		boolean procedGoOnStatus = true;
		if(dataCodesSet != null){
			dataCodesSet.clear();
		}
		setDataCodeSet();
		Gson gson = new Gson();
		try {
			data = gson.fromJson(json, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, Object>>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return procedGoOnStatus;
		}

		data.values();
		Set<String> _mkeys = data.keySet();
		labelLoop: for (String _mKey : _mkeys) {
			LinkedHashMap<String, Object> value = data.get(_mKey);
			if (executedConds.contains(_mKey)) {
				continue;
			}
			// Marked before running, so a rule that stops early still counts as executed.
			executedConds.add(_mKey);
			Expression expression = new Expression();
			Set<String> keys = value.keySet();
			// Keys run in JSON order, and a failing condition breaks out of this rule, so a later
			// SETVALUE or SHOWMSG runs only once all earlier conditions passed.
			for (String key : keys) {
				// The cast relies on Gson putting nested JSON objects into Object slots as
				// StringMap.
				StringMap<?> map = (StringMap<?>) value.get(key);
				key = key.toUpperCase();
				if(key.startsWith("SHOWMSG")){
					Condition con = expression.getCondiction();
					// A message also needs at least one passed condition before it, and it ends
					// all remaining rules.
					if(con != null && con.isResult()){
						// the message itself is shown by the caller through smExecution
						smExecution = new ShowMessageExecution();
						smExecution.setText((String)map.get("txt"));
						smExecution.setType((String)map.get("type"));
						expression.setExecution(smExecution);
						procedGoOnStatus = false;
						break labelLoop;
					}
					continue;
				}else if(key.startsWith("SETVALUE")){
					SetValueExecution svExecution = new SetValueExecution();
					svExecution.setQCode((String) map.get("QCode"));
					svExecution.setOperator(key.toUpperCase());
					
					// The operator is replaced inside the loop, so it becomes the last key besides
					// QCode. For example, {"QCode":"Q5","VALUE":["Q1","Q2"]} gives operator VALUE
					// with list [Q1, Q2]. A lone string is wrapped in a one-item list.
					Set<String> _keys = map.keySet();
					_keys.remove("QCode");
					for (String _key : _keys) {
						svExecution.setOperator(_key.toUpperCase());
						Object _obj = map.get(_key);
						if(_obj instanceof String){
							ArrayList<String> valueList = new ArrayList<String>();
							valueList.add((String)_obj);
							svExecution.setValueList(valueList);
						}else if(_obj instanceof ArrayList){
							svExecution.setValueList((ArrayList)_obj);
						}
					}
					expression.setExecution(svExecution);
					expression.execute();
					continue;
				}
				
					Condition condition = new Condition();
					boolean result = condition.parse(key, map);
					if (result) {
						condition.setResult(result);
						expression.setCondiction(condition);
					}else{
						break;
					}
			}
		}
		return procedGoOnStatus;
	}
	
	public static String getCurrentQValue(String code){
		String dataValue = null;
		// Returns null when the current question has no data entries.
		if (datasInfo == null || datasInfo.size() == 0) {
			return dataValue;
		}
		// Timer and open-text questions keep their answer in the first entry's other data: text if
		// present, else the numeric value as a string.
		if(currentQuestionInfo instanceof TimerQuestionInfo || currentQuestionInfo instanceof OpentextQuestionInfo){
			OtherDataInfo odi = datasInfo.get(0).getOtherData();
			if (odi != null) {
				dataValue = odi.getTextValue();
				if (dataValue == null) {
					dataValue = String.valueOf(odi.getNumericValue());
				}
				if (dataValue == null) {
					dataValue = StringConverter.dateToString(odi.getDateValue());
				}
			}
		}else{
			dataValue = datas2String(datasInfo,code);
		}
		return dataValue;
	}

	// 多DATA合并為字串
	public static String datas2String(List<DataInfo> datas,String code) {
		String dataValue;
		// With no recorded index the answer is every value joined, e.g. values 1 and 3 give "1,3";
		// index VCount gives the number of entries.
		String index = QIndexMap.get(code);
		if (index == null) {
			if (1 == datas.size()) {
				dataValue = datas.get(0).getValue();
			} else {
				ArrayList<String> values = new ArrayList<String>();
				for (DataInfo data : datas) {
					if (data != null) {
						values.add(data.getValue());
					}
				}
				dataValue = values.toString().replace("[", "").replace("]","").replace(" ", "");
			}
			return dataValue;
		}
		if(index.equals("VCount")){
			dataValue = String.valueOf(datas.size());
			return dataValue;
		}else{
			// Otherwise the index first names an option value, and that entry's other data gives a
			// date, else text, else a number.
			for (DataInfo data : datas) {
				OtherDataInfo otherData = data.getOtherData();
				if(otherData != null && index.equals(data.getValue())){
					dataValue = StringConverter.dateToString(otherData.getDateValue());
					if(StringUtil.isEmpty(dataValue)){
						dataValue = otherData.getTextValue();
						if(StringUtil.isEmpty(dataValue)){
							dataValue = String.valueOf(otherData.getNumericValue());
						}
					}
					return dataValue;
				}
			}
			dataValue = "";
		}
		// Last, the index is read as a data code id and the last matching entry's value wins; a
		// non-numeric index leaves the empty string.
		try {
			for (DataInfo data : datas) {
				if (data.getDataCodeId() == Long.valueOf(index).longValue()) {
					dataValue = data.getValue();
				}
			}
		} catch (NumberFormatException e) {
		}
		return dataValue;
	}

	/**
	 * Splits on commas and trims each part; an empty string gives one empty element, and null (no
	 * answer) an empty list.
	 */
	public static ArrayList<String> convertString2List(String data) {
		ArrayList<String> result = new ArrayList<String>();
		if (data == null) {
			return result;
		}
		String[] datas = data.split(",");
		for (String val : datas){
			result.add(val.trim());
		}
		return result;

	}

	public static BasicQuestionInfo getQuestionInfo(String allCode) {
		return QuestionManager.getQuestInCurrentLoopSubByCode(allCode);
	}

	public static String getQuestionValue(String allCode) {
		return fM.value(allCode);
	}
	
	public static String putQIndexMap(String massCode){
		// For example, Q3.2 with Q3 a known code records 2 for Q3 and returns Q3. A literal such
		// as 1.5 stays whole unless 1 is itself a code. Only the part after the first dot is kept.
		if(massCode.contains(".")){
			String pureCode;
			String[] Q_index = massCode.split("\\.");
			if(dataCodesSet.contains(Q_index[0])){
				pureCode = Q_index[0];
				QIndexMap.put(pureCode, Q_index[1]);
				return pureCode;
			}
		}
		return massCode;
	}
	
	public static void clearQIndexMap(){
		QIndexMap.clear();
	}
	
	public static boolean isCurrentQ(String code){
		if(getQuestionInfo(code) == currentQuestionInfo){
			return true;
		}
		return false;
	}
	
	public static void setDataCodeSet(){
		dataCodesSet = new HashSet<String>();
		for(DataCode datacode : QuestionManager.dataCodes){
			if(datacode.getCode().equals(CodeType.SysParam)){
				continue;
			}
			String code = datacode.getAllCode();
			if(StringUtil.isEmpty(code)){
				continue;
			}
			dataCodesSet.add(code);
			// For example, Q7_i3 also adds Q7, so the bare prefix is known as a code too.
			if(code.contains("_i")){
				int index = code.indexOf("_i");
				code = code.substring(0, index);
				dataCodesSet.add(code);
			}
		}
	}

	public static void clearData() {
		// Lets every rule run again on the next parse.
		data.clear();
		executedConds.clear();
	}
}
