package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DPictureQuestion;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;

/**
 * Business layer for picture questions; it hands saving to its DAL.
 */
public class BPictureQuestion {
	
	//单例
	private static BPictureQuestion _instance = null;
	
	//DAL
	private DPictureQuestion _dal;
	
	/**
	 * 构造函数
	 */
	private BPictureQuestion(){
		// Each instance owns its own DAL object.
		this._dal = new DPictureQuestion();
	}
	
	/**
	 * 获取实例对象
	 */
	public static BPictureQuestion getInstance() {
		if(_instance == null)
			return new BPictureQuestion();
		else 
			return _instance;
	}
	
	/**
	 * 保存图片数据
	 * 
	 * @param respId 受访者ID
	 * @param questionId 题目ID
	 * @param data 数据
	 * @param pic_Q 图片题目info
	 * @return
	 */
	public boolean SaveData(long respId, long questionId, DataInfo data, PictureQuestionInfo pic_Q){
		// Passes the arguments through unchanged; the result is the DAL's success flag.
		return this._dal.setPictureQuestionData(respId, questionId, data, pic_Q);
	}

}
