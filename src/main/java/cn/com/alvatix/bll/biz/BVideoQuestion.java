/*
 * Business-layer entry for saving video answers. It keeps one DVideoQuestion and forwards each
 * save call to it.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DVideoQuestion;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

public class BVideoQuestion {
	
	//单例
	private static BVideoQuestion _instance = null;
	
	//DAL
	private DVideoQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BVideoQuestion(){
		// Each instance creates its own DAL object here.
		this._dal = new DVideoQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BVideoQuestion实例
	 */
	public static BVideoQuestion getInstance() {
		if(_instance == null)
			return new BVideoQuestion();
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
	public boolean SaveData(long respId, long questionId, DataInfo data, VideoQuestionInfo questionInfo) {
		// Passes the single answer and its question info to the DAL and returns its true/false
		// result as it is.
		return this._dal.setVideoQuestionData(respId, questionId, data,
				questionInfo);
	}
}
