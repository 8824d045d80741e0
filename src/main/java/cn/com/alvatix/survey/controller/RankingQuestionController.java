/*
 * Validates a ranking answer and turns it into rows for saving. checkAnswer checks the number of
 * ranked options against the question's exact, maximum or minimum count. It also checks the typed
 * text of open options and fills the datas list. saveAnswer then clears the old XML code and
 * passes that list to BRankingQuestion, so it depends on an earlier successful checkAnswer.
 * getDataInfoList exposes the same list.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BRankingQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序问题答题控制
 */
public class RankingQuestionController extends BasicQuestionController
{  	
	/** 排序问题信息 */
	private RankingQuestionInfo rankInfo = null;
	/** ＤＡＴＡＩＮＦＯ列表 */
	private List<DataInfo> datas = null; 
	private long questionId;
	
	/**
	 * Always reports the question as one to ask; no condition is evaluated.
	 */
	@Override
	public boolean askedConditionLogic(BasicQuestionInfo rankingQuesInfo,
			long respId)
	{
		RankingQuestionInfo _rankingQuesInfo = (RankingQuestionInfo)rankingQuesInfo;
		return true;
	}
	
	/**
	 * No options are masked for ranking questions.
	 */
	@Override
	public String[] mask(BasicQuestionInfo basicQustionInfo, long respId)
	{
		return null;
	}
	
	/**
	 * 检测答案
	 * @param selectOptions 当前选中的 选项列表
	 * @return 是否检测成功
	 */
	public boolean checkAnswer(Context context,RankingQuestionInfo rankInfo,ArrayList<QuestOptionView> selectOptions,final ScrollView containerOptionScroll)
	{
		boolean msgFlag = true;
		String msg = "";
		if(rankInfo==null)
			return false;
		
		this.rankInfo = rankInfo;
		questionId = rankInfo.getQuestionId(); 
		
		//选项数量
		int selectOptionSize = selectOptions.size();

		//如果没有选项被选中
		if(selectOptions==null || selectOptionSize<=0) 
		{
			//如果非必答
			if(rankInfo.getNotRequired())
			{
				datas = new ArrayList<DataInfo>();
				return true;
			}
			
			DialogUtil.showAlertDialog(
					false,
					context, 
					LanguageContent.getText("survey_Msg31"), 
					new String[] { LanguageContent.getText("Survey_ButtonConfirm") }
					,null);
			return false;
		}
		//如果有选项被选中
		else
		{ 
			//如果需要的答案数目大于0
			if(rankInfo.getRankingAnswerCount()>0)
			{
				if(selectOptionSize!=rankInfo.getRankingAnswerCount())
				{
					msg = LanguageContent.format(LanguageContent.getText("survey_Msg34"),rankInfo.getRankingAnswerCount()+"");
					msgFlag = false;
				}	

			}
			//如果最大的答案数目>0且超出
			else if(rankInfo.getRankingMaxAnswerCount()>0 && selectOptionSize>rankInfo.getRankingMaxAnswerCount())
			{
				msg = LanguageContent.format(LanguageContent.getText("survey_Msg32"),rankInfo.getRankingMaxAnswerCount()+"");
				msgFlag = false;
			}
			//如果最小的答案数目 >0且不足
			else if(rankInfo.getRankingMinAnswerCount()>0 && selectOptionSize<rankInfo.getRankingMinAnswerCount())
			{
				msg = LanguageContent.format(LanguageContent.getText("survey_Msg33"),rankInfo.getRankingMinAnswerCount()+"");
				msgFlag = false;
			}
			
			if(msgFlag == false){
				DialogUtil.showAlertDialog(
						false,
						context, 
						msg, 
						new String[] { LanguageContent.getText("Survey_ButtonConfirm") }
						,null);
				return false;
			}
				
			// A fresh list is built on every check. Returning false inside the loop leaves the
			// list holding rows for the options already processed.
			datas = new ArrayList<DataInfo>();

			for(QuestOptionView selectOption : selectOptions)
			{	
				RankingOptionInfo rankingOptionInfo = (RankingOptionInfo)selectOption.getBasicOptionInfo();

				//如果选项是开放选项（带输入框）
				if(selectOption.isOpenFlag())
				{
					// The option view keeps its input box under the myview_edittext_tag tag, and
					// the text is trimmed before any check.
					EditText editText = (EditText)selectOption.getTag(R.id.myview_edittext_tag);

					String inputText = UtilsMethods.trimStr(editText.getText().toString());  
					
					final Context finalContext = context;
					final EditText finalEditText = editText; 
					final ScrollView finalContainerOptionScroll = containerOptionScroll;
					// The single button of each alert below runs this listener, which passes the
					// input box and the scroll container to DialogUtil.assignEditTextFocus.
					View.OnClickListener[] clicks = new View.OnClickListener[1];
					clicks[0] = new View.OnClickListener()
					{ 
						@Override
						public void onClick(View v)
						{
							//自动获取焦点
							DialogUtil.assignEditTextFocus(
									finalContext, 
									finalEditText,
									finalContainerOptionScroll);
						}
					};

					if (StringUtil.isEmpty(inputText))
					{
						DialogUtil.showAlertDialog(
								false,
								context,
								LanguageContent.getText("Survey_Msg7"),
								new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, clicks);
						return false;
					} 
					
					DataInfo optionDataInfo = new DataInfo(); 
					optionDataInfo.setCode(rankInfo.getCode());
					optionDataInfo.setAllCode(rankInfo.getAllCode());
					
					OtherDataInfo otherDataInfo = new OtherDataInfo();

					/*
					 * 如果有输入值的正则表达式判断
					 */
					if (rankingOptionInfo.getInputValueRegex() != null && !"".equals(rankingOptionInfo.getInputValueRegex()))
					{
						switch (rankingOptionInfo.getInputValueType())
						{
							case Numeric:
								
								// Numeric input must match the pattern before it is parsed with
								// Double.parseDouble and stored as a Real value.
								if (StringUtil.isVerifySucc(rankingOptionInfo.getInputValueRegex(), inputText) == false)
								{
									DialogUtil.showAlertDialog(
											false,
											context,
											LanguageContent.getText("survey_Msg28"),
											new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, clicks);
									return false;
								}
								
								optionDataInfo
										.setValueType(OtherDataValueType.Real);

								double numValue =  Double.parseDouble(inputText);
								otherDataInfo.setNumericValue(numValue);
								optionDataInfo.setOtherData(otherDataInfo);
								break; 
							case Date:
								
								// An empty result from isVerifyDateSucc is treated as a failed
								// match. Any other result replaces the typed text and is stored as
								// a DateTime value.
								String dateValueStr = StringUtil.isVerifyDateSucc(rankingOptionInfo.getInputValueRegex(),inputText);
								if ("".equals(dateValueStr))
								{
									DialogUtil.showAlertDialog(
											false,
											context,
											LanguageContent.getText("survey_Msg28"),
											new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, clicks);
									return false;
								}
								
								optionDataInfo
										.setValueType(OtherDataValueType.DateTime);

								inputText = dateValueStr;
								otherDataInfo.setTextValue(inputText);
								optionDataInfo.setOtherData(otherDataInfo); 
								break;
							default:
								 
								if (StringUtil.isVerifySucc(rankingOptionInfo.getInputValueRegex(), inputText) == false)
								{
									DialogUtil.showAlertDialog(
											false,
											context,
											LanguageContent.getText("survey_Msg28"),
											new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, clicks);
									return false;
								}
								
								optionDataInfo
								.setValueType(OtherDataValueType.Text);

								otherDataInfo.setTextValue(inputText);
								
								optionDataInfo.setOtherData(otherDataInfo);
								break;
						}
					}
					else
					{
						optionDataInfo.setValueType(OtherDataValueType.Text);
						otherDataInfo.setTextValue(inputText);
						
						optionDataInfo.setOtherData(otherDataInfo);
					}
					
					optionDataInfo.setQuestionId(questionId);
					optionDataInfo.setRespId(QuestionManager.respId);
					optionDataInfo.setOptionId(rankingOptionInfo.getQuesOptionid());
					optionDataInfo.setTerminate(rankingOptionInfo.getTerminated());
					optionDataInfo.setJumpCode(rankingOptionInfo.getJump());
					
					// The open option's typed value gets its own row, added before the rank row
					// for the same option.
					datas.add(optionDataInfo);
				}
					
				//--answer dataInfo
				DataInfo answerDataInfo = new DataInfo();
				answerDataInfo.setQuestionId(rankInfo.getQuestionId());
				answerDataInfo.setRespId(QuestionManager.respId);
				answerDataInfo.setOptionId(rankingOptionInfo.getQuesOptionid());
				// The rank is the option's position in the selection list plus one, so the third
				// selected option is saved with the value "3".
				answerDataInfo.setValue(String.valueOf(selectOptions.indexOf(selectOption) + 1));
				answerDataInfo.setCode(rankInfo.getCode());
				answerDataInfo.setAllCode(rankInfo.getAllCode());
				answerDataInfo.setTerminate(rankingOptionInfo.getTerminated());
				answerDataInfo.setJumpCode(rankingOptionInfo.getJump());
				datas.add(answerDataInfo);
			}
			
			return true;
		} 
	}
		
	/**
	 * 保存答案
	 * @return 保存是否成功
	 */
	public boolean saveAnswer()
	{
		//删除xml中的相关信息
		if(XmlHelper.delXmlCode(QuestionManager.respId, rankInfo.getAllCode()))
		{
			Log.d("Single", "del xml code succ");
		}
		
		// Uses the list and the question stored by checkAnswer.
		return BRankingQuestion.getInstance().SaveData(QuestionManager.respId, questionId, datas, rankInfo);
	}
	
	/**
	 * 获取保存到XML-code的DataInfo对象
	 * @return DataInfo对象
	 */
	public List<DataInfo> getDataInfoList()
	{
		// Returns the list built by the last checkAnswer call. It is null before any call that got
		// a question, and empty for an optional question left unanswered.
		return datas;
	}
}
