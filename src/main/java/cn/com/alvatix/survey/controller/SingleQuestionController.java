/*
 * Validates the respondent's choice on a single-choice question, builds one DataInfo record from
 * it and saves that record. checkAnswer must run before saveAnswer or getDataInfoList, because it
 * sets the dataInfo, singleInfo and questionId fields they read. For each selected option view, it
 * copies the option's code, id, terminate flag and jump into the shared DataInfo. If that view
 * carries an input box, the trimmed text is required and is checked against the option's regex
 * according to its regular type. The result is stored as text, date or real in OtherDataInfo, and
 * any failure shows an alert and returns false.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.DataCodeType;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BSingleQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.SingleOptionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.LinkedList;

public class SingleQuestionController extends BasicQuestionController {
	private DataInfo dataInfo;
	private OtherDataInfo otherDataInfo;
	private long questionId;
	private SingleQuestionInfo singleInfo = null;

	/**
	 * Returns true when the selected options pass, or when nothing is selected and the question
	 * may be skipped; a null singleInfo returns false with empty records.
	 */
	public boolean checkAnswer(final Context context, SingleQuestionInfo singleInfo,
			ArrayList<QuestOptionView> selectOptions,
			final ScrollView containerOptionScroll) {
		// New records on every call, so values from an earlier check never leak into this answer.
		dataInfo = new DataInfo();
		otherDataInfo = new OtherDataInfo();
		boolean flag = false;
		if (singleInfo != null) {
			this.singleInfo = singleInfo;
			// 基本信息都要保存
			dataInfo.setCode(singleInfo.getCode());
			dataInfo.setAllCode(singleInfo.getAllCode());
			questionId = singleInfo.getQuestionId();
			if (selectOptions.size() > 0) {
				dataInfo.setQuestionId(questionId);
				dataInfo.setRespId(QuestionManager.respId);
				// Each pass writes into the same dataInfo, so with several selected views the
				// fields of a later view replace those of an earlier one.
				for (QuestOptionView myView : selectOptions) {
					SingleOptionInfo selectOptionInfo = (SingleOptionInfo) myView.getBasicOptionInfo();
					String value = selectOptionInfo.getCode();
					dataInfo.setOptionId(selectOptionInfo.getQuesOptionid());
					dataInfo.setValue(value);
					dataInfo.setTerminate(selectOptionInfo.isTerminated());
					dataInfo.setJumpCode(selectOptionInfo.getJump());
					
					// The tag holds the open-input box attached to an option; views without one
					// return null and skip the input checks.
					final EditText ed = (EditText) myView
							.getTag(R.id.myview_edittext_tag);
					if (ed != null) {
						String inputStr = UtilsMethods.trimStr(ed.getText().toString());
						if (StringUtil.isEmpty(inputStr)) {
							// The dialog's single confirm button moves focus to the empty box and
							// scrolls the option container to it.
							View.OnClickListener[] clicks = {new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DialogUtil.assignEditTextFocus(context, ed, containerOptionScroll);
								}
							}};
							
							DialogUtil.showAlertDialog(false, context,
									LanguageContent.getText("Survey_Msg7"), 
									new String[] {LanguageContent.getText("Survey_ButtonConfirm")}, 
									clicks);
							return false;
						} else {

							if (StringUtil.isEmpty(selectOptionInfo.getInputValueRegex())) { // 正则表达式为空,直接保存text值
								dataInfo.setValueType(OtherDataValueType.Text);
								otherDataInfo.setTextValue(inputStr);
								dataInfo.setOtherData(otherDataInfo);

							} else { // 正则表达式不为空,按regular_type值进行校验
								// 开放项输入框输入内容需要校验
								RegularType regularType = selectOptionInfo.getInputValueType();
								switch (regularType) {
								case Date: 
									// An empty return string means the date failed the pattern;
									// otherwise the returned string, not the raw input, is stored
									// as the date value.
									String dateValueStr = StringUtil.isVerifyDateSucc((selectOptionInfo.getInputValueRegex()), inputStr);
									if (!"".equals(dateValueStr)) {
										dataInfo.setValueType(OtherDataValueType.DateTime);
										inputStr = dateValueStr;
										otherDataInfo.setTextValue(inputStr);
										dataInfo.setOtherData(otherDataInfo);
									} else {
										DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), 
												new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
										return false;
									}

									break;
								case Numeric:
									// The regex check runs before parsing, and the parsed double
									// is kept as the numeric value; for example, input "12.5" is
									// stored as 12.5 with value type Real.
									boolean numPass = StringUtil.isVerifySucc(selectOptionInfo.getInputValueRegex(), inputStr);
									if (numPass) {
										dataInfo.setValueType(OtherDataValueType.Real);
										double numValue = Double.parseDouble(inputStr);
										otherDataInfo.setNumericValue(numValue);
										dataInfo.setOtherData(otherDataInfo);

									} else {
										DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), 
												new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
										return false;
									}
									break;

								// Every other regular type uses the regex as a plain pattern and
								// keeps the input as text.
								default:
									boolean isPass = StringUtil.isVerifySucc(selectOptionInfo.getInputValueRegex(), inputStr);
									if (isPass) {
										dataInfo.setValueType(OtherDataValueType.Text);
										otherDataInfo.setTextValue(inputStr);
										dataInfo.setOtherData(otherDataInfo);

									} else {
										DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), 
												new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
										return false;
									}
									break;
								}
							}

						}
					}
				}
				// Set only after all selected views pass; a skipped question leaves the code type
				// unset.
				dataInfo.setCodeType(DataCodeType.NormalOption);
				flag = true;
			} else { // 没有选中任何一项
				if (singleInfo.getNotRequired()) { // 允许跳过
					flag = true;
				} else {
					// Reached when the question is required and nothing is selected.
					DialogUtil.showAlertDialog(false, context, 
							LanguageContent.getText("Survey_Msg8"), 
							new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
					flag = false;
				}
			}
		}
		return flag;
	}

	@Override
	public boolean askedConditionLogic(BasicQuestionInfo singleQuestionInfo,
			long respId) {
		// Returns true for every input; the cast throws ClassCastException if the info is not a
		// SingleQuestionInfo.
		SingleQuestionInfo info = (SingleQuestionInfo) singleQuestionInfo;
		return true;
	}

	@Override
	public boolean saveAnswer() {
		// Any earlier XML entry for this all-code under the current respondent is removed first;
		// the delete result is only logged and does not stop the save.
		if(XmlHelper.delXmlCode(QuestionManager.respId, singleInfo.getAllCode())){
			Log.d("Single", "del xml code succ");
		}
		return BSingleQuestion.getInstance().SaveData(QuestionManager.respId,
				questionId, dataInfo, singleInfo);
	}

	@Override
	public LinkedList<DataInfo> getDataInfoList() {
		// Wraps the one record built by checkAnswer in a one-element list.
		LinkedList<DataInfo> datasInfo = new LinkedList<DataInfo>();
		datasInfo.add(dataInfo);
		return datasInfo;
	}
}
