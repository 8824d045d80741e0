/*
 * Evaluates one rule condition taken from parsed JSON. parse walks a map whose keys are operators,
 * recursing into nested maps and sending each operand pair to compare. compare turns each operand
 * into a question answer or keeps it as a literal. It then tests contains-any for list operands,
 * or compares numerically and falls back to dates. Values are read through the static state in
 * LabelJsonExecutionUtils, so the index map is filled just before a read and cleared afterwards.
 */
package cn.com.alvatix.survey.comparevalue;

import android.annotation.SuppressLint;

import cn.com.alvatix.util.StringUtil;

import com.google.gson.internal.StringMap;

import java.util.ArrayList;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class Condition {

	/**
	 * Set by the caller only after parse returns true; parse itself never writes it.
	 */
	private boolean result;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean parse(String opertion, StringMap<?> value) {
		boolean flag = false;
		String _operation = opertion.toUpperCase();
		ArrayList<Boolean> results = new ArrayList<Boolean>();
		Set<String> _keys = value.keySet();
		for (String _key : _keys) {
			Object _obj = value.get(_key);
			_key = _key.toUpperCase();
			if (_operation.startsWith("OR") || _operation.startsWith("AND")
					|| _operation.startsWith("NULL")) {
				boolean _result;
				if (_obj instanceof StringMap) {
					// nested conditions are collected without short-circuiting
					results.add(parse(_key, (StringMap) _obj));
					continue;
				} else {
					ArrayList<Object> Qlist = (ArrayList) _obj;
					_result = compare(_key, Qlist);
				}
				// Short-circuits only on the first leaf: a true first result under OR or a false
				// one under AND decides at once; later leaves are all collected and combined
				// below.
				if ((results.size() == 0 && _operation.startsWith("OR") && _result)
						|| (results.size() == 0 && _operation.startsWith("AND") && !_result)) {
					return _result;
				}
				results.add(_result);
			}
		}
		if (_operation.startsWith("OR")) {
			flag = results.contains(true) ? true : false;
		}
		if (_operation.startsWith("AND")) {
			flag = results.contains(false) ? false : true;
		}
		if (_operation.startsWith("NULL")) {
			// NULL expects at least one child; an empty map makes get(0) throw
			// IndexOutOfBoundsException.
			flag = results.get(0);
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	private boolean compare(String operation, ArrayList<Object> Qlist) {
		boolean result = false;
		
		// Qlist[0] is the left operand; putQIndexMap strips a '.index' suffix and records it, so
		// getQValue reads one option's value.
		String Q1_allCode = (String) Qlist.get(0);
		Q1_allCode = LabelJsonExecutionUtils.putQIndexMap(Q1_allCode);
		String Q1_value = getQValue(Q1_allCode);
		Object obj = Qlist.get(1);
		// A list right operand means a membership test (CA/NCA): all listed answers are merged and
		// checked against the left answer's items.
		if(obj instanceof ArrayList){
			ArrayList<String> value1 = LabelJsonExecutionUtils.convertString2List(Q1_value);
			ArrayList<String> value2 = new ArrayList<String>();
			ArrayList<String> dataList = (ArrayList<String>) obj;
			for(String str : dataList){
				str = LabelJsonExecutionUtils.putQIndexMap(str);
				String Q_value = getQValue(str);
				value2.addAll(LabelJsonExecutionUtils.convertString2List(Q_value));
			}
			LabelJsonExecutionUtils.clearQIndexMap();
				result = compareValue(value1,value2,operation);
		}else{
		String Q2_allCode = (String) obj;
		Q2_allCode = LabelJsonExecutionUtils.putQIndexMap(Q2_allCode);
		String Q2_value = getQValue(Q2_allCode);
		LabelJsonExecutionUtils.clearQIndexMap();
		if(StringUtil.isEmpty(Q1_value) || StringUtil.isEmpty(Q2_value)){
			return false;
		}
		try {
			// Numbers are tried first, e.g. '3' and '10' give 3.0 < 10.0, so LS holds; an empty
			// side has already returned false.
			double Q1_value_D = Double.valueOf(Q1_value);
			double Q2_value_D = Double.valueOf(Q2_value);
			result = compareValue(Q1_value_D, Q2_value_D, operation);
		} catch (Exception e) {
			try {
				// not numeric: compare as dates
				long Q1_value_L = StringUtil.dateStringToLong(
										Q1_value.replace(" ", "-").replace("T", " "));
				// These longs widen to double and reuse the numeric compareValue; a date parse
				// failure makes the result false.
				long Q2_value_L = StringUtil.dateStringToLong(
										Q2_value.replace(" ", "-").replace("T", " "));
				
				result = compareValue(Q1_value_L,Q2_value_L,operation);
			} catch (Exception e1) {
				result = false;
			}
			}
		}
		return result;
	}
	
	/**
	 * A code in dataCodesSet becomes its answer, from in-memory data for the current question or
	 * from FunctionMethods otherwise; any other string is a literal.
	 */
	private String getQValue(String code) {
		String value;
		if (LabelJsonExecutionUtils.dataCodesSet.contains(code)) {
			if(LabelJsonExecutionUtils.isCurrentQ(code)){
				value = LabelJsonExecutionUtils.getCurrentQValue(code);
			}else{
				value = LabelJsonExecutionUtils.getQuestionValue(code);
			}
		} else {
			value = code;
		}
		return value;
	}

	/**
	 * Prefix matching lets a key carry text after the operator name; NEQ, GEQ and LEQ start with
	 * no earlier prefix, so each reaches its own branch.
	 */
	private static boolean compareValue(double Q1_value, double Q2_value, String operation) {
		if(operation.startsWith("GT")){
			return Q1_value > Q2_value;
		}else if(operation.startsWith("LS")){
			return Q1_value < Q2_value;
		}else if(operation.startsWith("EQ")){
			return Q1_value == Q2_value;
		}else if(operation.startsWith("NEQ")){
			return Q1_value != Q2_value;
		}else if(operation.startsWith("GEQ")){
			return Q1_value >= Q2_value;
		}else if(operation.startsWith("LEQ")){
			return Q1_value <= Q2_value;
		}else{
			return false;
		}
	}
	
	private static boolean compareValue(ArrayList<String> value1, ArrayList<String> value2, String operation){
		if(operation.startsWith("CA")){
			return containsAny(value1, value2);
		}else if(operation.startsWith("NCA")){
			return !containsAny(value1, value2);
		}else{
			return false;
		}
	}
	
	/**
	 * True when any right-side item appears among the left items; an empty right side, as from an
	 * unanswered question, gives false.
	 */
	private static boolean containsAny(ArrayList<String> value1, ArrayList<String> value2){
		for(String value : value2){
			if(value1.contains(value)){
				return true;
			}
		}
		return false;
	}
	
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
