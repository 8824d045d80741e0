/*
 * Business-layer entry for saving numeric answers. It keeps one DNumberingQuestion and forwards
 * each save call to it unchanged.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DNumberingQuestion;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

public class BNumberalQuestion {
	//单例
	private static BNumberalQuestion _instance = null;
	
	//DAL
	private DNumberingQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BNumberalQuestion(){
		// Each instance creates its own DAL object here.
		this._dal = new DNumberingQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BNumberalQuestion实例
	 */
	public static BNumberalQuestion getInstance() {
		if(_instance == null)
			return new BNumberalQuestion();
		else 
			return _instance;
	}
	
	public boolean SaveData(long respId,long questionId,List<DataInfo> datas,NumberingQuestionInfo questionInfo){
		// Returns the DAL's success flag for the whole answer list as it is.
		return this._dal.setNumberingQuestionData(respId, questionId, datas, questionInfo);
	}
}
