/*
 * Business-layer entry that loads question definitions through a DQuestionnaire.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DQuestionnaire;
import cn.com.alvatix.model.biz.BasicQuestionInfo;

import java.util.List;

public class BQuestionnaire {
	//单例
	private static BQuestionnaire _instance = null;
	
	//DAL
	private DQuestionnaire _dal;
	
	/**
	 * Public, so callers may build an instance directly as well as through getInstance.
	 */
	public BQuestionnaire(){
		this._dal = new DQuestionnaire();
	}
	
	/**
	 * 获取实例对象
	 * @return BQuestionnaire实例
	 */
	public static BQuestionnaire getInstance() {
		if(_instance == null)
			return new BQuestionnaire();
		else 
			return _instance;
	}
	
	/**
	 * 获取题目数据
	 * @param apiPath
	 * @return
	 */
	public List<BasicQuestionInfo> GetQuestions(String apiPath){
		// The API path goes to the DAL unchanged, and its list of questions is returned as it is.
		return this._dal.getQuestions(apiPath);
	}
}
