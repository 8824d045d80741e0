/*
 * Shows a multiple-choice question and keeps the selected options consistent with exclusive
 * options. initial shows the first question text, applies the first Masking prelogic through
 * MultiQuestionController.mask and puts back group entries dropped by masking. It then orders the
 * options with OrderOptionGroup and adds one QuestOptionView per option that has text. onChange
 * updates selectOptions on every click. checkAnswer and saveAnswer pass their work to the one
 * controller instance made in onCreate.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.MultiQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.List;

public class MultiActivity extends BaseQuestionActivity implements View.OnClickListener, QuestOptionView.SelectChangeListener
{
	private LinearLayout multiquestion_lablelinear;
	
	private TextView questInstructionText;
	public MultiQuestionInfo multiInfo;
	public LinearLayout optionRadioBox;
	/**
	 * Options left after masking, plus any re-added group entries, in display order once sorted.
	 */
	private List<MultiOptionInfo> randomOptionList = null;
	
	/**
	 * Result of the first Masking logic; it stays null when no Masking logic exists and is passed
	 * to getMaskedList as is.
	 */
	private String[] maskedArray;
	private ScrollView containerOptionScroll;

	/**
	 * Created once in onCreate and kept across doRefreshView, so check and save use the same
	 * controller.
	 */
	private MultiQuestionController multiQuestionController = null;

    //存放选中的控件
    private  ArrayList<QuestOptionView> selectOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_quest_layout);
		multiQuestionController = new MultiQuestionController();
		selectOptions = new ArrayList<QuestOptionView>();
		initial();
        QuestionManager.addQuestionStack(this);
	}

	private void initial()
	{
		questInstructionText = (TextView) this.findViewById(R.id.question_instruction_text);
		optionRadioBox = (LinearLayout) this.findViewById(R.id.container_option_radio_group);
		multiquestion_lablelinear = (LinearLayout) this.findViewById(R.id.question_lablelinear);
		containerOptionScroll = (ScrollView) this.findViewById(R.id.container_option_scroll);
		multiInfo = (MultiQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
		// The question is also stored in the inherited Q_info.
		Q_info = multiInfo;
		if (multiInfo != null)
		{
			
				//题干
				List<QuestionTextInfo> questionTextInfoList = multiInfo.getQuestionTexts();
				
				if(questionTextInfoList != null 
						&& questionTextInfoList.size()>0 
						&& questionTextInfoList.get(0) != null)
				{
					this.addQuestionLabel(this, multiquestion_lablelinear, multiInfo.getQuestionTexts().get(0).getTextForMin());
					String instructionInfo = questionTextInfoList.get(0).getInstruction();
					if(!StringUtil.isEmpty(instructionInfo))
					{
						setTextAttr(questInstructionText, instructionInfo);
					}
				}
				else
				{
					multiquestion_lablelinear.setVisibility(View.GONE);

				}
			
			//masking
			ArrayList<Logic> logicList = multiInfo.getPrelogic();
			if( logicList != null)
			{
				for(Logic logic : logicList)
				{
					// Only the first Masking logic is applied because of the break.
					if(logic.getLogicType() == LogicType.Masking)
					{
						maskedArray = multiQuestionController.mask(logic.getLogicExp(), QuestionManager.respId);
						break ;
					}
				}
			}
			
			//选项
			List<MultiOptionInfo> list = multiInfo.getOptions();
			randomOptionList = (ArrayList) getMaskedList(maskedArray, list);
			// When getMaskedList returned a new list, every Group-type option from the full list
			// is appended to it, so group entries reach the ordering step.
			if (randomOptionList != list) {
				for (int i = 0; i < list.size(); i++) {
					Log.v("options.size ＝", Integer.toString(list.size()));
					Log.v("i", Integer.toString(i));
					MultiOptionInfo opt = list.get(i);
					if (opt.getType() == Type.Group) {
						randomOptionList.add(opt);
					}
				}
			}
			if(randomOptionList != null)
			{
				// If no options remain, the option container is hidden.
				if (randomOptionList.size() == 0)
				{
					optionRadioBox.setVisibility(View.GONE);
				}
				else
				{
					// Options are reordered by the question's group-order and option-order
					// settings before views are made.
					randomOptionList = (List<MultiOptionInfo>) OrderOptionGroup(randomOptionList, multiInfo.getOptionGroupOrder(), multiInfo.getOptionOrder());
					for (int i = 0; i < randomOptionList.size(); i++)
					{
						MultiOptionInfo multiOptionInfo = randomOptionList.get(i);
						// Only the first option text is checked; an option whose textForMin is
						// null gets no view.
						List<TextForMinInfo> textForMinList = multiOptionInfo.getOptionTexts().get(0).getTextForMin();
						if (textForMinList != null)
						{
							QuestOptionView myView = new QuestOptionView(this);
							// The view is set up with the inherited activityId and skinType.
							myView.init(multiInfo, multiOptionInfo, activityId , skinType);
							myView.setOnSelectChangeListener(this);
							optionRadioBox.addView(myView);
						}
					}
				}
			}
		}
	}

    @Override
    public void onChange(QuestOptionView touchedOptionView, boolean isSelect) {
        // Unchecking an option only removes it. Checking an exclusive option clears all others.
        // Checking a normal option clears any checked exclusive option.
        MultiOptionInfo touchedOptionView_optionInfo = (MultiOptionInfo)touchedOptionView.getBasicOptionInfo();
        //处理控件释放掉选中的
        if (!touchedOptionView.isCheckedFlag()) {
            selectOptions.remove(touchedOptionView);
        }
        else {
        	//触发控件为任一控件，将之前选中的排他释放
            if ( touchedOptionView_optionInfo.isExclusive()
                	&& touchedOptionView.isCheckedFlag()) {
            	// For example, with A and B checked, checking exclusive option X unchecks A and B
            	// and leaves selectOptions as [X].
            	for(QuestOptionView selectOption :selectOptions)
            	{
            		selectOption.unCheckedOption();
            	}
            	selectOptions.clear();
            	selectOptions.add(touchedOptionView);
                return;
            }
            // For example, with exclusive X checked, checking A adds A, then the scan unchecks X
            // and removes it, leaving [A].
            selectOptions.add(touchedOptionView);
            //触发控件为非任一，将之前的其他任一释放
            for (int i = 0; i < optionRadioBox.getChildCount(); i++) {
                // The cast holds because initial adds only QuestOptionView children to this
                // container.
                QuestOptionView tempOptionView = (QuestOptionView) optionRadioBox.getChildAt(i);
                MultiOptionInfo tempOptionInfo = (MultiOptionInfo)tempOptionView.getBasicOptionInfo();
                if (tempOptionInfo.isExclusive()
                        && tempOptionView.isCheckedFlag()) 
                {
                    tempOptionView.unCheckedOption();
                    selectOptions.remove(tempOptionView);
                }
            }


        }
    }

	@Override
	public void onClick(View v)
	{
		int ItemId = v.getId();
		if (ItemId == R.id.iv_back_head) {
			--QuestionManager.questionPointer;
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
        multiInfo = null;
		super.onDestroy();
	}
	/**
	 * 刷新控件状态
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.multi_quest_layout);
		// Old views are discarded by setContentView, so their selections are dropped before
		// initial rebuilds the views.
		selectOptions.clear();
		initial();
	}

	@Override
	protected boolean checkAnswer() {
		
		// The work-directory check runs first; if it fails, the controller is never consulted.
		boolean can = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
		
		if(!can)
			return false;
		
		
		// The controller validates against the currently selected views and gets the scroll view
		// along with them.
		return multiQuestionController.checkAnswer(this, multiInfo, selectOptions, containerOptionScroll);
	}

	@Override
	protected boolean saveAnswer() {
		// Saving relies on the same controller used by checkAnswer.
		return multiQuestionController.saveAnswer();
	}
	
	
	@Override
	protected boolean parseAndExecuteJson() 
	{
		// An empty jsonStr returns true at once. Otherwise the static context, question and the
		// controller's data list are set before parsing.
		boolean currentTimeIsFromSystem = StringUtil.isEmpty(jsonStr);
		if(!currentTimeIsFromSystem)
		{
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = this.multiInfo;
			LabelJsonExecutionUtils.datasInfo = this.multiQuestionController.getDataInfoList();
			currentTimeIsFromSystem =   LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return currentTimeIsFromSystem;
	}


}
