/*
 * Validates and stores the answer to an audio question. checkAnswer shows a localized alert when a
 * required question has no file, with a different message when browsing for a file is allowed.
 * saveAnswer writes the file bytes under a random UUID name into the answer directory for the
 * current project, respondent and order id. It then removes the question's earlier stored codes
 * and saves a DataInfo whose text value is that file name. Both methods rely on QuestionManager's
 * static pjId and respId being set beforehand.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;

import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.bll.biz.BAudioQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.XmlHelper;

import java.io.File;

/***
 * 音频题控制器
 *
 */
public class AudioQuestionController extends BasicQuestionController {

	public boolean checkAnswer(Context context,AudioQuestionInfo audio_Q,File file){
		
		boolean isResult = false;
		// 是否必答校验
		if (!audio_Q.getNotRequired() && file ==null) {
			String notiStr = LanguageContent.getText("Audio_Answer_Empty");
			
			if (audio_Q.isAllowBrowseFile()) {
				notiStr = LanguageContent.getText("Audio_Answer_Empty1");
			}
			DialogUtil.showAlertDialog(false, context, notiStr,
					new String[] { LanguageContent.getText("Survey_ButtonConfirm")}, null);
		} else {
			isResult = true;
		}
		
		return isResult;
	}
	
	
	/***
	 * 
	 * 音频题：
	 *
	 * @param audio_Q
	 * @param file
	 */
	public boolean  saveAnswer(AudioQuestionInfo audio_Q,File file){
		boolean isResult = false;
		
		// With no file, nothing is written and the result is simply whether the question is
		// optional.
		if (file == null){//没有录音文件
			if(audio_Q.getNotRequired()){ //非必答
				isResult = true;
			}  else{
				isResult = false;	
			}
			
			return isResult;
		}

		// getResName keeps the extension from the last dot, so "rec.amr" becomes a random UUID
		// followed by ".amr".
		String audioName = getResName(file);
		byte[] audioBytes = fileToByteArray(file);

		// 保存音频
		if (!QuestionManager.saveToAnswerDir(QuestionManager.pjId,
				QuestionManager.respId, SurveyActivity.getRespOrderId(),
				audioName, audioBytes)) {
			// Returning false here happens before any old code is deleted, so an earlier stored
			// answer is kept.
			return isResult; // 保存音频失败
		} 
		
		    long id = audio_Q.getQuestionId();

			// Old codes are removed only when both ids are positive; the delete outcome is just
			// logged and does not stop the save.
			if(QuestionManager.respId > 0L && id > 0L && XmlHelper.delXmlCode(QuestionManager.respId, audio_Q.getAllCode())){
				//删除code成功！
				Log.d("Single","del xml code succ");
			}
			
			DataInfo dataInfo = new DataInfo();
			dataInfo.setCode(audio_Q.getCode());
			dataInfo.setAllCode(audio_Q.getAllCode());
			dataInfo.setQuestionId(id);
			dataInfo.setRespId(QuestionManager.respId);

			OtherDataInfo otherDataInfo = new OtherDataInfo();
			// Storing the generated file name links this record to the file written above.
			otherDataInfo.setTextValue(audioName);
			dataInfo.setOtherData(otherDataInfo);
			isResult = BAudioQuestion.getInstance().SaveData(
					QuestionManager.respId, id, dataInfo, audio_Q);
			
		return isResult;
		
	
	}

}
