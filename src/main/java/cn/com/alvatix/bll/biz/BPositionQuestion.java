package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DPositionQuestion;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for position questions; it hands saving to its DAL.
 */
public class BPositionQuestion {
	//单例
	private static BPositionQuestion _instance = null;
		
	//DAL
	private DPositionQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BPositionQuestion(){
		// Each instance owns its own DAL object.
		this._dal = new DPositionQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BPositionQuestion实例
	 */
	public static BPositionQuestion getInstance() {
		if(_instance == null)
			return new BPositionQuestion();
		else 
			return _instance;
	}
	
	/**
	 * 保存位置数据
	 * 
	 * @param respId
	 *            受访者ID
	 * @param questionId
	 *            题目ID
	 * @param data
	 *            数据
	 * @param basicQuestionInfo
	 *            位置题目info
	 * @return
	 */
	public boolean SaveData(long respId, long questionId, DataInfo data, PositionQuestionInfo basicQuestionInfo) {
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setPositionQuestionData(respId, questionId, data,
				basicQuestionInfo);
	}
}
