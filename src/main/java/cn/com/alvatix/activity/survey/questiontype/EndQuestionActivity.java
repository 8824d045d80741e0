/*
 * Shows the survey's closing screen, then either ends the session or offers to upload the
 * respondent's data. initial reads the end question from the intent and loads the respondent
 * record. It shows the labels of the end-logic entry whose status matches the respondent's, and it
 * builds the yes/no upload dialog. saveAnswer records the end time, then deletes the project and
 * pauses, or shows that dialog. Choosing "yes" starts a FileUpload thread, which onPause stops
 * through a static flag and an interrupt.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.model.biz.api.TextForEndLogicInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.EndLogicInfo;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.ProjectBasic;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.FileUpload;
import cn.com.alvatix.util.UtilsMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;

public class EndQuestionActivity extends BaseQuestionActivity implements View.OnClickListener
{
	/**
	 * End question taken from the intent; initial also stores it in the inherited Q_info.
	 */
	public EndQuestionInfo end_Q;
	public TextView question_text;
	/**
	 * Set only when the "yes" upload button is pressed; onPause uses it to stop the upload and
	 * then clears it.
	 */
	private FileUpload fileUploadThread;
	private LinearLayout question_lablelinear;

	/**
	 * Respondent record loaded in initial; its status picks the labels shown and the branch taken
	 * in saveAnswer, so initial must run before saveAnswer.
	 */
	private MFRespondent response;
	/**
	 * Built in initial, shown by saveAnswer, dismissed by the "no" button and onDestroy.
	 */
	private Dialog uploadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_question_layout);
		initial();
		QuestionManager.addQuestionStack(this);
	}

	private void initial()
	{
		question_lablelinear = (LinearLayout) this.findViewById(R.id.question_lablelinear);
		
		//lable的肯定按钮监听
				View.OnClickListener[] clickListener = new View.OnClickListener[1];
				clickListener[0] = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QuestionManager.pause();
					}
				};

				//lables的双监听
				View.OnClickListener[] clickListeners = new View.OnClickListener[2];
				clickListeners[0] = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets the static stop flag, which onPause sets to true before
						// interrupting, so each new upload thread starts with it cleared.
						FileUpload.isStopCurrentThread = false;
						fileUploadThread = new FileUpload(EndQuestionActivity.this, QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
						fileUploadThread.start();
					}
				};
				clickListeners[1] = new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						// Declining closes the upload dialog and shows a notice whose button then
						// pauses the questionnaire.
						uploadDialog.dismiss();
						DialogUtil.showAlertDialog(false,EndQuestionActivity.this ,LanguageContent.getText("survey_Msg18"), new String[]{LanguageContent.getText("survey_ButtonIknow")}, clickListener);
					}
				};
				// An exception while building the dialog is only printed.
				try{
					//lables的对话框
					uploadDialog= DialogUtil.get2ButtonAlertDialog(EndQuestionActivity.this, LanguageContent.getText("Survey_Msg10"),new String[]{LanguageContent.getText("Survey_ButtonYes"),LanguageContent.getText("Survey_ButtonNO")}, clickListeners);
				}catch(Exception e)
				{
					e.printStackTrace();
				}


		end_Q = (EndQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
		Q_info = end_Q;
		// Respondent is looked up by project id, respondent id and the order id from
		// SurveyActivity.
		response = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
		// 根据受访状态判断相应的知晓内容部分内容的显示
		List<EndLogicInfo> logicInfos = end_Q.getEndQuestionPropertys();
		EndLogicInfo r_endLogicInfo = null;
		
		// Enum names are compared and the loop never breaks, so the last matching entry wins. For
		// example, with two entries for Complete, the second one's labels are used.
		for (EndLogicInfo endLogicInfo : logicInfos)
		{
			if (response.getRespStatus().name().equals(endLogicInfo.getRespStatus().name()))
			{
				r_endLogicInfo = endLogicInfo;
			}
		}
		
		// If no entry matches the respondent's status, no labels are added.
		if (r_endLogicInfo != null) // 显示对应知晓内容
		{
		//显示language
			List<TextForEndLogicInfo> textForEnds = r_endLogicInfo.getTexts();
			for (TextForEndLogicInfo textForEndLogicInfo : textForEnds)
			{
				// Only texts whose language code matches LANGUAGE_CODE_CN are shown; every
				// matching text adds its labels.
				if (SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN == textForEndLogicInfo.getLanguageCode())
				{
					ArrayList<TextForMinInfo> lables = textForEndLogicInfo.getTextForMin();
					this.addQuestionLabel(this, question_lablelinear, lables);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		int ItemId = v.getId();
		if (ItemId == R.id.iv_back_head) {

			// Steps the shared question pointer back before finishing, so the previous question
			// becomes current again.
			--QuestionManager.questionPointer;
			finish();
		}
	}

	@Override
	protected boolean checkAnswer() {
		// The closing screen has no answer to validate.
		return true;
	}

	@Override
	protected boolean saveAnswer()
	{
		// For a respondent id of 999, the session only pauses: no end time is written, nothing is
		// deleted and no upload is offered.
		if (QuestionManager.respId == 999L) {
			QuestionManager.pause();
		} else {
			ProjectBasic projectInfo = null;
			// Without a project in memory, the project basics are read back from the serialized
			// project file.
			if (QuestionManager.project == null) {
				projectInfo = FileTools.deProjectSerializ(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId()).getProjectBasic();
			} else {
				projectInfo = QuestionManager.project.getProjectBasic();
			}
			MFProject mfProject = ManageFileManager.getManageFileManager().getProjectByPjid(QuestionManager.pjId);
			ArrayList<RespondentStatus> uploadRespStus = projectInfo.getAllowUploads();
			ManageFileManager manageFileManager = ManageFileManager.getManageFileManager();
			// The end time is written before branching, so it is stored even when the project is
			// deleted right after.
			manageFileManager.updateRespondentEndTime(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId(),UtilsMethods.sdf2.format(new Date()));
			// InComplete is tested first, so it always deletes, even if the allow list contains
			// InComplete.
			if (response.getRespStatus() == RespondentStatus.InComplete) {
				// 删除该项目
				manageFileManager.deleteProject(mfProject, false);
				QuestionManager.pause();
			} else if (response.getRespStatus() == RespondentStatus.Complete || uploadRespStus.indexOf(response.getRespStatus()) != -1)// 判断是否上传
			{
				//弹出是否上传的对话框
				uploadDialog.show();
			} else {
				// 删除该项目
				manageFileManager.deleteProject(mfProject, false);
				QuestionManager.pause();
			}
		}
		// Every branch returns false; moving on is left to the dialog buttons or to
		// QuestionManager.pause.
		return false;
	}

	@Override
	protected void onPause()
	{
		// Sets the stop flag, interrupts the thread and drops the reference, so the next "yes"
		// creates a fresh thread.
		if (fileUploadThread != null)
		{
			FileUpload.isStopCurrentThread = true;
			fileUploadThread.interrupt();
			fileUploadThread = null;
		}
		super.onPause();

	}

	@Override
	protected void onDestroy()
	{
        uploadDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void doRefreshView() {
		// Re-inflates the layout and reruns initial, which builds a new dialog and reloads the
		// respondent.
		setContentView(R.layout.end_question_layout);

		initial();
	}

	@Override
	protected boolean parseAndExecuteJson() {
		// This screen runs no label JSON.
		return true;
	}

}
