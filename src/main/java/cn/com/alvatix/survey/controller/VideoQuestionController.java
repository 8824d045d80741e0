/*
 * Validates and saves a video answer. checkAnswer keeps the question and file for later and shows
 * an alert when a required question has no file. saveAnswer writes the file's bytes to the answer
 * directory keyed by project, respondent and order id. Only after that write succeeds does it
 * clear the old XML entry and save a DataInfo whose text value is the file name.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;

import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.bll.biz.BVideoQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.XmlHelper;

import java.io.File;

public class VideoQuestionController extends BasicQuestionController {
	private VideoQuestionInfo video_Q;
	private File file;
	private OtherDataInfo other_dataInfo;
	private DataInfo dataInfo;

	// 保存code到dataInfo,并检查视频文件是否为空
	public boolean checkAnswer(Context context, VideoQuestionInfo video_Q,
			File file) {
		// Starts true, so only a null file on a required question fails.
		boolean isSucc = true;
		dataInfo = new DataInfo();
		dataInfo.setCode(video_Q.getCode());
		dataInfo.setAllCode(video_Q.getAllCode());
		other_dataInfo = new OtherDataInfo();
		this.video_Q = video_Q;
		this.file = file;
		
		if (file == null) {
			if (!video_Q.getNotRequired()) {
				isSucc = false;
				String notiStr = "";
				// The alert text depends on whether browsing for an existing file is allowed.
				if (video_Q.isAllowBrowseFile()) {
					notiStr = LanguageContent.getText("Video_Answer_Empty1");
				} else {
					notiStr = LanguageContent.getText("Video_Answer_Empty");
				}
				
				DialogUtil.showAlertDialog(false, context,
						notiStr, new String[] {LanguageContent.getText("Survey_ButtonConfirm")}, null);
			}
		}
				
		return isSucc;
	}

	@Override
	public boolean saveAnswer() {
		boolean isSucc = false;
		String resName = null;
		byte[] resources = null;
		// With no file, the result is true only for an optional question, and nothing is written
		// or saved.
		if (file == null) {
			if (video_Q.getNotRequired()) {
				isSucc = true;
			} else {
					//如果不允许跳过,而此时file为空,直接返回false
					isSucc = false;
			}
		} else {
			resName = getResName(file);
			resources = fileToByteArray(file);
			//碰到保存异常,返回false
			if (!QuestionManager.saveToAnswerDir(
					QuestionManager.pjId,
					QuestionManager.respId,
					SurveyActivity.getRespOrderId(),
					resName, resources)) {
				isSucc = false;
			} else {
				long questionId = video_Q.getQuestionId();
				// If respId or questionId is not positive, the file stays written but no record is
				// saved and false is returned.
				if (QuestionManager.respId > 0 && questionId > 0) {
					
					if(XmlHelper.delXmlCode(QuestionManager.respId, video_Q.getAllCode())){
						Log.d("Single", "del xml code succ");
					}
					
					dataInfo.setQuestionId(questionId);
					dataInfo.setRespId(QuestionManager.respId);
					// The record stores the resource name as its text value, not the file
					// contents.
					other_dataInfo.setTextValue(resName);
					dataInfo.setOtherData(other_dataInfo);
					isSucc = BVideoQuestion.getInstance().SaveData(QuestionManager.respId, questionId, dataInfo, video_Q);
				}
				
			}
		}

		return isSucc;
	}

}
