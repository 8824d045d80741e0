/*
 * Home screen with entries for starting a survey, listing incomplete responses and listing
 * complete ones. Each onResume rebuilds both response lists from ManageFileManager and shows their
 * respondent counts as badges. The incomplete list holds respondents whose sequence code is still
 * ScInit. The complete list holds respondents whose status matches one of the project's
 * allow-upload statuses and whose data file exists and is non-empty. Clicking an entry hands the
 * current lists to the target activity through its static fields, or shows a toast when there is
 * nothing to list.
 */
package cn.com.alvatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.base.BaseActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.activity.setting.SettingActivity;
import cn.com.alvatix.skin.SkinChangedListenerController;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.MyHeadRelativeLayout;
import cn.com.alvatix.view.SurveyHomeItemView;

import java.io.File;
import java.util.ArrayList;

public class SurveyHomeActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**头部内容开始*/
	public MyHeadRelativeLayout title_layout;
	private ImageView iv_back_head;
	public TextView tv_head_title;
	/**
	 * Read once in onCreate; when false, findViews shows the settings icon and hides the back
	 * icon.
	 */
	private boolean is_combine_app = false;// 开关 true-------作为一个整体APP，
				// false---------作为一个独立的APP;
	/**调查开始*/
	public SurveyHomeItemView surveyhome_survey;
	/**未完成*/
	public SurveyHomeItemView incomplete_rela;
	/**已完成*/
	public SurveyHomeItemView complete_rela;
	/**demo调查*/
	public SurveyHomeItemView demoSurvey_rela;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surveyhome);
		// Must run before findViews, which uses it to choose the header icons.
		is_combine_app = SharedPreferencesUtilSurvey.getAppCombineProperity();
		findViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every return to this screen, so the badges follow deletions or completions
		// done in other activities.
		setValues();
	}

	private void findViews() {
		title_layout = (MyHeadRelativeLayout) findViewById(R.id.survey_title_layout);
		SkinChangedListenerController.addListener(title_layout);
		iv_back_head=(ImageView) findViewById(R.id.iv_back_head);
		iv_back_head.setOnClickListener(this);
		if(!is_combine_app){
			ImageView lang_setting_icon=(ImageView) findViewById(R.id.setting_img_icon);
			lang_setting_icon.setVisibility(View.VISIBLE);
			lang_setting_icon.setOnClickListener(this);
			iv_back_head.setVisibility(View.GONE);
		}
			
		
		/**调查条目开始*/
		surveyhome_survey = (SurveyHomeItemView) findViewById(R.id.surveyhome_survey);
		surveyhome_survey.setOnClickListener(this);
		/**未完成问卷*/
		incomplete_rela = (SurveyHomeItemView) findViewById(R.id.incomplete_rela);
		incomplete_rela.setOnClickListener(this);
		/**已完成*/
		complete_rela = (SurveyHomeItemView) findViewById(R.id.complete_rela);
		complete_rela.setOnClickListener(this);
		
		tv_head_title=(TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText(LanguageContent.getText("Home_Survey"));
			
	}
	
	
	private void setValues() {
		incompleteResponses = getIncompleteList();
		// The badge counts respondents across all groups, not the number of project groups.
		incomplete_rela.setMsgCount(getItemCount(incompleteResponses));

		completeResponses = getCompleteList();
		completeResponsesSize = getItemCount(completeResponses);
		complete_rela.setMsgCount(completeResponsesSize);
	}

	/**
	 * Sums the sizes of the inner lists: groups of 2 and 3 give 5, and a null list gives 0.
	 */
	private int getItemCount(ArrayList<ArrayList<MFRespondent>> responses) {

		int i = 0;
		if (responses != null) {
			for (ArrayList<MFRespondent> list : responses) {
				i += list.size();
			}
		}
		return i;
	}
	private ArrayList<ArrayList<MFRespondent>> incompleteResponses;
	private ArrayList<ArrayList<MFRespondent>> completeResponses;
	/**
	 * Kept so CompleteListActivity receives the respondent total along with the list.
	 */
	private int completeResponsesSize;

	private ArrayList<ArrayList<MFRespondent>> getIncompleteList() {
		
		ManageFileManager manageFileManager = ManageFileManager
				.getManageFileManager();
		ArrayList<MFProject> projects = manageFileManager.getProjects();
		// Stays null when there are no projects; otherwise it holds only non-empty groups.
		ArrayList<ArrayList<MFRespondent>> incompletelist = null;
		if (projects != null && projects.size() > 0) {
			incompletelist = new ArrayList<ArrayList<MFRespondent>>();
			for (MFProject project : projects) {
				// Project id 999 is skipped in both list builders.
				if (project.getPjId() == 999) {
					continue;
				}
				ArrayList<MFSequenceCode> sequenceCodes = manageFileManager
						.getSequenceCodesByPjid(project.getPjId());
				ArrayList<MFRespondent> inCompleteManageFileResponses = new ArrayList<MFRespondent>();
				if (sequenceCodes != null && sequenceCodes.size() > 0) {
					for (MFSequenceCode sequenceCode : sequenceCodes) {
						// Only ScInit codes count as incomplete, and each one is resolved to its
						// respondent.
						if (sequenceCode.getStatus() == ManageFileSCStatus.ScInit) {

							MFRespondent respondent = manageFileManager
									.getRespondentBySc(sequenceCode.getCode());
							inCompleteManageFileResponses.add(respondent);
						}
					}
					// Empty groups are never added, so each group holds at least one entry.
					if (inCompleteManageFileResponses != null
							&& inCompleteManageFileResponses.size() > 0) {
						incompletelist.add(inCompleteManageFileResponses);
					}

				}
			}
		}
		return incompletelist;
	}
	
	private ArrayList<ArrayList<MFRespondent>> getCompleteList() {
		ManageFileManager manageFileManager = ManageFileManager
				.getManageFileManager();
		ArrayList<ArrayList<MFRespondent>> allCompleteResponses = null;
		ArrayList<MFProject> projects = manageFileManager.getProjects();
		if (projects != null && projects.size() > 0) {
			allCompleteResponses = new ArrayList<ArrayList<MFRespondent>>();
			for (MFProject project : projects) {
				if (project.getPjId() == 999) {
					continue;
				}
				ArrayList<MFAllowUploadStatus> allowStatusList = manageFileManager.getAllowUploadStatusByPjid(project.getPjId());
				ArrayList<MFRespondent> respondents = manageFileManager
						.getRespondentList(project.getPjId());
				ArrayList<MFRespondent> completeRespondentInproject = new ArrayList<MFRespondent>();
				if (respondents != null) {
					for (MFRespondent response : respondents) {
						// Example: a respondent whose status is not InComplete and equals one of
						// the project's allow-upload statuses is added only if the file at its
						// data path exists with length above 0.
						if (response.getRespStatus() != RespondentStatus.InComplete) {
							for(MFAllowUploadStatus allowStatus : allowStatusList){
								if (allowStatus.getRespStatus() == response.getRespStatus()) {
									File file = new File(response.getRespDataPath());
									if (file.exists() && file.length()>0) {
										completeRespondentInproject.add(response);
									}
								}
							}
							
						}
					}
					if (completeRespondentInproject != null
							&& completeRespondentInproject.size() > 0) {
						allCompleteResponses.add(completeRespondentInproject);
					}
				}
			}
		}
		return allCompleteResponses;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.surveyhome);
		// Only rebinds the views; the badge counts are set by setValues when onResume runs.
		findViews();
		
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (R.id.setting_img_icon == id){
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			
		}else if (R.id.iv_back_head == id) {
			finish();
		}
		/** 调查 */
		else if (id == R.id.surveyhome_survey) {
			intent = new Intent(this, SurveyActivity.class);
			startActivity(intent);
		}

		/** 未完成 */
		else if (id == R.id.incomplete_rela) {
			intent = new Intent(this, IncompleteListActivity.class);
			// The emptiness test looks at the number of project groups; since empty groups are
			// never added, it also means no respondents.
			if (incompleteResponses == null || incompleteResponses.size()<=0) {
					ShowToastCenterUtil.showToastText(this,LanguageContent.getText("Survey_Msg5"));
					return ;
			}
			IncompleteListActivity.allResponse = incompleteResponses;
			startActivity(intent);
		}

		else if (id == R.id.complete_rela) {
			intent = new Intent(this, CompleteListActivity.class);
			if (completeResponses == null || completeResponses.size()<=0) {
					ShowToastCenterUtil.showToastText(this,LanguageContent.getText("Survey_Msg4"));
					return ;
			}
			// Both static fields are set before startActivity so the target can read them in its
			// onCreate.
			CompleteListActivity.allResponse = completeResponses;
			CompleteListActivity.completeResponsesSize = completeResponsesSize;
			startActivity(intent);
		}	
	}


	

	private static boolean introducShowed = false;
	
}
