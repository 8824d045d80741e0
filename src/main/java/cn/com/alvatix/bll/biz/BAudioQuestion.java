package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DAudioQuestion;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for audio questions; it hands saving to its DAL.
 */
public class BAudioQuestion {
	//单例
	private static BAudioQuestion _instance = null;
	
	//DAL
	private DAudioQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BAudioQuestion(){
		// Each instance owns its own DAL object.
		this._dal = new DAudioQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BAudioQuestion实例
	 */
	public static BAudioQuestion getInstance() {
		if(_instance == null)
			return new BAudioQuestion();
		else 
			return _instance;
	}
	/**
	 * 保存音频数据
	 * 
	 * @param respId
	 *            受访者ID
	 * @param questionId
	 *            题目ID
	 * @param data
	 *            数据
	 * @param basicQuestionInfo
	 *            音频题目info
	 * @return
	 */
	public boolean SaveData(long respId, long questionId, DataInfo data, AudioQuestionInfo basicQuestionInfo) {
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setAudioQuestionData(respId, questionId, data,
				basicQuestionInfo);
	}
}
