/*
 * Validates a rating answer and stores it as a single DataInfo. checkAnswer fills that object from
 * the question and the chosen rating option. saveAnswer clears the question's earlier XML code and
 * saves the object through BRatingQuestion, and getDataInfoList wraps the same object in a new
 * one-element list. saveAnswer depends on an earlier checkAnswer that received a non-null
 * question.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;

import cn.com.alvatix.Enumerations.pro.DataCodeType;
import cn.com.alvatix.bll.biz.BRatingQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.XmlHelper;

import java.util.LinkedList;

/**
 * 评级问题答题控制
 */
public class RatingQuestionController extends BasicQuestionController
{
	/** 评级问题信息 */
	private BasicQuestionInfo ratingQuesInfo = null;
	/**当前评级问题ID*/
	private long questionId;
	/**数据信息*/
	private DataInfo dataInfo;
	/**
	 * Always reports the question as one to ask, without evaluating a condition.
	 */
	@Override
	public boolean askedConditionLogic(BasicQuestionInfo questionInfo,
			long respId)
	{
		NumberingQuestionInfo numberingQuestionInfo = (NumberingQuestionInfo)questionInfo;
		return true;
	} 
	
	/**
	 * Returns null: no options are masked.
	 */
	public String[] mask(RatingQuestionInfo ratingQuesInfo, long respId)
	{
		return null;
	}
	
	/**
	 * 检测答案
	 * @return 是否检测成功
	 */
	public boolean checkAnswer(Context context,BasicQuestionInfo ratingQuesInfo,RatingOptionInfo currentSelectRatingOption,boolean isProgressChanged)
	{
		boolean pass = false;
		// A new DataInfo is created on each call, even when the question is null and the method
		// returns false.
		dataInfo = new DataInfo();
		if(ratingQuesInfo!=null)
		{
			this.ratingQuesInfo = ratingQuesInfo;
			
			dataInfo.setCode(ratingQuesInfo.getCode());
			dataInfo.setAllCode(ratingQuesInfo.getAllCode());
			questionId =  ratingQuesInfo.getQuestionId();
			dataInfo.setQuestionId(questionId);
			dataInfo.setRespId(QuestionManager.respId);

				//--setOptionid
				if(currentSelectRatingOption !=null && isProgressChanged==true )
				{
					String value="";
					value =  currentSelectRatingOption.getCode();

					dataInfo.setOptionId(currentSelectRatingOption.getQuesOptionid());
					dataInfo.setValue(value);
					dataInfo.setCodeType(DataCodeType.NormalOption);
					dataInfo.setTerminate(currentSelectRatingOption.isTerminated());
					dataInfo.setJumpCode(currentSelectRatingOption.getJump()); 

					pass = true;
				}
				else
				{
					// Without a choice, a question that is not required passes with a DataInfo
					// that carries no option or value.
					if(ratingQuesInfo.getNotRequired())
					{
						pass = true;
					}
					else
					{
						//提示未选择选项
						DialogUtil.showAlertDialog(
								false, 
								context, 
								LanguageContent.getText("Survey_Msg9"),   
								new String[] { LanguageContent.getText("Survey_ButtonConfirm") },
								null);
					}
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

		//删除xml中的相关信息
		if(XmlHelper.delXmlCode(QuestionManager.respId, ratingQuesInfo.getAllCode()))
		{
			Log.d("NumberalQuestActivity", "del xml code succ");
		}
		
		return BRatingQuestion.getInstance().SaveData(QuestionManager.respId, questionId, dataInfo, ratingQuesInfo);
	}
	
	/**
	 * 获取保存到XML-code的DataInfo对象
	 * @return DataInfo对象
	 */
	public LinkedList<DataInfo> getDataInfoList()
	{
		// A new list is built on each call, with the current DataInfo as its only element.
		LinkedList<DataInfo> datasInfo = new LinkedList<DataInfo>();
		datasInfo.add(dataInfo);
		return datasInfo;
	}
	
}
