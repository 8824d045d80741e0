/*
 * Business-layer entry for saving multiple-choice answers. It keeps one DMultiQuestion and passes
 * each call straight through.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DMultiQuestion;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

public class BMultiQuestion {
	//单例
	private static BMultiQuestion _instance = null;
	
	//DAL
	private DMultiQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BMultiQuestion(){
		// Each instance creates its own DAL object here.
		this._dal = new DMultiQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BMultiQuestion实例
	 */
	public static BMultiQuestion getInstance() {
		if(_instance == null)
			return new BMultiQuestion();
		else 
			return _instance;
	}
	
	/** 多项选择
	 * @param respId
	 * @param questionId
	 * @param datas
	 * @param questionInfo
	 * @return
	 */
	public boolean SaveData(long respId,long questionId,List<DataInfo> datas,MultiQuestionInfo questionInfo){
		// Hands the list of chosen answers to the DAL and returns its true/false result unchanged.
		return this._dal.setMultiQuestionData(respId, questionId, datas, questionInfo);
	}
}
