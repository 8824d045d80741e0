/*
 * Shows an error screen and lets the user leave the questionnaire. The integer "flag" extra picks
 * the message: 1 fills survey_ExceptionMessage1 with the "jumpCode" extra, 3 and 4 show fixed
 * texts, and any other value leaves the text view as laid out. Both the exit button and
 * checkAnswer call QuestionManager.pause. checkAnswer and saveAnswer return false, so the flow
 * never advances past this screen.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.QuestionManager;

public class ErroMessageActivity extends BaseQuestionActivity implements View.OnClickListener{

	public EndQuestionInfo end_Q;
	public TextView question_text;

    public Button exitBtn;
    private TextView runtime_error_tv;
    private Intent it;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erro_msg_layout);
		
		initial();
        QuestionManager.addQuestionStack(this);		
	}

	private void initial() {
		
		exitBtn = (Button) this.findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(this);

        runtime_error_tv=(TextView) this.findViewById(R.id.runtime_error_tv);

        it = getIntent();

        if(null != it)
        {
        	int flagErro = it.getIntExtra("flag", 2); //默认为2，不显示文本
        	if(flagErro == 1)
        	{
        		// The jump code is inserted into the localized message through
        		// LanguageContent.format.
        		String jumpCode = getIntent().getStringExtra("jumpCode");
                String jumpErro = LanguageContent.format(LanguageContent.getText("survey_ExceptionMessage1"), jumpCode);
                runtime_error_tv.setText(jumpErro);
        	}
        	else if(flagErro == 3)
        	{
        		String jumpErro = LanguageContent.getText("survey_ExceptionMessage12");
                runtime_error_tv.setText(jumpErro);
        	}
        	else if(flagErro ==4)
        	{
        		String jumpErro = LanguageContent.getText("jump_question_beforerror_str");
                runtime_error_tv.setText(jumpErro);
        	}
        	

        }   

	}

	
	@Override
	public void onClick(View v) {
		
		int ItemId = v.getId();
		if (ItemId == R.id.exit_btn) {

			
			// Exiting pauses the questionnaire instead of returning to a question.
			QuestionManager.pause();
		}

		
	}

	@Override
	protected boolean checkAnswer() {
		
		
		// Any attempt to go forward also pauses the questionnaire; returning false keeps the
		// question from being accepted.
		QuestionManager.pause();
		return false;
		
	}

	@Override
	protected boolean saveAnswer() {
		
		return false;
	}
	
	@Override
	protected void doRefreshView() {
		// Re-inflates the layout and rereads the intent, so the same message is shown again.
		setContentView(R.layout.erro_msg_layout);

		initial();
	}
	@Override
	protected boolean parseAndExecuteJson() {
		return true;
	}

}
