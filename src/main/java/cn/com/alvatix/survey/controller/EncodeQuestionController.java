/*
 * Validates and saves a free-text answer to an encode question, read from a TextView. checkAnswer
 * trims the shown text and, for a required question, shows a localized alert and returns false
 * when it is empty. saveAnswer builds a DataInfo carrying the trimmed text as a Text-typed other
 * value, removes the question's previously stored codes, and hands the record to BEncodeQuestion.
 * It returns true only when that save succeeds. The two fields are rebuilt on each saveAnswer
 * call.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BEncodeQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;

public class EncodeQuestionController extends BasicQuestionController {
	/**
	 * Holds the record built by the latest saveAnswer call and is replaced on every call.
	 */
	private DataInfo dataInfo;
	private OtherDataInfo other_dataInfo;
	
	/**
	 * 问题显示条件逻辑（Ask逻辑）
	 * 
	 * @param openTextQ 问题实体
	 * @return true-显示;false-不显示
	 */
	public boolean askedConditionLogic(BasicQuestionInfo openTextQ,long respId) {
		NumberingQuestionInfo numberQ = (NumberingQuestionInfo) openTextQ;
		// Every encode question is reported as shown, whatever the respondent.
		return true;
	}
	
	
	/***
	 * 选项Excl
	 * @param encodeQInfo
	 * @return
	 */
	public String[] mask(EncodeQuestionInfo encodeQInfo,long respId) {
		// This overload takes EncodeQuestionInfo, so it does not override the base mask; null
		// means no option is masked.
		return null;
	}

	/**
	 * 校验
	 * @return 
	 */
	public boolean checkAnswer(Context context,EncodeQuestionInfo encodeQInfo, TextView showAnswer_text) {
		
		if (encodeQInfo != null) {
			String content = UtilsMethods.trimStr(showAnswer_text.getText().toString());
			
			if (!encodeQInfo.getNotRequired()) {// 答案为必答
				// A null and an empty trimmed string both count as no answer.
				if (content == null || "".equals(content)) { // 答案为空
					DialogUtil.showAlertDialog(false, context,
							LanguageContent.getText("EcodeAnswer_Not_Empty"),
							new String[] { LanguageContent.getText("Survey_ButtonConfirm")}, null);
					return false;
				}
			}
			return true;
		}
		// A null question fails validation without showing any dialog.
		return false;
	}
	
	/**
	 * 答案保存
	 * @return 
	 */
	public boolean saveAnswer(Context context,EncodeQuestionInfo encodeQInfo, TextView showAnswer_text) {
		dataInfo = new DataInfo();
		dataInfo.setCode(encodeQInfo.getCode());
		dataInfo.setAllCode(encodeQInfo.getAllCode());
		other_dataInfo = new OtherDataInfo();
		if (encodeQInfo != null) {
			long id = encodeQInfo.getQuestionId();// 问题ID
			String content = UtilsMethods.trimStr(showAnswer_text.getText().toString());
			// 输入数据不为空
			if (content != null && !"".equals(content)) {
				dataInfo.setValueType(OtherDataValueType.Text);
				other_dataInfo.setTextValue(content);
				dataInfo.setOtherData(other_dataInfo);

				// Without a positive respondent id and question id nothing is saved and false is
				// returned.
				if(QuestionManager.respId > 0L && id > 0L){
					
					// The deletion result is only logged; saving continues either way.
					if(XmlHelper.delXmlCode(QuestionManager.respId, encodeQInfo.getAllCode())){
						//删除code成功！
						Log.d("EncodeQuestion","del xml code succ");
					}
					
					
					 dataInfo.setQuestionId(id);
					 dataInfo.setRespId(QuestionManager.respId);
					
						// The method's result is exactly the business layer's save outcome.
						if (!BEncodeQuestion.getInstance().saveData(QuestionManager.respId,id,dataInfo,encodeQInfo)) {
							Log.d("", "save fail");
							return false;
						} else {
							Log.d("", "save succ");
							return true;
						}
					
				}
			}
		}
		return false;
	} 
	
}
