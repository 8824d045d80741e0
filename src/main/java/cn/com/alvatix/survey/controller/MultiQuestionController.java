/*
 * Validates a multiple-choice answer and turns the checked options into DataInfo records for
 * saving. checkAnswer receives the checked option views and enforces the required flag and the
 * minimum and maximum number of choices. For any open-text option it reads the extra text from an
 * EditText tagged on the option's view, checks it against the option's pattern, and fills the
 * inherited datas list. Any failed check shows a dialog and returns false. saveAnswer relies on
 * the question info and id stored by checkAnswer, so the two must be called in that order.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BMultiQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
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
import java.util.Iterator;
import java.util.LinkedList;

public class MultiQuestionController extends BasicQuestionController {

	/**
	 * Stored by checkAnswer and copied into every record built, then read again by saveAnswer.
	 */
	private long questionId;
	/**
	 * Set by checkAnswer once its question is non-null; saveAnswer reads its all-code.
	 */
	private MultiQuestionInfo multiQuestionInfo = null;

	public boolean checkAnswer(final Context context,
			MultiQuestionInfo basicQuestionInfo,
			ArrayList<QuestOptionView> optionCheckedList,
			ScrollView containerOptionScroll) {
		// The list is rebuilt on every call, even when the method returns early, so
		// getDataInfoList never sees records from an earlier attempt.
		datas = new LinkedList<DataInfo>();
		clearData(datas);
		// A null question fails the check without showing a dialog.
		if (basicQuestionInfo == null)
			return false;
		questionId = basicQuestionInfo.getQuestionId();
		multiQuestionInfo = basicQuestionInfo;
		// When nothing is checked, optional questions pass with no records, and required ones
		// prompt and fail.
		if (optionCheckedList == null || optionCheckedList.size() == 0) {
			if (basicQuestionInfo.getNotRequired())
				return true;
			else {
				String msg = LanguageContent.getText("Survey_Msg9");
				DialogUtil.showAlertDialog(false, context, msg,
						new String[] { LanguageContent
								.getText("Survey_ButtonConfirm") }, null);
				return false;
			}
		} else {
			
			 int optionCheckedSize = optionCheckedList.size();
			 int MaxAnswerCount =
			 basicQuestionInfo.getMaxAnswerCount();
			 int MinAnswerCount =
			 basicQuestionInfo.getMinAnswerCount();
			
			 boolean isAnswerError = false;

			 String errorMsg = null;
			 // A limit of zero or below disables that bound. For example, with a maximum of 3 and
			 // four options checked, the maximum message is formatted with "3".
			 if(MaxAnswerCount > 0 && optionCheckedSize > MaxAnswerCount){
			 isAnswerError = true;
			 errorMsg = LanguageContent.format(LanguageContent.getText("survey_Msg29"),
			 			new StringBuilder().append(MaxAnswerCount).toString());
			 }
			 // This check runs after the maximum check, so if both bounds fail the minimum message
			 // is the one shown.
			 if(MinAnswerCount > 0 && optionCheckedSize < MinAnswerCount){
				 isAnswerError = true;
				 errorMsg = LanguageContent.format(LanguageContent.getText("survey_Msg30"),
							new StringBuilder().append(MinAnswerCount).toString());
			 }
			
			 if(isAnswerError){
				 String message = errorMsg;
					DialogUtil.showAlertDialog(false, context, message,
							new String[] { LanguageContent
									.getText("Survey_ButtonConfirm") }, null);
			 
				return false;
			 }
			// Records follow the order of the checked list.
			Iterator<QuestOptionView> it = optionCheckedList.iterator();
			while (it.hasNext()) {
				QuestOptionView myView = it.next();
				MultiOptionInfo multiOptionInfo = (MultiOptionInfo) myView
						.getBasicOptionInfo();
				String value = multiOptionInfo.getCode();
				long optionId = multiOptionInfo.getQuesOptionid();
				// A plain option yields one record holding the option code, its terminate flag and
				// its jump code.
				if (!multiOptionInfo.getIsOpenText()) {
					DataInfo info = new DataInfo();
					info.setQuestionId(questionId);
					info.setRespId(QuestionManager.respId);
					info.setOptionId(optionId);
					info.setValue(value + "");
					info.setCode(multiQuestionInfo.getCode());
					info.setAllCode(multiQuestionInfo.getAllCode());
					info.setTerminate((multiOptionInfo.isTerminated()));
					info.setJumpCode(multiOptionInfo.getJump());
					datas.add(info);
				} else {

					// An open-text option keeps its EditText as a tag on the option view; a
					// missing tag counts as empty text.
					final EditText ed = (EditText) myView
							.getTag(R.id.myview_edittext_tag);
					String openEditStr = null;
					if (ed != null) {
						openEditStr = UtilsMethods.trimStr(ed.getText()
								.toString());
					}
					// A checked open-text option needs text, and the dialog's button moves focus
					// to that field inside the scroll view.
					if (StringUtil.isEmpty(openEditStr)) {
						String message = LanguageContent
								.getText("Survey_Msg7");
						View.OnClickListener[] click = new View.OnClickListener[] { new View.OnClickListener() {
							public void onClick(View v) {
								DialogUtil.assignEditTextFocus(context, ed,
										containerOptionScroll);
							}
						} };
						DialogUtil
								.showAlertDialog(false, context, message,
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										click);
						return false;
					} else {
						// open-text options are stored as two records: the option code and the entered text
						DataInfo info = new DataInfo();
						OtherDataInfo otherDataInfo = new OtherDataInfo();

						// The pattern check runs only when the option has a non-empty pattern.
						// Date keeps the normalised string returned by isVerifyDateSucc, Numeric
						// parses the text as a double ("12" becomes 12.0 with type Real), and
						// other types keep the text as typed.
						if (multiOptionInfo.getInputValueRegex() != null
								&& !"".equals(multiOptionInfo
										.getInputValueRegex())) {
							switch (multiOptionInfo.getInputValueType()) {
							case Date:
								if (!"".equals(StringUtil.isVerifyDateSucc(
										multiOptionInfo.getInputValueRegex(),
										openEditStr))) {
									info.setValueType(OtherDataValueType.DateTime);
									openEditStr = StringUtil
											.isVerifyDateSucc(
													multiOptionInfo.getInputValueRegex(),
													openEditStr);
									otherDataInfo.setTextValue(openEditStr);
									info.setOtherData(otherDataInfo);
								} else {
									String msgerror = LanguageContent
											.getText("survey_Msg28");
									DialogUtil
											.showAlertDialog(
													false,
													context,
													msgerror,
													new String[] { LanguageContent
															.getText("Survey_ButtonConfirm") },
													null);
									// Earlier records are dropped so that a failure leaves the
									// list empty.
									clearData(datas);
									return false;
								}
								break;
							case Numeric:
								if (StringUtil.isVerifySucc(
										multiOptionInfo.getInputValueRegex(),
										openEditStr)) {
									info.setValueType(OtherDataValueType.Real);
									double numValue = Double
											.parseDouble(openEditStr);
									otherDataInfo.setNumericValue(numValue);
									info.setOtherData(otherDataInfo);
								} else {
									String msgerror = LanguageContent
											.getText("survey_Msg28");
									DialogUtil
											.showAlertDialog(
													false,
													context,
													msgerror,
													new String[] { LanguageContent
															.getText("Survey_ButtonConfirm") },
													null);
									clearData(datas);
									return false;
								}
								break;
							default:
								if (StringUtil.isVerifySucc(
										multiOptionInfo.getInputValueRegex(),
										openEditStr)) {
									info.setValueType(OtherDataValueType.Text);
									otherDataInfo.setTextValue(openEditStr);
									info.setOtherData(otherDataInfo);
								} else {
									String msgerror = LanguageContent
											.getText("survey_Msg28");
									DialogUtil
											.showAlertDialog(
													false,
													context,
													msgerror,
													new String[] { LanguageContent
															.getText("Survey_ButtonConfirm") },
													null);
									clearData(datas);
									return false;
								}
								break;
							}

						} else {
							info.setValueType(OtherDataValueType.Text);
							otherDataInfo.setTextValue(openEditStr);
							info.setOtherData(otherDataInfo);
						}
						
						// info2 carries the option code as its value, while info carries the typed
						// text in its other data; both share the ids, codes, terminate flag and
						// jump code.
						DataInfo info2 = new DataInfo();
						info2.setQuestionId(questionId);
						info2.setRespId(QuestionManager.respId);
						info2.setOptionId(optionId);
						info2.setValue(value + "");
						info2.setCode(multiQuestionInfo.getCode());
						info2.setAllCode(multiQuestionInfo.getAllCode());
						info2.setTerminate((multiOptionInfo.isTerminated()));
						info2.setJumpCode(multiOptionInfo.getJump());
						info.setQuestionId(questionId);
						info.setRespId(QuestionManager.respId);
						info.setCode(multiQuestionInfo.getCode());
						info.setAllCode(multiQuestionInfo.getAllCode());
						info.setOptionId(optionId);
						info.setTerminate((multiOptionInfo.isTerminated()));
						info.setJumpCode(multiOptionInfo.getJump());
						// The code record is added before its text record, so each pair stays
						// adjacent.
						datas.add(info2);
						datas.add(info);
					}
				}
			}
			return true;
		}
	}


	/**
	 * Clears the XML entries already kept under this question's all-code for the current response
	 * and logs when that succeeds. It then passes the records to the business layer, which needs a
	 * prior checkAnswer that set the question.
	 */
	public boolean saveAnswer() {
		if (XmlHelper.delXmlCode(QuestionManager.respId,
				multiQuestionInfo.getAllCode())) {
			Log.d("Basic", "del xml code succ");
		}
		return BMultiQuestion.getInstance().SaveData(QuestionManager.respId,
				questionId, datas, multiQuestionInfo);
	}


	/**
	 * Returns the live list built by the last checkAnswer call.
	 */
	public LinkedList<DataInfo> getDataInfoList() {
		return datas;
	}


}
