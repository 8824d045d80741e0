/*
 * Business-layer entry for saving multi-matrix answers. It holds one DMultiMatrixQuestion and
 * forwards each save call to it unchanged.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DMultiMatrixQuestion;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

public class BMultiMatrixQuestion {
	
	//单例
	private static BMultiMatrixQuestion _instance = null;
	
	//DAL
	private DMultiMatrixQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BMultiMatrixQuestion(){
		// Each instance creates its own DAL object here.
		this._dal = new DMultiMatrixQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BMultiMatrixQuestion实例
	 */
	public static BMultiMatrixQuestion getInstance() {
		if(_instance == null)
			return new BMultiMatrixQuestion();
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
	public boolean saveData(long respId,long questionId,List<DataInfo> datas,MultiMatrixQuestionInfo basicQuestionInfo){
		// Passes every answer row for this respondent and question to the DAL and returns its
		// success flag as it is.
		return this._dal.setMultiMatrixQuestionData(respId, questionId, datas, basicQuestionInfo);
	}
}
