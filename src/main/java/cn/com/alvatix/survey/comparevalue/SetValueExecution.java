/*
 * Writes a computed answer into the question named by QCode. execute picks one routine by operator
 * prefix: copy the current answer, merge values, fill an option range, or subtract value sets.
 * Each operand is either a question code, turned into its comma-separated answer, or a literal
 * kept as is. The result is joined with commas and saved through FunctionMethods, or through
 * DataManager for one option's value.
 */
package cn.com.alvatix.survey.comparevalue;

import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.survey.manager.DataManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SetValueExecution extends Execution {
	
	private String QCode;
	private String operator;
	private ArrayList<?> valueList;

	public void execute() {
		// No prefix here starts another (APPENDVALUE does not start with VALUE, NNSETVALUE not
		// with SETVALUE), so at most one routine runs; clearing the index map afterwards drops any
		// suffix recorded for QCode.
		if(this.operator.startsWith("SETVALUE")){
			setValue();
		}
		if(this.operator.startsWith("VALUE")){
			value();
		}
		if(this.operator.startsWith("APPENDVALUE")){
			appendValue();
		}
		if(this.operator.startsWith("NNSETVALUE")){
			nnsetValue();
		}
		if(this.operator.startsWith("DIFFVALUE")){
			diffValue();
		}
		
		LabelJsonExecutionUtils.clearQIndexMap();
	}
	
	public boolean setValue(){
		boolean saved = false;
		// Copies the current question's whole answer, joined with commas; an empty answer saves
		// nothing.
		String withQ2Value = LabelJsonExecutionUtils.getCurrentQValue(null);
		if(StringUtil.isEmpty(withQ2Value)){
			return saved;
		}
		saved = saveValue4QCode(withQ2Value);
		return saved;
	}
	
	public boolean value() {
		boolean saved = false; 
		
		// Union of all operands in first-seen order, e.g. Q1 answered 1,2, Q2 answered 2,3 and
		// literal 9 give "1,2,3,9".
		LinkedHashSet<String> valueSet = new LinkedHashSet<String>();
		for(Object obj : this.valueList){
			String _value = (String)obj;
			LinkedHashSet<String> tempSet = getValueSet(_value);
			valueSet.addAll(tempSet);
		}
		
		String withQ2Value = valueSet.toString().replace("[","").replace("]","").replace(" ", "");
		QCode = LabelJsonExecutionUtils.putQIndexMap(QCode);
		String index = LabelJsonExecutionUtils.QIndexMap.get(this.QCode);
		// A 'QCode.index' target writes the merged value into the option whose code equals the
		// index; with no such option nothing is saved.
		if(!StringUtil.isEmpty(index)){
			ArrayList<BasicOptionInfo> optionList = getBasicOptionByCode(this.QCode);
			long optionId = 0;
			BasicOptionInfo optionInfo = null;
			for(BasicOptionInfo info : optionList){
				if(index.equals(info.getCode())){
					optionId = info.getQuesOptionid();
					optionInfo = info;
					break;
				}
			}
			if(0 == optionId){
				return saved;
			}
			BasicQuestionInfo questionInfo = LabelJsonExecutionUtils.getQuestionInfo(this.QCode);
			return DataManager.getDataManager().modifyData(questionInfo, optionInfo, this.QCode, optionId, withQ2Value);
		}
		if(StringUtil.isEmpty(withQ2Value)){
			return saved;
		}
		saved = saveValue4QCode(withQ2Value);
		return saved;
	}

	public boolean appendValue() {
		return value();
	}
	
	public boolean nnsetValue() {
		LinkedHashSet<String> finalValueSet = new LinkedHashSet<String>();
		BasicQuestionInfo questionInfo = null;
		ArrayList<BasicQuestionInfo> QList = QuestionManager.questionList; 
		for(BasicQuestionInfo QInfo :QList){
			if(QCode.equals(QInfo.getCode()) || QCode.equals(QInfo.getAllCode())){
				questionInfo = QInfo;
				break;
			}
		}
		if(questionInfo instanceof MultiQuestionInfo){
			List<MultiOptionInfo> options = ((MultiQuestionInfo) questionInfo).getOptions();
			// Needs two operands. Whichever one is a code gives its edge option's order id, and
			// the other is parsed as an order id. Options between the two, inclusive, are
			// selected. For example, start Q2 answered 3,5, with option 5 at order 5, and end 8
			// select orders 5 to 8.
			String startValue = (String) valueList.get(0);
			String endValue = (String) valueList.get(1);
			short startOptionOrderId = 0;
			short endOptionOrderId = 0;
			// If neither operand is a code, both bounds stay 0 and only options at order 0 are
			// selected.
			if(LabelJsonExecutionUtils.dataCodesSet.contains(startValue)){
				startOptionOrderId = getEdgeValueOrderId4NNSetValue(options, startValue, -1);
				endOptionOrderId = Short.valueOf(endValue);
			}
			if(LabelJsonExecutionUtils.dataCodesSet.contains(endValue)){
				endOptionOrderId = getEdgeValueOrderId4NNSetValue(options, endValue, 0);
				startOptionOrderId = Short.valueOf(startValue);
			}
			for(MultiOptionInfo option : options){
				short orderId = option.getOrderId();
				if(orderId >= startOptionOrderId && orderId <= endOptionOrderId){
					finalValueSet.add(option.getCode());
				}
			}
		}
		String withQ2Value = finalValueSet.toString().replace("[","").replace("]","").replace(" ", "");
		if(StringUtil.isEmpty(withQ2Value)){
			return false;
		}
		return saveValue4QCode(withQ2Value);
	}
	
	private short getEdgeValueOrderId4NNSetValue(List<MultiOptionInfo> options, String code, int index){
		String value;
		if(LabelJsonExecutionUtils.isCurrentQ(code)){
			value = LabelJsonExecutionUtils.getCurrentQValue(code);
		}else{
			value = LabelJsonExecutionUtils.getQuestionValue(code);
		}
		String[] values = value.split(",");
		// A nonzero index takes the last selected value and zero takes the first; a value matching
		// no option gives order 0.
		String edgeValue = values[index != 0 ? values.length-1 : index];
		for(MultiOptionInfo option : options){
			if(edgeValue.equals(option.getCode())){
				return option.getOrderId();
			}
		}
		return 0;
	}
	
	public boolean diffValue() {
		boolean saved = false;
		
		// The first operand is removed from valueList itself as the minuend, and the rest form the
		// set taken away, e.g. 1,2,3 minus 2 gives "1,3".
		String _value = (String)this.valueList.remove(0);
		LinkedHashSet<String> minuendValueSet = getValueSet(_value);
		
		LinkedHashSet<String> subtrahendValueSet = new LinkedHashSet<String>();
		for(Object obj : this.valueList){
			_value = (String)obj;
			LinkedHashSet<String> tempSet = getValueSet(_value);
			subtrahendValueSet.addAll(tempSet);
		}
		minuendValueSet.removeAll(subtrahendValueSet);
		
		String withQ2Value = minuendValueSet.toString().replace("[","").replace("]","").replace(" ", "");
		if(StringUtil.isEmpty(withQ2Value)){
			return saved;
		}
		saved = saveValue4QCode(withQ2Value);
		return saved;
	}
	
	private LinkedHashSet<String> getValueSet(String param){
		LinkedHashSet<String> valueSet = new LinkedHashSet<String>();
		// A code's index is cleared right after its value is read, and that answer is expected to
		// be non-null; a literal is kept as one item without splitting.
		String s = LabelJsonExecutionUtils.putQIndexMap(param);
		if (LabelJsonExecutionUtils.dataCodesSet.contains(s)) {
			String value;
			if(LabelJsonExecutionUtils.isCurrentQ(s)){
				value = LabelJsonExecutionUtils.getCurrentQValue(s);
			}else{
				value = LabelJsonExecutionUtils.getQuestionValue(s);
			}
			LabelJsonExecutionUtils.clearQIndexMap();
			String[] values = value.split(",");
			for(String _value : values){
				valueSet.add(_value);
			}
			
		} else {
			valueSet.add(s);
		}
		return valueSet;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<BasicOptionInfo> getBasicOptionByCode(String code){
		BasicQuestionInfo questionInfo = LabelJsonExecutionUtils.getQuestionInfo(code);
		ArrayList<BasicOptionInfo> optionList = new ArrayList<BasicOptionInfo>();
		try {
			// Reads the options field declared on the question's own class; getDeclaredField
			// ignores superclasses and throws when the field is absent, and any failure returns
			// null.
			Field field = questionInfo.getClass().getDeclaredField("options"); 
			if(field != null){
				field.setAccessible(true); 
				optionList = (ArrayList<BasicOptionInfo>)field.get(questionInfo);  
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		return optionList;
	}
	
	private boolean saveValue4QCode(String withQ2Value){
		// A return of 0 from FunctionMethods.setValue counts as saved.
		return LabelJsonExecutionUtils.fM.setValue(QCode, withQ2Value) == 0;
	}

	public void setQCode(String qCode) {
		QCode = qCode;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setValueList(ArrayList<?> valueList) {
		this.valueList = valueList;
	}
}
