package cn.com.alvatix.bll.biz;

import cn.com.alvatix.dal.biz.DData;
import cn.com.alvatix.model.pro.DataInfo;

import java.util.List;

/**
 * Business layer for reading and deleting respondent data through its DAL.
 */
public class BData {
	//单例
	private static BData _instance = null;
	
	//DAL
	private DData _dal;
	
	/**
	 * 构造函数
	 */
	private BData(){
		// Each instance owns its own DAL object.
		this._dal = new DData();
	}
	
	/**
	 * 获取实例对象
	 * @return BData实例
	 */
	public static BData getInstance() {
		if(_instance == null)
			return new BData();
		else 
			return _instance;
	}
	
	/**
	 * 根据受访者ID和题目ID 获取（多条或单条）数据
	 * @param respId 受访者ID
	 * @param questionId 题目ID
	 * @return List<DataInfo>
	 */
	public List<DataInfo> getData(long respId, long questionId){
		// One question can return several rows.
		return this._dal.getData(respId, questionId);
	}
	
	/**
	 * 根据受访者ID 删除数据
	 * @param respId 受访者ID
	 * @param allCode
	 * @return true or false
	 */
	public boolean delData(long respId, String allCode){
		// Deletes by respondent and code, not by question.
		return this._dal.delData(respId, allCode);  
	}
}
