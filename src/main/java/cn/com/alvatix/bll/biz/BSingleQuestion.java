package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DSingleQuestion;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for single choice questions; it saves one data row.
 */
public class BSingleQuestion {
	
	//单例
	private static BSingleQuestion _instance = null;
	
	//DAL
	private DSingleQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BSingleQuestion(){
		// Each instance owns its own DAL object.
		this._dal = new DSingleQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BSingleQuestion实例
	 */
	public static BSingleQuestion getInstance() {
		if(_instance == null)
			return new BSingleQuestion();
		else 
			return _instance;
	}
	
	/**单项选择题存储
	 * @param respId
	 * @param questionId
	 * @param data
	 * @param questionInfo
	 * @return
	 */
	public boolean SaveData(long respId,long questionId,DataInfo data,SingleQuestionInfo questionInfo){
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setSingleQuestionData(respId,questionId,data, questionInfo);
	}

}
