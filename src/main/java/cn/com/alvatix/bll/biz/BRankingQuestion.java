/*
 * Business-layer entry for saving ranking answers. It holds one DRankingQuestion and forwards each
 * save call to it unchanged.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DRankingQuestion;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

public class BRankingQuestion {
	//单例
	private static BRankingQuestion _instance = null;
	
	//DAL
	private DRankingQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BRankingQuestion(){
		// Each instance creates its own DAL object here.
		this._dal = new DRankingQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BRankingQuestion实例
	 */
	public static BRankingQuestion getInstance() {
		if(_instance == null)
			return new BRankingQuestion();
		else 
			return _instance;
	}
	
	/** 保存排序题
	 * @param respId
	 * @param questionId
	 * @param datas
	 * @param questionInfo
	 * @return
	 */
	public boolean SaveData(long respId,long questionId,List<DataInfo> datas,RankingQuestionInfo questionInfo){
		// Sends the ordered answer list to the DAL and returns its success flag as it is.
		return this._dal.setRankingQuestionData(respId, questionId, datas, questionInfo);
	}
}
