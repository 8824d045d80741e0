/*
 * Shows the survey home screen with four tiles (new surveys, incomplete responses, complete
 * responses and a demo), each with a count badge. Counts are recomputed in onResume: the
 * new-survey count comes from NewSurveyListManager's static list, and the other two are built from
 * ManageFileManager's projects, sequence codes and respondents, grouped into one list per project.
 * Clicking a tile opens the matching screen, handing the grouped lists over through static fields
 * of the target activities, or shows a message when there is nothing to open. The tile views are
 * static so the network callback can update the new-survey badge.
 */
package cn.com.alvatix.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.CompleteListActivity;
import cn.com.alvatix.activity.IncompleteListActivity;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.survey.questiontype.SurveyDemoActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.SurveyHomeItemView;

import java.io.File;
import java.util.ArrayList;

public class SocialSpaceSurveyHomeActivity extends SocialBaseActivity implements View.OnClickListener {

    private ImageView iv_back_head;
    /**
     * Static so NewSurveyListManager can set the new-survey count from its callback; they point at
     * the views of the last instance that ran findViews.
     */
    public static SurveyHomeItemView surveyhome_survey, incomplete_rela, complete_rela, demoSurvey_rela;
    public TextView tv_head_title, demo_text, newSurveyText, incomplete_text, complete_text;
    /**
     * One inner list per project; filled in setValues and handed to the list screens on click.
     */
    private ArrayList<ArrayList<MFRespondent>> incompleteResponses;
    private ArrayList<ArrayList<MFRespondent>> completeResponses;
    private Intent intent;
    /**
     * Total respondents across completeResponses, kept so it can be passed to CompleteListActivity
     * along with the list.
     */
    private int completeResponsesSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surveyhome);
        findViews();
    }

    @Override
    protected void onResume() {
        // Recomputes every badge each time the screen comes to the front, so counts follow
        // responses finished or surveys fetched while it was hidden.
        setValues();
        super.onResume();
    }

    /**
     * Must run after setContentView and again after any re-inflation, since the static tile fields
     * would otherwise keep views from the old layout.
     */
    private void findViews() {
        iv_back_head = (ImageView) findViewById(R.id.iv_back_head);
        iv_back_head.setVisibility(View.GONE);
        surveyhome_survey = (SurveyHomeItemView) findViewById(R.id.surveyhome_survey);
        surveyhome_survey.setOnClickListener(this);
        incomplete_rela = (SurveyHomeItemView) findViewById(R.id.incomplete_rela);
        incomplete_rela.setOnClickListener(this);
        complete_rela = (SurveyHomeItemView) findViewById(R.id.complete_rela);
        complete_rela.setOnClickListener(this);
        demoSurvey_rela = (SurveyHomeItemView) findViewById(R.id.demoSurvey_rela);
        demoSurvey_rela.setOnClickListener(this);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setText(LanguageContent.getText("Home_Survey"));
    }

    private void setValues() {
        // A null list leaves the new-survey badge at its current value instead of setting zero.
        if (NewSurveyListManager.surveyModelList != null) {
            int count = NewSurveyListManager.surveyModelList.size();
            surveyhome_survey.setMsgCount(count);
        }
        incompleteResponses = getIncompleteList();
        incomplete_rela.setMsgCount(getItemCount(incompleteResponses));
        completeResponses = getCompleteList();
        completeResponsesSize = getItemCount(completeResponses);
        complete_rela.setMsgCount(completeResponsesSize);
    }

    /**
     * Sums the inner list sizes; e.g. [[a, b], [c]] gives 3, and null gives 0.
     */
    private int getItemCount(ArrayList<ArrayList<MFRespondent>> incompleteResponses) {
        int i = 0;
        if (incompleteResponses != null) {
            for (ArrayList<MFRespondent> arrayList : incompleteResponses) {
                i += arrayList.size();
            }
        }
        return i;
    }

    /**
     * Gathers, for each project except id 999, the respondents of sequence codes still in ScInit
     * status. Returns null when there are no projects and leaves out projects with no such codes,
     * so the outer size counts projects, not respondents.
     */
    private ArrayList<ArrayList<MFRespondent>> getIncompleteList() {
        ArrayList<ArrayList<MFRespondent>> incompletelist = null;
        ManageFileManager manageFileManager = ManageFileManager
                .getManageFileManager();
        ArrayList<MFProject> projectList = manageFileManager.getProjects();
        if (projectList != null && projectList.size() > 0) {
            incompletelist = new ArrayList<ArrayList<MFRespondent>>();
            for (MFProject project : projectList) {
                if (project.getPjId() != 999) {
                    ArrayList<MFSequenceCode> sequenceCodes = manageFileManager
                            .getSequenceCodesByPjid(project.getPjId());
                    ArrayList<MFRespondent> inCompleteManageFileResponses = new ArrayList<MFRespondent>();
                    if (sequenceCodes != null && sequenceCodes.size() > 0) {
                        for (MFSequenceCode sequenceCode : sequenceCodes) {
                            if (sequenceCode.getStatus() == ManageFileSCStatus.ScInit) {
                                MFRespondent respondent = manageFileManager
                                        .getRespondentBySc(sequenceCode.getCode());
                                inCompleteManageFileResponses.add(respondent);
                            }
                        }
                        if (inCompleteManageFileResponses != null
                                && inCompleteManageFileResponses.size() > 0) {
                            incompletelist.add(inCompleteManageFileResponses);
                        }
                    }
                }
            }
        }
        return incompletelist;

    }

    /**
     * Collects, for each project except id 999, respondents that are not InComplete, whose status
     * appears in that project's allow-upload list and whose data file exists and is non-empty.
     * Returns null when there are no projects; projects with no matches are left out.
     */
    private ArrayList<ArrayList<MFRespondent>> getCompleteList() {
        ManageFileManager manageFileManager = ManageFileManager
                .getManageFileManager();
        ArrayList<ArrayList<MFRespondent>> allCompleteResponses = null;
        ArrayList<MFProject> projects = manageFileManager.getProjects();
        if (projects != null && projects.size() > 0) {
            allCompleteResponses = new ArrayList<ArrayList<MFRespondent>>();

            for (MFProject project : projects) {
                if (project.getPjId() != 999) {
                    ArrayList<MFAllowUploadStatus> allowStatusList = manageFileManager
                            .getAllowUploadStatusByPjid(project.getPjId());
                    ArrayList<MFRespondent> respondents = manageFileManager
                            .getRespondentList(project.getPjId());

                    ArrayList<MFRespondent> completeRespondentInproject = new ArrayList<MFRespondent>();
                    if (respondents != null) {
                        // keep respondents whose status allows upload and whose data file is non-empty
                        for (MFRespondent response : respondents) {
                            if (response.getRespStatus() != RespondentStatus.InComplete) {
                                // A respondent is added once for each allow-upload entry matching
                                // its status, so a status repeated in that list would add it more
                                // than once.
                                for (MFAllowUploadStatus allowStatus : allowStatusList) {
                                    if (allowStatus.getRespStatus() == response.getRespStatus()) {
                                        // The file check runs only after a status match, so a
                                        // response marked done but with a missing or zero-length
                                        // data file is not counted.
                                        File file = new File(response.getRespDataPath());
                                        if (file.exists() && file.length() > 0) {
                                            completeRespondentInproject.add(response);
                                        }
                                    }
                                }
                            }
                        }
                        if (completeRespondentInproject != null && completeRespondentInproject.size() > 0) {
                            allCompleteResponses.add(completeRespondentInproject);
                        }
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
        findViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surveyhome_survey:
                // With stored login info the tile opens the new-survey list, or an alert when that
                // list is null or empty; without login info it opens SurveyActivity instead.
                UserFullInfo userFullInfo = SharedPreferencesUtil.getLoginedUserInfo(this);
                if (userFullInfo != null) {
                    if (NewSurveyListManager.surveyModelList != null && NewSurveyListManager.surveyModelList.size() > 0) {
                        intent = new Intent(this, NewSurveyListActivity.class);
                        startActivity(intent);
                    } else {
                        DialogUtil.getAlertDialog(this, LanguageContent.getText("Project_SurveyMsg"), new String[]{
                                LanguageContent.getText("survey_ButtonIknow")}, null).show();
                    }

                } else {
                    intent = new Intent(this, SurveyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.incomplete_rela:
                intent = new Intent(this, IncompleteListActivity.class);
                // The list is passed through IncompleteListActivity's static field before
                // startActivity so the target can read it; a null or empty list shows a toast and
                // opens nothing.
                if (incompleteResponses != null && incompleteResponses.size() > 0) {
                    IncompleteListActivity.allResponse = incompleteResponses;
                    startActivity(intent);
                } else {
                    ShowToastCenterUtil.showToastText(SocialSpaceSurveyHomeActivity.this,
                            LanguageContent.getText("Survey_Msg5"));

                }
                break;
            case R.id.complete_rela:
                intent = new Intent(this, CompleteListActivity.class);
                // Both the grouped list and the precomputed total are handed over statically; the
                // check uses the outer size, which is the number of projects with completed
                // responses.
                if (completeResponses != null && completeResponses.size() > 0) {
                    CompleteListActivity.allResponse = completeResponses;
                    CompleteListActivity.completeResponsesSize = completeResponsesSize;
                    startActivity(intent);
                } else {
                    ShowToastCenterUtil.showToastText(SocialSpaceSurveyHomeActivity.this,
                            LanguageContent.getText("Survey_Msg4"));

                }

                break;
            case R.id.demoSurvey_rela:
                startActivity(new Intent(this, SurveyDemoActivity.class));
                break;
            default:
                break;
        }
    }
}
