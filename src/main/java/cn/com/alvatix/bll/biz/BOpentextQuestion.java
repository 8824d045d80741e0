package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DOpentextQuestion;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for open text questions; it hands saving to its DAL.
 */
public class BOpentextQuestion {
	//单例
	private static BOpentextQuestion _instance = null;
	
	//DAL
	private DOpentextQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BOpentextQuestion(){
		// Each instance owns its own DAL object.
		this._dal = new DOpentextQuestion();
	}
	
	/**
	 * 获取实例对象
	 * @return BOpentextQuestion实例
	 */
	public static BOpentextQuestion getInstance() {
		if(_instance == null)
			return new BOpentextQuestion();
		else 
			return _instance;
	}
	/**
	 * 保存开放性数据
	 * 
	 * @param respId
	 *            受访者ID
	 * @param questionId
	 *            题目ID
	 * @param data
	 *            数据
	 * @param questionInfo
	 *            开放性题目info
	 * @return
	 */
	public boolean SaveData(long respId, long questionId, DataInfo data, OpentextQuestionInfo questionInfo) {
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setOpentextQuestionData(respId, questionId, data,
				questionInfo);
	}
}
