/*
 * Validates and collects the answers to a question made of several free-text fields, one per
 * option, then saves them. checkAnswer reads every EditText in the given map and enforces the
 * required flag and each option's input pattern. It fills the inherited datas list with two
 * DataInfo records per filled field, and on a failed check it shows a dialog and returns false.
 * saveAnswer reuses the question info and id that checkAnswer stored in fields, so checkAnswer
 * must run first. getDataInfoList exposes the list that checkAnswer built.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BMultiOpentextQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class MultiOpentextQuestionController extends BasicQuestionController {
	
	/**
	 * Always returns true, so this question type places no condition on being asked.
	 */
	public boolean askedConditionLogic(BasicQuestionInfo multiOpenQuestionInfo,long respId){
		MultiOpentextQuestionInfo multiOpenQuestionInfo2 = (MultiOpentextQuestionInfo)multiOpenQuestionInfo;
		return true;
	}
	
	/**
	 * Returns null for every question and response, so no option mask is supplied here.
	 */
	public String[] mask(BasicQuestionInfo multiOpenQuestionInfo,long respId){
		
		return null;
	}
	
	

	/**
	 * Set by checkAnswer and read by saveAnswer when it writes the records.
	 */
	private long questionId;
	/**
	 * Null until checkAnswer receives a non-null question; saveAnswer reads its all-code, so it
	 * needs a prior checkAnswer call.
	 */
	private MultiOpentextQuestionInfo  multiOpentextQuesInfo = null;
	/**
	 * Returns true when the answers may be saved and false after showing an error dialog. Each map
	 * key is an Object array whose first element is the option info. Iteration follows the
	 * LinkedHashMap's insertion order, so records come out in field order. A null question skips
	 * all checks and returns true with an empty list.
	 */
	public boolean checkAnswer(final Context context, 
			MultiOpentextQuestionInfo multiOpentextQuesInfo, 
			LinkedHashMap<Object[], EditText> EditMap,
			ScrollView containerScroll) {
		// A fresh list on each call, so records from an earlier attempt never carry over.
		datas = new LinkedList<DataInfo>();
		if(multiOpentextQuesInfo!=null){
			this.multiOpentextQuesInfo = multiOpentextQuesInfo;
			clearData(datas);
			this.questionId = multiOpentextQuesInfo.getQuestionId();
			// The first pass only decides whether any field holds non-blank text after trimming;
			// nothing is stored yet.
			boolean isEmptyFlag = true;
			ArrayList<MultiOpentextOptionInfo> checkedOptionList = new ArrayList<MultiOpentextOptionInfo>();
			if(EditMap != null && EditMap.size() > 0){
				Iterator<Map.Entry<Object[], EditText>> iterator = EditMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<Object[], EditText> next = iterator.next();
					MultiOpentextOptionInfo multiOpentextOptionInfo = (MultiOpentextOptionInfo)next.getKey()[0];
					
					EditText editText = next.getValue();
					String str =  UtilsMethods.trimStr(editText.getText().toString());
					if(!"".equals(str)){
						isEmptyFlag = false;
						checkedOptionList.add(multiOpentextOptionInfo);
					}
				}
			}
			
			// When all fields are blank, an optional question passes with no records, and a
			// required one shows a prompt and fails.
			if(isEmptyFlag){
				if(multiOpentextQuesInfo.getNotRequired()){
					return true;
				}else{
					DialogUtil.showAlertDialog(false, context, 
							LanguageContent.getText("survey_Msg41"), 
							new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
					return false;
				}
			}
			// The second pass builds records for non-blank fields only; blank fields in a partly
			// filled answer are skipped without error.
			if(EditMap != null && EditMap.size() > 0){
				Iterator<Map.Entry<Object[], EditText>> iterator = EditMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<Object[], EditText> next = iterator.next();
					MultiOpentextOptionInfo multiOpentextOptionInfo = (MultiOpentextOptionInfo)next.getKey()[0];
					String value = multiOpentextOptionInfo.getCode();
					final EditText editText = next.getValue();
					final String str =  UtilsMethods.trimStr(editText.getText().toString());
					if(!"".equals(str)){
						// each filled option is stored as two records: the option code and the entered text
						DataInfo dataInfo1 = new DataInfo();
						DataInfo dataInfo2 = new DataInfo();
						dataInfo1.setCode(multiOpentextQuesInfo.getCode());
						dataInfo1.setAllCode(multiOpentextQuesInfo.getAllCode());
						final OtherDataInfo otherDataInfo = new OtherDataInfo();
						dataInfo1.setQuestionId(questionId);
						dataInfo1.setRespId(QuestionManager.respId);
						dataInfo1.setOptionId(multiOpentextOptionInfo.getQuesOptionid());
						
						dataInfo2.setCode(multiOpentextQuesInfo.getCode());
						dataInfo2.setAllCode(multiOpentextQuesInfo.getAllCode());
						dataInfo2.setOptionId(multiOpentextOptionInfo.getQuesOptionid());
						dataInfo2.setQuestionId(questionId);
						dataInfo2.setRespId(QuestionManager.respId);
						// Both records take the option code as their value; only dataInfo2 gets a
						// value type and the typed text below.
						dataInfo1.setValue(value);
						dataInfo2.setValue(value);
						
						
						
						// The pattern check applies only when the option defines a non-empty
						// pattern; otherwise the else branch stores the text as plain text.
						if(multiOpentextOptionInfo.getInputValueRegex() != null && 
								!"".equals(multiOpentextOptionInfo.getInputValueRegex())){
								
								switch (multiOpentextOptionInfo.getInputValueType()) {
								case Date:
									// isVerifyDateSucc returns an empty string when the text does
									// not match and otherwise returns the string to store, so it
									// is called again to keep that result.
									if(!"".equals(StringUtil.isVerifyDateSucc(multiOpentextOptionInfo.getInputValueRegex(), str))){
										dataInfo2.setValueType(OtherDataValueType.DateTime);
										String result = StringUtil.isVerifyDateSucc(multiOpentextOptionInfo.getInputValueRegex(), str);
										otherDataInfo.setTextValue(result);
										dataInfo2.setOtherData(otherDataInfo);
									}else{
										String msg = LanguageContent.getText("survey_Msg28");
										// The confirm button moves focus to the offending field
										// inside the scroll view so the respondent can correct it.
										View.OnClickListener[] click = new View.OnClickListener[] {
											new View.OnClickListener() {
												public void onClick(View v) {
													DialogUtil.assignEditTextFocus(context,editText,containerScroll);
												}
											}
										};
										DialogUtil.showAlertDialog(false, context, msg, 
												new String[]{LanguageContent.getText("Survey_ButtonConfirm")},click);
										return false;
									}
									
									break;
								case Numeric:
									if(StringUtil.isVerifySucc(multiOpentextOptionInfo.getInputValueRegex(), str)){
										dataInfo2.setValueType(OtherDataValueType.Real);
										// Runs only after the pattern matched; for example "3.5"
										// is stored as the numeric value 3.5 with type Real.
										double numValue = Double.parseDouble(str);
										otherDataInfo.setNumericValue(numValue);
										dataInfo2.setOtherData(otherDataInfo);
									}else{
										// Drops the records built for earlier fields, so this
										// failure leaves no partial answer.
										clearData(datas);
										String msg = LanguageContent.getText("survey_Msg28");
										View.OnClickListener[] click = new View.OnClickListener[] {
											new View.OnClickListener() {
												public void onClick(View v) {
													DialogUtil.assignEditTextFocus(context,editText,containerScroll);
												}
											}
										};
										DialogUtil.showAlertDialog(false, context, msg, 
												new String[]{LanguageContent.getText("Survey_ButtonConfirm")},click); 
										return false;
									}
									break;
								default:
									if(StringUtil.isVerifySucc(multiOpentextOptionInfo.getInputValueRegex(), str)){
										dataInfo2.setValueType(OtherDataValueType.Text);
										otherDataInfo.setTextValue(str);
										dataInfo2.setOtherData(otherDataInfo);
									}else{
										clearData(datas);
										String msg = LanguageContent.getText("survey_Msg28");
										View.OnClickListener[] click = new View.OnClickListener[] {
											new View.OnClickListener() {
												public void onClick(View v) {
													DialogUtil.assignEditTextFocus(context,editText,containerScroll);
												}
											}
										};
										DialogUtil.showAlertDialog(false, context, msg, 
												new String[]{LanguageContent.getText("Survey_ButtonConfirm")},click); 
										return false;
									}
									break;
								}
						}else{
							dataInfo2.setValueType(OtherDataValueType.Text);
							otherDataInfo.setTextValue(str);
							dataInfo2.setOtherData(otherDataInfo);
						}
						// The option-code record always precedes its text record, which keeps each
						// pair adjacent in the list.
						datas.add(dataInfo1);
						datas.add(dataInfo2);
					}
				}
			}
			

		}
		
		return true;
	}
	
	
	

	/**
	 * Removes any XML entries already kept under this question's all-code for the current response
	 * and logs when that succeeds. It then hands the records from checkAnswer to the business
	 * layer and returns that layer's result.
	 */
	public boolean saveAnswer() {
		
		
	
		
		if(XmlHelper.delXmlCode(QuestionManager.respId, multiOpentextQuesInfo.getAllCode())){
			Log.d("MultiOpentextQuestion", "del xml code succ");
		}
		return BMultiOpentextQuestion.getInstance().SaveData(QuestionManager.respId, questionId, datas,multiOpentextQuesInfo);
	}

	/**
	 * Returns the live list rather than a copy; the next checkAnswer call replaces it.
	 */
	public LinkedList<DataInfo> getDataInfoList() {
		return datas;
	}

}
