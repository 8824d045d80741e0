/*
 * Shows a question answered by scanning a code, with the label and instruction taken from the
 * question info in the intent. The button starts the capture screen through the shared
 * BaseViewActivity context. The scan result comes back to myOnActivityResult, which writes it into
 * show_result and changes the button to its scan-again text. Checking and saving first call the
 * work-directory check and return false if it fails; otherwise the controller gets the question
 * info and the result view.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.EncodeQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.ViewUtil;

import com.google.zxing.client.android.activcity.CaptureActivity;

import java.util.List;

public final class EncodeQuestionActivity extends BaseQuestionActivity
{
	public TextView show_result;
	public EncodeQuestionInfo encodeQInfo;
	private Button btn_encode_EncodeButton_Again_Title;
	private EncodeQuestionController encodeQController = null;
	public TextView questInstructionText;
	private LinearLayout question_lablelinear;
	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// Keeps the screen on while this question is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.encode_question_layout);
		QuestionManager.addQuestionStack(this);
		initial();
		encodeQController = new EncodeQuestionController();
	}
	
	private void initial(){
		questInstructionText = (TextView)findViewById(R.id.question_instruction_text);
		question_lablelinear = (LinearLayout)findViewById(R.id.question_lablelinear);
	    show_result = (TextView)findViewById(R.id.show_result);
	    btn_encode_EncodeButton_Again_Title = (Button) findViewById(R.id.btn_encode_EncodeButton_Again_Title);
	    ViewUtil.setButtonDrawableLeftSelector(btn_encode_EncodeButton_Again_Title, this, "survey_cameraclick_btn.png",R.drawable.survey_camera_btn);
	    btn_encode_EncodeButton_Again_Title.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				goCapture();				
			}
		});
	    
	    // Q_info gives the base class the same question object.
	    encodeQInfo = (EncodeQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
	    Q_info = encodeQInfo;
	    
	    if (encodeQInfo != null)	// 必须有问题
		{
			List<QuestionTextInfo> questionTextInfoList = encodeQInfo.getQuestionTexts();
	    	if(questionTextInfoList != null && questionTextInfoList.size() > 0 
	    			&& questionTextInfoList.get(0) != null)	// 问题，指导语
			{
				QuestionTextInfo qti = questionTextInfoList.get(0);
				addQuestionLabel(this, question_lablelinear, qti.getTextForMin());
				String instructionInfo = qti.getInstruction();
	        	if(!StringUtil.isEmpty(instructionInfo))
	            {
	        		setTextAttr(questInstructionText, instructionInfo);
				}
			}
	    	else
	    	{
	        	question_lablelinear.setVisibility(View.GONE);
	    	}
		}
	}
			
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}
		
	@Override
	protected boolean checkAnswer()
	{
		// The controller is reached only when the work-directory check passes.
		if(SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)){
			return encodeQController.checkAnswer(this, encodeQInfo, show_result);
		}
		return false;
	}
	
	@Override
	protected boolean saveAnswer()
	{
		if(SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)){
			return encodeQController.saveAnswer(this, encodeQInfo, show_result);
		}
		return false;
	}
	
	// 进入编码问题，点击再次扫描按钮，转到摄像空间和扫描界面进行编码
	private void goCapture()
	{
		// The capture screen is started from the shared context, not from this activity. This
		// activity is stored as curQuestionActivity first, and request code 0 matches the check in
		// myOnActivityResult.
		BaseViewActivity context = BaseViewActivity.context;
		Intent intent = new Intent(this, CaptureActivity.class);
		// The question's type goes to the capture screen as CaptureType.
		intent.putExtra("CaptureType", encodeQInfo.getType());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		context.curQuestionActivity = this;
		context.startActivityForResult(intent, 0);
	}
	
	@Override
	protected void myOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful request 0 changes the views; every result still goes to the base
		// class.
		if (requestCode == 0 && resultCode == RESULT_OK)	// 扫描成功后
		{			
			// The scanned text is read from the "result" extra.
			show_result.setText(data.getStringExtra("result"));
			btn_encode_EncodeButton_Again_Title.setText(LanguageContent.getText("EncodeButton_Again_Title"));
		}
		super.myOnActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void doRefreshView() {
    	// The views are found again, so text shown in the old result view is not copied to the new
    	// one.
    	setContentView(R.layout.encode_question_layout);
    	initial();
    }

	@Override
	protected boolean parseAndExecuteJson() {
		// There is no JSON step for this question; it always reports success.
		return true;
	}
}
