/*
 * Shows an information-only question: the labels and instruction of its first question text, with
 * no options. checkAnswer and saveAnswer always return true, so the screen passes straight
 * through. When the inherited jsonStr is non-empty, parseAndExecuteJson hands it to
 * LabelJsonExecutionUtils after setting that utility's static context and question.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.model.biz.InfoQuestionInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.StringUtil;

public class InfoQuestionActivity extends BaseQuestionActivity implements View.OnClickListener{

	private LinearLayout question_lablelinear;

	private TextView questInstructionText;
	
	public InfoQuestionInfo info_Q;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_question_layout);
		initial();
        QuestionManager.addQuestionStack(this);
	}
	
	private void initial()
	{
		questInstructionText = (TextView) this.findViewById(R.id.question_instruction_text);
        question_lablelinear = (LinearLayout) this.findViewById(R.id.question_lablelinear);//题干
        // Question read from the same intent key that the other question screens use.
        info_Q = (InfoQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
        Q_info = info_Q;
        	//题干
        	if(info_Q.getQuestionTexts() != null 
    				&& info_Q.getQuestionTexts().size()>0 
    				&& info_Q.getQuestionTexts().get(0) != null)
        	{
        		// An empty label list hides the label container, but addQuestionLabel is still
        		// called with that empty list.
        		if( info_Q.getQuestionTexts().get(0).getTextForMin().size() <= 0)
        		{
        			question_lablelinear.setVisibility(View.GONE);
        		}
        			this.addQuestionLabel(this, question_lablelinear,info_Q.getQuestionTexts().get(0).getTextForMin());
        		//问题的指示语
        		String instructionInfo = info_Q.getQuestionTexts().get(0).getInstruction();
        		// Only a non-empty instruction is applied; otherwise the instruction view keeps
        		// its layout text.
        		if(!"".equals(instructionInfo))
        		{
        			setTextAttr(questInstructionText, instructionInfo);
        		}
        	}
        	else
        	{
        		// Without a usable first question text, the label container is hidden and no
        		// instruction is set.
        		question_lablelinear.setVisibility(View.GONE);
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
        // The question reference is cleared as the activity is destroyed.
        info_Q = null;
		super.onDestroy();
	}
	/**
	 * 刷新控件状态
	 */
	@Override
	protected void doRefreshView() {
	}
	@Override
	protected boolean checkAnswer() {
		// No input exists, so validation always passes.
		return true;
	}
	@Override
	protected boolean saveAnswer() {
		return true;
	}
	

	@Override
	protected boolean parseAndExecuteJson() 
	{
		// An empty jsonStr returns true without running anything. Otherwise the static context and
		// question are set first, because the utility reads them during parsing, and its result is
		// returned.
		boolean currentTimeIsFromSystem = StringUtil.isEmpty(jsonStr);
		if(!currentTimeIsFromSystem)
		{
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = this.info_Q;
			currentTimeIsFromSystem =   LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return currentTimeIsFromSystem;
	}
}
