/*
 * Business-layer entry for saving answers to multi-field open-text questions. It keeps one
 * DMultiOpentextQuestion and forwards each save to it with the same arguments.
 */
package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DMultiOpentextQuestion;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

public class BMultiOpentextQuestion {
	
	//单例
	private static BMultiOpentextQuestion _instance = null;
	
	//DAL
	private DMultiOpentextQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BMultiOpentextQuestion(){
		// Each instance builds its own DAL object here, which all later saves use.
		this._dal = new DMultiOpentextQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BMultiOpentextQuestion实例
	 */
	public static BMultiOpentextQuestion getInstance() {
		// Returns an instance whose DAL object was created in the private constructor.
		if(_instance == null)
			return new BMultiOpentextQuestion();
		else 
			return _instance;
	}
	
	/**多项开放性
	 * @param respId
	 * @param questionId
	 * @param datas
	 * @param questionInfo
	 * @return
	 */
	public boolean SaveData(long respId,long questionId,List<DataInfo> datas,MultiOpentextQuestionInfo questionInfo){
		//到dal层保存
		return this._dal.setMultiOpentextQuestionData(respId, questionId, datas, questionInfo);
	}
	
}
