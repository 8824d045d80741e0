/*
 * Business-layer entry for saving timer answers. It keeps one DTimerQuestion and forwards each
 * save call to it.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DTimerQuestion;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

public class BTimerQuestion {
	
	//单例
	private static BTimerQuestion _instance = null;
	
	//DAL
	private DTimerQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BTimerQuestion(){
		// Each instance creates its own DAL object here.
		this._dal = new DTimerQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BTimerQuestion实例
	 */
	public static BTimerQuestion getInstance() {
		if(_instance == null)
			return new BTimerQuestion();
		else 
			return _instance;
	}
	
	/**
	 * 
	 * @param respId
	 * @param questionId
	 * @param data
	 * @param questionInfo
	 * @return
	 */
	public boolean saveData(long respId, long questionId, DataInfo data, TimerQuestionInfo questionInfo) {
		// Passes the single answer and its question info to the DAL and returns its true/false
		// result as it is.
		return this._dal.setTimerQuestionData(respId, questionId, data,
				questionInfo);
	}
}
