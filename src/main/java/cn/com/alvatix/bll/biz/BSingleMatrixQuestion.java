/*
 * Business-layer entry for saving single-matrix answers. It sends them through the same
 * DMultiMatrixQuestion save routine that multi-matrix answers use.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DMultiMatrixQuestion;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

public class BSingleMatrixQuestion {
	//单例
	private static BSingleMatrixQuestion _instance = null;
	
	//DAL
	private DMultiMatrixQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BSingleMatrixQuestion(){
		// Each instance creates its own DMultiMatrixQuestion here.
		this._dal = new DMultiMatrixQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BSingleMatrixQuestion实例
	 */
	public static BSingleMatrixQuestion getInstance() {
		if(_instance == null)
			return new BSingleMatrixQuestion();
		else 
			return _instance;
	}
	
	/**
	 * 
	 * @param respId
	 * @param questionId
	 * @param datas
	 * @param basicQuestionInfo
	 * @return
	 */
	public boolean saveData(long respId,long questionId,List<DataInfo> datas,BasicQuestionInfo basicQuestionInfo){
		// Accepts any BasicQuestionInfo and returns the DAL's success flag for the answer rows
		// unchanged.
		return this._dal.setMultiMatrixQuestionData(respId, questionId, datas, basicQuestionInfo);
	}
}
