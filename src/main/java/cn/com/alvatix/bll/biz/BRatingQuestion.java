package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DRatingQuestion;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for rating (slider) questions; it hands saving to its DAL.
 */
public class BRatingQuestion {
	
	//单例
	private static BRatingQuestion _instance = null;
	
	//DAL
	private DRatingQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BRatingQuestion(){
		// Each instance owns its own DAL object.
		this._dal = new DRatingQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BRatingQuestion实例
	 */
	public static BRatingQuestion getInstance() {
		if(_instance == null)
			return new BRatingQuestion();
		else 
			return _instance;
	}
	
	/** 保存滑杆数据
	 * @param respId  受访者ID 
	 * @param questionId 题目ID 
	 * @param data 题目DataInfo信息（数据）
	 * @param basicQuestionInfo RatingQuestionInfo或EmotitraceQuestionInfo对象
	 * @return true or false表示是否插入成功
	 */
	public boolean SaveData(long respId, long questionId, DataInfo data, BasicQuestionInfo basicQuestionInfo) {
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setRatingQuestionData(respId, questionId, data,
				basicQuestionInfo);
	}
}
