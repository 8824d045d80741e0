package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DEncodeQuestion;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for encode questions; it hands saving to its DAL.
 */
public class BEncodeQuestion {

	// 单例
	private static BEncodeQuestion _instance = null;

	// DAL
	private DEncodeQuestion _dal;

	/**
	 * 构造函数
	 */
	private BEncodeQuestion() {
		// Each instance owns its own DAL object.
		this._dal = new DEncodeQuestion();
	}

	/**
	 * 获取实例对象
	 * 
	 * @return BEncodeQuestion实例
	 */
	public static BEncodeQuestion getInstance() {
		if (_instance == null)
			return new BEncodeQuestion();
		else
			return _instance;
	}

	/**
	 * 保存EnCode数据
	 * 
	 * @param respId
	 *            受访者ID
	 * @param questionId
	 *            题目ID
	 * @param data
	 *            数据
	 * @param basicQuestionInfo
	 *            enCode题目info
	 * @return
	 */
	public boolean saveData(long respId, long questionId, DataInfo data, BasicQuestionInfo basicQuestionInfo) {
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setEncodeQuestionData(respId, questionId, data, basicQuestionInfo);
	}
}
