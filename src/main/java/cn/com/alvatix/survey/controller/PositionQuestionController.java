/*
 * Validates and stores a position answer given as longitude and latitude strings. checkAnswer
 * builds the DataInfo that saveAnswer hands to BPositionQuestion, so checkAnswer must run first.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;

import cn.com.alvatix.bll.biz.BPositionQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.XmlHelper;

public class PositionQuestionController extends BasicQuestionController
{
	/**数据信息*/
	private DataInfo dataInfo;
	
	/**其他数据信息*/
	private OtherDataInfo otherDataInfo;
	
	/**位置信息*/
	private PositionQuestionInfo position_Q = null;
	
	private long questionId;
	
	/**
	 * 检测答案
	 * @return 是否检测成功
	 */
	public boolean checkAnswer(Context context,PositionQuestionInfo picDelegateQuesInfo,String jing_doub,String wei_doub)
	{
		boolean pass = false;
		
		if(picDelegateQuesInfo==null)
			return pass;
		
		this.position_Q = picDelegateQuesInfo;

		// Passes when the question records the position automatically or both coordinates are
		// non-empty. The pair is stored as one text; for example, "116.4" and "39.9" become
		// "lgh:116.4,lat:39.9".
		if(position_Q.isAutoRecord() || !(StringUtil.isEmpty(jing_doub) || StringUtil.isEmpty(wei_doub)))
		{
			dataInfo = new DataInfo();
			otherDataInfo = new OtherDataInfo();

			dataInfo.setCode(position_Q.getCode());
			dataInfo.setAllCode(position_Q.getAllCode());
			questionId = position_Q.getQuestionId();
			// A non-positive question id leaves pass false without showing any dialog.
			if(questionId > 0)
			{
				dataInfo.setQuestionId(questionId); 

				otherDataInfo.setTextValue("lgh:"+jing_doub+",lat:"+wei_doub);
				dataInfo.setOtherData(otherDataInfo);
				pass = true;
			} 
		}
		else
		{
			// With no coordinates, a question that is not required passes without building new
			// data.
			if(position_Q.isNotRequired())
			{
				pass = true;
			}
			else
			{
				DialogUtil.showAlertDialog(
						false, 
						context, 
						LanguageContent.getText("Survey_Question_Answer_Empty"), 
						new String[] { LanguageContent.getText("Survey_ButtonConfirm") },
						null);
			} 
		}
		return pass;
	}
	
	/**
	 * 保存答案
	 * @return 保存是否成功
	 */
	public boolean saveAnswer()
	{
		// Clears the question's earlier XML code before saving the data prepared by checkAnswer.
		if(XmlHelper.delXmlCode(QuestionManager.respId, position_Q.getAllCode()))
		{
			Log.d("Postion", "del xml code succ");
		} 
		return BPositionQuestion.getInstance().SaveData(QuestionManager.respId, questionId, dataInfo, position_Q);
	}
}
