/*
 * Shows an open-text question with a single answer box: initial() reads the question object from
 * the launching intent, applies its default hint, password masking and input restriction to the
 * box, and draws the stem and instruction from the first text entry. Answer checking and saving go
 * through an OpenTextQuestionController, and parseAndExecuteJson hands the question and the
 * controller's data list to LabelJsonExecutionUtils.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.OpenTextQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.MatrixViewGenerator;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.ViewUtil;

import java.util.List;

public class OpenTextQuestionActivity extends BaseQuestionActivity 
implements View.OnClickListener{ 
	private LinearLayout question_lablelinear;
	private TextView questInstructionText;
	public EditText showAnswer_text;
	public OpentextQuestionInfo openTextQ;
	public Intent intent;
	public Bundle bundle;
	private OpenTextQuestionController openTextQuestionController=null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opentext_question_layout);
        
        openTextQuestionController = new OpenTextQuestionController(); 
        
        initial();        
        //把问题放入问题栈
 		QuestionManager.addQuestionStack(this);
    }
	private void initial() {
		question_lablelinear=(LinearLayout)findViewById(R.id.question_lablelinear);
		questInstructionText=(TextView)findViewById(R.id.question_instruction_text);
		showAnswer_text=(EditText)findViewById(R.id.show_answer_info_text);
		//Edit Text common set
		ViewUtil.setEditTextCommonAttr(showAnswer_text, this,"survey_inputboxclick.9.png",
				R.drawable.survey_inputbox,LanguageContent.getText("Survey_Msg7"));
		// Stored both here and in the base class field Q_info; when it is null the box keeps only
		// its common attributes and the stem is left as laid out.
		Q_info = openTextQ=(OpentextQuestionInfo)this.getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
		if(openTextQ!=null){
			//获取问卷需要显示默认显示内容
			String defaultView = openTextQ.getDefaultValue();//问卷默认显示的内容
			// The default value is shown only as a hint, not as entered text.
			if(defaultView != null && !"".equals(defaultView)){
				showAnswer_text.setHint(defaultView);
			}
			
			//密码设置
			boolean isPassword = openTextQ.getPassword();
			if(isPassword){
				// Masks the shown characters without changing the text that is entered.
				showAnswer_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			
			//判断限制内容设置
			if(openTextQ.getInputValueRegex() != null && !"".equals(openTextQ.getInputValueRegex())){
				MatrixViewGenerator.setOpenTextInputValueType(openTextQ.getInputValueType(), showAnswer_text);
			}

			List<QuestionTextInfo> questionTextInfoList = openTextQ.getQuestionTexts();
			// The stem and instruction come only from the first text entry; without one the stem
			// area is hidden.
			if(questionTextInfoList!=null && questionTextInfoList.size()>0 && questionTextInfoList.get(0)!=null){
				
				//拼接题干
				addQuestionLabel(this, question_lablelinear, openTextQ.getQuestionTexts()
						 .get(0).getTextForMin());
				
				// 拼接说明
				String instructionInfo = openTextQ.getQuestionTexts()
						.get(0).getInstruction();
				if (!StringUtil.isEmpty(instructionInfo)) {
					setTextAttr(questInstructionText,instructionInfo);
				}
				
			}else{
				question_lablelinear.setVisibility(View.GONE);//不显示题干
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled: it decrements the shared question pointer and then
		// closes this screen.
		int ItemId = v.getId();
		switch(ItemId){			
		case R.id.iv_back_head:		
			QuestionManager.questionPointer--;
			finish();
			break;
		}
	}

	@Override
	protected void doRefreshView() {
		// Re-inflating replaces every view, so initial() re-reads the intent and re-applies hint,
		// masking and input type to the new box.
		setContentView(R.layout.opentext_question_layout);
		initial();
	}
	
	@Override
	protected boolean checkAnswer() {
		//检查SD卡
		boolean checkResult = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
		// The controller validates the answer only when the work directory check passes.
		if (checkResult){
			checkResult = openTextQuestionController.checkAnswer(this,openTextQ,showAnswer_text);
		}
		return checkResult;
	}

	@Override
	protected boolean saveAnswer() {
		// Saving goes through the controller instance created in onCreate.
		return openTextQuestionController.saveAnswer();
	}
	
	@Override
	protected boolean parseAndExecuteJson() {
		// An empty jsonStr counts as success and nothing is executed.
		boolean result = StringUtil.isEmpty(jsonStr);
		if (!result) {
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = openTextQ;
			LabelJsonExecutionUtils.datasInfo = openTextQuestionController.getDataInfoList();
			result = LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return result;
	}
}
