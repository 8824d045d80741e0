/*
 * Validates and saves the answer to a timed question. checkAnswer stores the given data string as
 * the text value of a new DataInfo and sets questionId. saveAnswer then clears the old XML entry
 * and hands that record to BTimerQuestion, so checkAnswer must run first.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;

import cn.com.alvatix.bll.biz.BTimerQuestion;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.XmlHelper;

import java.util.LinkedList;

/**
 * 计时问题回答控制器
 */
public class TimerQuestionController extends BasicQuestionController {
	private TimerQuestionInfo timerQuestionInfo;
	private DataInfo dataInfo;
	private OtherDataInfo otherDataInfo;
	private long questionId;

	// 首先对入参进行判空,然后取出QuestionId,如果为空或者不大于零,返回false,否则保存DataInfo并返回true
	public boolean checkAnswer(Context context,
			TimerQuestionInfo timerQuestionInfo, String resultTimeStrFormat,
			String dataStr) {
		this.timerQuestionInfo = timerQuestionInfo;
		dataInfo = new DataInfo();
		dataInfo.setCode(timerQuestionInfo.getCode());
		dataInfo.setAllCode(timerQuestionInfo.getAllCode());
		otherDataInfo = new OtherDataInfo();

		// True only when dataStr is not the empty string and questionId is positive; for example,
		// questionId 0 returns false even when there is data.
		if (timerQuestionInfo != null) {
			questionId = timerQuestionInfo.getQuestionId();
			if (!"".equals(dataStr)) {
				if (questionId > 0) {
					dataInfo.setQuestionId(questionId);
					otherDataInfo.setTextValue(dataStr);
					dataInfo.setOtherData(otherDataInfo);
					return true;
				}
			}

		}
		return false;
	}

	@Override
	public boolean saveAnswer() {
		boolean isSucc = false;
		// The delete result is only logged; saving goes ahead either way.
		if(XmlHelper.delXmlCode(QuestionManager.respId, timerQuestionInfo.getAllCode())){
			Log.d("TimerQuest", "del xml code succ");
		}
		// The returned flag mirrors saveData's result.
		if (BTimerQuestion.getInstance().saveData(QuestionManager.respId,
				questionId, dataInfo, timerQuestionInfo)) {
			Log.d("", "save succ");
			isSucc = true;
		} else {
			isSucc = false;
			Log.d("", "save fail");
		}
		return isSucc;
	}

	@Override
	public LinkedList<DataInfo> getDataInfoList() {
		// A one-element list holding the record from checkAnswer.
		LinkedList<DataInfo> datasInfo = new LinkedList<DataInfo>();
		datasInfo.add(dataInfo);
		return datasInfo;
	}
}
