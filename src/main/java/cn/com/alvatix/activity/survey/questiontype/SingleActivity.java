/*
 * Shows one single-choice question from the launching Intent. initial() builds the title and
 * instruction and drops options hidden by the first Masking prelogic, while keeping Group options.
 * It orders what is left with OrderOptionGroup and adds a QuestOptionView for each option that has
 * text content. onChange keeps only the most recently touched view in selectOptions, and
 * checkAnswer passes that list and the scroll view to SingleQuestionController.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.model.biz.SingleOptionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.SingleQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选题
 */
public class SingleActivity extends BaseQuestionActivity implements View.OnClickListener,QuestOptionView.SelectChangeListener{
	/*题目容器<Label>*/
	private LinearLayout question_lablelinear;

	/*题目指导语容器*/
	private TextView questInstructionText;
	
	/*选项容器*/
	private LinearLayout optionRadioBox;

	/*滚动组件*/
	private ScrollView containerOptionScroll;

	/*单选信息*/
	private SingleQuestionInfo  singleInfo;

	/*单选控制器*/
	private SingleQuestionController singleQuestionController = null;

	/**已隐藏的答案*/
	private String[] maskedArray ;
	
	/*已选中的选项*/
	private ArrayList<QuestOptionView> selectOptions; 
	
	/*最终选项集合*/
	private List<SingleOptionInfo> randomOptionList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_quest_layout);
		singleQuestionController = new SingleQuestionController();

		selectOptions = new ArrayList<QuestOptionView>();
		initial();
		QuestionManager.addQuestionStack(this);
	}

	/**
	 * 单选初始化
	 * */
	private void initial() {
		questInstructionText = (TextView)findViewById(R.id.question_instruction_text);
		optionRadioBox = (LinearLayout) findViewById(R.id.container_option_radio_group);
		question_lablelinear = (LinearLayout)findViewById(R.id.question_lablelinear);
		containerOptionScroll  = (ScrollView) findViewById(R.id.container_option_scroll);

		// A null extra skips the prelogic and builds no title or options.
		Q_info = singleInfo = (SingleQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");

		//逻辑 隐藏选项  
		ArrayList<Logic> prelogics = singleInfo != null ? singleInfo.getPrelogic() : null;
		if (prelogics != null) {
			for (Logic logic : prelogics) {
				if (logic.getLogicType() == LogicType.Masking) {
					// Only the first Masking logic is used; with none, maskedArray stays null.
					maskedArray = singleQuestionController.mask(logic.getLogicExp(),QuestionManager.respId);
					break;
				}
			}

		}

		if (singleInfo != null) {
			if (singleInfo.getQuestionTexts() != null && singleInfo.getQuestionTexts().size() > 0 &&
					singleInfo.getQuestionTexts().get(0) != null) {
				//添加标题
				addQuestionLabel(this, question_lablelinear,singleInfo.getQuestionTexts().get(0).getTextForMin());

				String instructionInfo =singleInfo.getQuestionTexts().get(0).getInstruction();
				if (!StringUtil.isEmpty(instructionInfo)) {
					setTextAttr(questInstructionText,instructionInfo);
				}
			} else {
				question_lablelinear.setVisibility(View.GONE);
			}
			List<SingleOptionInfo> optionList = singleInfo.getOptions();
			if(optionList != null && optionList.size() != 0)
			{
				//隐藏选项
				randomOptionList = (List<SingleOptionInfo>) getMaskedList(maskedArray, optionList);
				
				// This is an identity check. When getMaskedList returns a new list, every
				// Group-type option from the full list is appended to it, so the groups are still
				// there for OrderOptionGroup.
				if(randomOptionList != optionList){
					for(int i=0;i<optionList.size();i++){
						SingleOptionInfo opInfo = optionList.get(i);
						if(opInfo.getType() == Type.Group){
							randomOptionList.add(opInfo);
						}
					}
				}
				
				if(randomOptionList.size() == 0){
					optionRadioBox.setVisibility(View.GONE);
				}else{
					randomOptionList= (List<SingleOptionInfo>) OrderOptionGroup(randomOptionList,
							singleInfo.getOptionGroupOrder(), singleInfo.getOptionOrder());
					for (int i = 0; i < randomOptionList.size(); i++) {
						SingleOptionInfo singleOptionInfo = randomOptionList.get(i);
						List<TextForMinInfo> textForMin2 = singleOptionInfo.getOptionTexts().get(0).getTextForMin();

						// Options whose first text has no content list get no view and cannot be
						// chosen.
						if (textForMin2 != null) {
							QuestOptionView myView = new QuestOptionView(this);
							myView.init(singleInfo,singleOptionInfo,activityId,skinType);
							myView.setOnSelectChangeListener(this);
							optionRadioBox.addView(myView);
						}
					}
				}
			}
		}
	}

	@Override
	public void onChange(QuestOptionView touchedOptionView,boolean isSelect) {
		for(QuestOptionView hasAnswerOptionView: selectOptions){
			hasAnswerOptionView.unCheckedOption();
		}
		selectOptions.clear();
		selectOptions.add(touchedOptionView);
	}
	
	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		if (ItemId == R.id.iv_back_head) {
			// The shared pointer steps back before this screen closes.
			QuestionManager.questionPointer--;
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.single_quest_layout);
		// The old views are thrown away with the layout, so stale entries must go before initial()
		// builds new ones.
		selectOptions.clear();
		initial();
	}
	/*
     * 答案验证
     */
	@Override
	protected boolean checkAnswer() {
		boolean bo = false;
		// If the work-directory check fails, the controller is never asked and false is returned.
		boolean checkwd = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
		if(checkwd)
		{
			bo = singleQuestionController.checkAnswer(this, singleInfo, selectOptions, containerOptionScroll);	 
		}

		return bo;
	}
	/**
	 * 保存答案
	 * @return boolean
	 */
	@Override
	protected boolean saveAnswer() {
		return singleQuestionController.saveAnswer();
	}
	/**
	 * 答案验证通过之后 解析执行json
	 */
	@Override
	protected boolean parseAndExecuteJson() {
		
		// An empty jsonStr counts as success and runs nothing. Otherwise the static fields are
		// assigned for this question before the parse.
		boolean result = StringUtil.isEmpty(jsonStr);
		if(!result){
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = singleInfo;
			LabelJsonExecutionUtils.datasInfo = singleQuestionController.getDataInfoList();
			result =  LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return result;
	}
}
