/*
 * Turns a typed or supplied sequence code into a running questionnaire, either by resuming from
 * records kept by ManageFileManager or by asking the server. A code with no local record goes
 * through surveyAuth and CallBack_Auth, then getQuestionnaire and CallBack_getQuestionnaire. That
 * callback posts SurveyDl_COMPLETE to myHandler, which stores the project, sequence code,
 * respondent and sample data and then calls continueDLZip. myHandler also receives the download
 * progress and unzip results and finally starts QuestionManager. The static fields sc, respId and
 * respAnswerCount carry the current request between these steps and are also read by
 * getRespOrderId.
 */
package cn.com.alvatix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.Enumerations.pro.ManageFileProjectStatus;
import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.base.BaseActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.model.SystemParams;
import cn.com.alvatix.model.survey.request.Questionnaire;
import cn.com.alvatix.model.survey.request.SurveyAuth;
import cn.com.alvatix.model.survey.request.SurveyAuthInfo;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.model.sys.Project;
import cn.com.alvatix.model.sys.ProjectBasic;
import cn.com.alvatix.model.sys.RuntimeSampleData;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.activity.setting.CheckUpdate;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpPostGetterSurvey;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.activity.socialspace.CustomWebviewActivity;
import cn.com.alvatix.view.GlobalButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields are shared by the instance, its callbacks and the static accessors, so every
 * call to initQuestions or successful authorization overwrites the values the other steps read.
 */
public class SurveyActivity extends BaseActivity implements View.OnClickListener,Constances {
	
	public EditText etScode;
	public GlobalButton bt;
	public ProgressDialog pd,pdDialog;
	public static final int GET_SC_BY_URL = 200;
	/**
	 * Sequence code of the current request, set first in initQuestions; the handler and both
	 * network callbacks read it instead of receiving it as a parameter.
	 */
	public static String sc;
	public static RuntimeSampleData sampleData;
	/**
	 * Order id of the respondent attempt being answered; 0 means not yet known, which makes
	 * getRespOrderId load it from the stored respondent.
	 */
	private static int respAnswerCount = 0;
	/**
	 * Respondent id taken from the stored sequence code or from the authorization result, and used
	 * to build the per-attempt file paths.
	 */
	private static long respId = 0;
	private long pjId =0;
	public static String TokenKey;
	public static boolean isAllowBack = false;
	/**
	 * True only when a stored project was still at ProjectInit and the questionnaire was fetched
	 * again; UNZIPDONE then re-runs initQuestions instead of starting the questions directly.
	 */
	public static boolean isFromOldUpdate = false;
	public static InputMethodManager imm;
	private int errorTime;
	private SurveyAuth surveyAuth;
	/**
	 * Re-enabled, when not null, by the callbacks of getScByUrl and dealWebSurvey.
	 */
	protected View tempView;
	private ImageView backImg;
	private TextView tv_head_title;
	public ArrayList<SurveyModel> tempSurveyList = new ArrayList<SurveyModel>();
	protected boolean initFromIncompleteActivity = false;
	private String SCCode;
	/**
	 * Null when the code was typed by hand; when set, its point, cash and external url are copied
	 * into the stored project and system params.
	 */
	public SurveyModel currentSurveyModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = DialogUtil.getProgressDialog(SurveyActivity.this);
		getSystemService(ACTIVITY_SERVICE);
		// The button on the download dialog turns off the zip download flag, and UpdateResDLState
		// checks that flag and closes pd once it is off.
		pd.setButton(LanguageContent.getText("Survey_PauseDownLoad_Msg"),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				try {
					ManageFileManager.getManageFileManager().setAllowResZipDownLoad(false);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// On a fresh start the activity always joins the QuestionManager stack; after recreation
		// it joins only if the saved bundle has isChild set.
		if (savedInstanceState != null) {
			boolean isChild = savedInstanceState.getBoolean("isChild");
			if (isChild) {
				QuestionManager.addQuestionStack(SurveyActivity.this);
			}
		} else {
			QuestionManager.addQuestionStack(SurveyActivity.this);
		}
		setContentView(R.layout.survey);
		// initial must run after setContentView because it looks up views in the layout that was
		// just inflated.
		initial();
	}

	/**
	 * Called from onCreate and again from doRefreshView after the layout is replaced, so every
	 * view reference and pdDialog is bound again each time.
	 */
	private void initial() {
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		backImg = (ImageView) this.findViewById(R.id.iv_back_head);
		backImg.setOnClickListener(this);
		tv_head_title = (TextView)this.findViewById(R.id.tv_head_title);
		tv_head_title.setText(LanguageContent.getText("Survey_NewSurveyLabel"));
		bt = (GlobalButton) this.findViewById(R.id.bt_shoxmlparserdata);
		bt.setOnClickListener(this);
		etScode = (EditText) this.findViewById(R.id.etScode);
		String focusedImgName = "survey_sccode_inputboxclick.png";
		int resId = R.drawable.survey_sccode_inputbox;
		// Pads use a different focused image and background resource for the code input box.
		if (isPad){
			focusedImgName = "survey_inputboxclick.9.png";
			resId = R.drawable.item_clicked;
		}
		ViewUtil.setEditTextCommonAttr(etScode, this, focusedImgName, resId, LanguageContent.getText("Survey_EnterCodeLabel"));
		
		// pdDialog is closed when the first download progress message arrives or when
		// authorization fails with a message.
		pdDialog = DialogUtil.getProgressDialog(SurveyActivity.this);
		pdDialog.setMessage(LanguageContent.getText("Comm_PleaseWait"));
	}
	
	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		if(ItemId == R.id.bt_shoxmlparserdata){
			// The input is lowercased and passed through trimStr before lookup, so the same code
			// typed in another case finds the same stored record.
			SCCode = UtilsMethods.trimStr(etScode.getText().toString().toLowerCase());
			if(StringUtil.isEmpty(SCCode)){
				DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("survey_Msg14"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
			} else{
				initQuestions(SCCode, null);
			}
		} else if(ItemId == R.id.iv_back_head){
			finish();
		}
	}
	
	/**
	 * Checks local records first. An unknown code goes to the server. A used-up or deleted code is
	 * refused. A project still at ProjectInit is fetched again. A downloaded zip is unzipped and
	 * resumed. Any other status continues the download.
	 */
	public void initQuestions(String sequenceCode, SurveyModel surveyModel) {
		// sc and the flag are reset before any branch runs so the handler and callbacks that run
		// later see this request, not a previous one.
		sc=sequenceCode;
		isFromOldUpdate = false;						
		currentSurveyModel = surveyModel;
		ManageFileManager manageFileManager = ManageFileManager.getManageFileManager();
		if (!UtilsMethods.isSdcardAccessable()) {
			ShowToastCenterUtil.showToast(SurveyActivity.this, LanguageContent.getText("Sdcard_error"));
		} else {
			MFSequenceCode manageFileSC = manageFileManager.getSequenceCodeBySc(sc);
			// No record for this code means it has never been resolved on this device, so the
			// server must authorize it.
			if(manageFileSC == null) { //as new survey, server need to check if really new.
				surveyAuth(sc, currentSurveyModel);
			} else { //get recent downloaded resource from local machine.
				ManageFileSCStatus currentScStatus = manageFileSC.getStatus();
				if(currentScStatus == ManageFileSCStatus.ScUsedup) { //sc is used up
					ShowToastCenterUtil.showToast(this, LanguageContent.getText("survey_Msg25"));
				} else if(currentScStatus == ManageFileSCStatus.ScDelete) { //project is deleted
					ShowToastCenterUtil.showToast(this, LanguageContent.getText("project_delete"));
				} else{
					pjId = manageFileSC.getPjId();
					respId = manageFileSC.getRespId();
					final MFProject manageFileProject = 
						ManageFileManager.getManageFileManager().getProjectByPjid(pjId);
					ManageFileProjectStatus currentProjectStatus = manageFileProject.getStatus();
					// The stored project has not got past its initial state, so the questionnaire
					// is requested again with the stored token; the flag makes UNZIPDONE send
					// control back here.
					if(currentProjectStatus == ManageFileProjectStatus.ProjectInit){//as new update
						isFromOldUpdate = true;						
						HttpRequestUtilMethod.getQuestionnaire(this, manageFileProject.getVersion(), manageFileSC.getPjId(), manageFileSC.getRespId(), manageFileSC.getTokenKey(), sc, new CallBack_getQuestionnaire());
					} else{ //need to download resources.
						final MFRespondent manageFileResp = manageFileManager.getRespondentBySc(sc);
						// The stored order id becomes the current attempt number before any branch
						// below uses it.
						respAnswerCount = manageFileResp.getOrderId();
						// Only these two statuses mean the zip is already on the device; every
						// other status goes to continueDLZip, which reports back through
						// myHandler.
						if(currentProjectStatus == ManageFileProjectStatus.SurveyRecDLComp
								|| currentProjectStatus == ManageFileProjectStatus.SurveyRecUnZipComp){						
							// This local dialog hides the field pd and cannot be cancelled, so the
							// user waits until the unzip step and the status check finish.
							final ProgressDialog pd = DialogUtil.getProgressDialog(SurveyActivity.this);
							pd.setMessage(LanguageContent.getText("Survey_Decompression")); //Zip is downloaded, need unzip file.
							pd.setCancelable(false);
							pd.setCanceledOnTouchOutside(false);
							pd.show();
							ThreadPool.execute(new Runnable() {
								@Override
								public void run() {
									// A project already marked as unzipped skips extraction and
									// goes straight to the status check.
									if(currentProjectStatus != ManageFileProjectStatus.SurveyRecUnZipComp){
											File zip = new File(manageFileProject.getProjectReourceZipPath());
											// On failure the status stays at SurveyRecDLComp, so
											// the next attempt with this code tries the unzip
											// again.
											if(!FileTools.unZipFiles(zip, manageFileProject.getProjectReourcePath(), true)){
												pd.cancel();
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("Survey_Unzip_Fail_Msg"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
													}
												});
												return;
											} else{
												// Recording SurveyRecUnZipComp lets later entries
												// with this code skip extraction.
												manageFileProject.setStatus(ManageFileProjectStatus.SurveyRecUnZipComp);
												ManageFileManager.getManageFileManager().insOrUpdProject(manageFileProject);
											}
									}
									// Dialogs and starting the questions must happen on the UI
									// thread, so the decision is posted back from the pool thread.
									runOnUiThread(new Runnable() {
									@Override
									public void run() {
									pd.dismiss();
									// The attempt must lie within 1 to answerTimes; with
									// answerTimes 3, order id 2 passes, while 0 or 4 gives the
									// survey_Msg25 alert.
									if(manageFileResp.getOrderId()>0 && manageFileResp.getOrderId() <= manageFileProject.getAnswerTimes()){
										if(manageFileResp.getRespStatus() == RespondentStatus.InComplete){
											if(manageFileProject.isAllowContinue()){
												// An unfinished attempt resumes with startQuest(-1);
												// new attempts elsewhere in this class use 0.
												QuestionManager.init(SurveyActivity.this.pjId , SurveyActivity.respId,SurveyActivity.respAnswerCount);
												QuestionManager.startQuest(SurveyActivity.this,-1);
											}else {
												// Resuming is not allowed, so reuseSc tries to open
												// the next attempt and the alert appears only if it
												// returns false.
												boolean reuseSc = reuseSc(manageFileProject, manageFileResp, manageFileSC);
												if (!reuseSc) {
													DialogUtil.showAlertDialog(false, SurveyActivity.this,  LanguageContent.getText("survey_Msg25"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
												}
											}
										} else if(manageFileResp.getRespStatus() == RespondentStatus.Canceled){
											// Cancelled, uploaded, complete and screened-out
											// attempts each try to open a new attempt; only the
											// message shown when reuseSc returns false differs.
											boolean reuseSc = reuseSc(manageFileProject, manageFileResp, manageFileSC);
											if (!reuseSc) {
												DialogUtil.showAlertDialog(false, SurveyActivity.this,  LanguageContent.getText("survey_Msg25"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
											}
										}else if(manageFileResp.getRespStatus() == RespondentStatus.UploadComplete){
											boolean reuseSc = reuseSc(manageFileProject, manageFileResp, manageFileSC);
											if (!reuseSc) {
												DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("survey_Msg24"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
											}
										}else if(manageFileResp.getRespStatus() == RespondentStatus.Complete){
											boolean reuseSc = reuseSc(manageFileProject, manageFileResp, manageFileSC);
											if (!reuseSc) {
												DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("survey_Msg23"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
											}
										}  else if(manageFileResp.getRespStatus() == RespondentStatus.ScreenOut){
											boolean reuseSc = reuseSc(manageFileProject, manageFileResp, manageFileSC);
											if (!reuseSc) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														DialogUtil.showAlertDialog(false, SurveyActivity.this,  LanguageContent.getText("survey_Msg45"), new String[]{LanguageContent.getText("survey_ButtonIknow")}, null);
													}
												});
											}
										} else if (manageFileResp.getOrderId()>=manageFileProject.getAnswerTimes()) {
											// this sc has reached the limit and can not be answered, mark the sc as used up.
											manageFileSC.setStatus(ManageFileSCStatus.ScUsedup);
											// Because the outer check already limits the order id
											// to at most answerTimes, this branch fires only when
											// the two are equal. Saving ScUsedup makes the next
											// entry stop at the first status check.
											ManageFileManager.getManageFileManager().updateSequenceCode(manageFileSC);
											DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("Survey_Upper_Limit_Msg1"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
										}else {
											// For any other status the respondent is written back
											// and the next attempt is opened; reuseSc's result is
											// not checked here.
											ManageFileManager.getManageFileManager().insertRespondent(manageFileResp);
											reuseSc(manageFileProject, manageFileResp, manageFileSC);
										}
									} else {
										DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("survey_Msg25"), new String[]{LanguageContent.getText("survey_ButtonIknow")}, null);
									}
									}
									});
								}
							});
						} else {
							ManageFileManager.getManageFileManager().continueDLZip(manageFileProject, myHandler, sequenceCode, manageFileResp);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Opens attempt orderId+1 when the project allows more than one answer. With answerTimes 3 and
	 * order id 1 it creates attempt 2 under /PJ_pjId/respId/2/. It returns false only when
	 * answerTimes is 1 or less. When the limit is reached it shows the limit alert itself and
	 * still returns true, so callers do not show a second alert.
	 */
	protected boolean reuseSc(MFProject FileProject, MFRespondent FileRespondent,
			MFSequenceCode FileSC) {
		boolean b = true;
		int answerTimes = FileProject.getAnswerTimes();
		int curScOrderId = FileRespondent.getOrderId()+1;
		// The count is set before the limit check, so it holds orderId+1 even when no attempt is
		// created.
		respAnswerCount = curScOrderId;
		if (answerTimes>1) {
			if (curScOrderId<=answerTimes) {
				// The new respondent record takes the next order id, paths for that attempt,
				// InComplete status and the nouploadkey placeholder before it is inserted.
				MFRespondent newRespondent = FileRespondent.copy();
				newRespondent.setOrderId(curScOrderId);
				String respDataPath = FileTools.isFileExist("/PJ_"+pjId+"/"+respId+"/"+curScOrderId+"/"+respId+".xml","f");
				newRespondent.setRespDataPath(respDataPath);
				String respResourcePath = FileTools.isFileExist("/PJ_"+pjId+"/"+respId+"/"+curScOrderId+"/Resource", "d");
				newRespondent.setRespResourcePath(respResourcePath);
				newRespondent.setRespStatus(RespondentStatus.InComplete);
				newRespondent.setUploadKey("nouploadkey");
				ManageFileManager.getManageFileManager().insertRespondent(newRespondent);
				XmlHelper.createQuestDataXml(newRespondent);
				// The handler stores "noSampleData" when the server sent no sample data; a file
				// that reads back as "null" is likewise not inserted.
				if (!"noSampleData".equals(FileSC.getSampleDataFilePath())) {
					String sampleDataStr = FileTools.readfileStringByLine(FileSC.getSampleDataFilePath());
					if (!"null".equals(sampleDataStr)) {
						ManageFileManager.getManageFileManager().insertSampleData(pjId, respId, curScOrderId,sampleDataStr);
					}
				}
				// System params are stored for each attempt, keyed by project, respondent and
				// order id.
				SystemParams systemParams = UtilsMethods.getSystemParams(SurveyActivity.this);
				ManageFileManager.getManageFileManager().insertSystemParams(pjId, respId, curScOrderId, systemParams);
				QuestionManager.init(pjId , respId,respAnswerCount);
				QuestionManager.startQuest(SurveyActivity.this,0);
			} else {
				DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("Survey_Upper_Limit_Msg1"),new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
				b = true;
			}
		} else {
			b = false;
			DialogUtil.showAlertDialog(false, SurveyActivity.this, LanguageContent.getText("Survey_Upper_Limit_Msg1"),new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
		}
		return b;
	}

	/**
	 * Message codes for myHandler. ManageFileManager receives myHandler through continueDLZip and
	 * can post these codes back to it.
	 */
	public static final int ResDLError = 4;
	public static final int UpdateResDLState = 3;
	public static final int DOWNLOAD_STEP2_START = 2;
	public static final int DOWNLOAD_STEP2_COMPLETE = 22;
	public static final int SurveyDl_COMPLETE = 1;
	public static final int SERVER_DOWNLOAD_ERROR = 0;
	public static final int UNZIPDONE = 5;
	public static final int UNZIPDONERROR = 6;
	
	/**
	 * The handler is created while the activity is constructed, so it runs on the main thread and
	 * can touch dialogs and views directly.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			// Posted by CallBack_getQuestionnaire. It stores everything needed to answer offline,
			// then starts the resource download.
			case SurveyDl_COMPLETE:
				ManageFileManager manageFileManager = ManageFileManager.getManageFileManager();
				Bundle bundle = msg.getData();
				String jsonStr = bundle.getString("SurveyJson");
				Questionnaire questionNaire = (Questionnaire) bundle.getSerializable("Questionnaire");
				// Without a parsed questionnaire nothing is stored and no download starts.
				if(questionNaire == null) return;
				MFSequenceCode manageFileSC = (MFSequenceCode)bundle.getSerializable("ManageFileSC");
				JSONObject jObject = null;
				try {
					jObject = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				// The project id comes from the PjId field of the raw result JSON, not from the
				// Questionnaire object.
				SurveyActivity.this.pjId = Long.valueOf(jObject.optString("PjId"));
				JSONObject dataJson = null;
				
				MFRespondent mfr = manageFileManager.getRespondentBySc(sc);
				try {
					dataJson = new JSONObject(questionNaire.getData());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				// A code with no respondent record yet is treated as attempt 1 when the stored
				// project is read back.
				int questOrderId = 1;
				if (mfr!=null) {
					questOrderId = mfr.getOrderId();
				}
				
				// Save project edit body to sd card(json) 
				if (dataJson!=null) {
					String projectJson = dataJson.optString("Project");
					// An empty or "null" project body stops here with a toast, before the sequence
					// code is stored, so the next try asks the server again.
					if(!TextUtils.isEmpty(projectJson) && !"null".equals(projectJson)){
						 FileTools.saveEditSFile(pjId, projectJson);
					}else {
						ShowToastCenterUtil.showToast(SurveyActivity.this, LanguageContent.getText("No_Return_Questionnaire"));
						break;
					}
				}

				// The sequence code is saved now and saved again below once its sample data path
				// is known.
				manageFileManager.insOrUpdSequenceCode(manageFileSC);
				Project project = FileTools.deProjectSerializ(pjId, respId, questOrderId);
				// The project read back from storage becomes the shared project that
				// QuestionManager uses.
				QuestionManager.project = project;
				ProjectBasic projectBasicInfo = project.getProjectBasic();
				ArrayList<RespondentStatus> respondentStatusList = projectBasicInfo.getAllowUploads();
				ArrayList<MFAllowUploadStatus> mfaus = new ArrayList<MFAllowUploadStatus>();
				// Each allowed upload status becomes one record tied to this project id.
				for (RespondentStatus respondentStatus : respondentStatusList) {
					MFAllowUploadStatus manageFileAllowUPloadStatus = new MFAllowUploadStatus();
					manageFileAllowUPloadStatus.setRespStatus(respondentStatus);
					manageFileAllowUPloadStatus.setPjId(pjId);
					mfaus.add(manageFileAllowUPloadStatus);
				}
				manageFileManager.insOrUpdAllowUploadStatus(mfaus);
				
				MFProject manageFilePJ = new MFProject(jObject,projectBasicInfo);
				// Point and cash exist only for survey models; hand-typed codes leave them as
				// MFProject sets them.
				if(currentSurveyModel != null)
				{
					manageFilePJ.setPoint(currentSurveyModel.getPoint());
					manageFilePJ.setCash(currentSurveyModel.getCash());
				}
				manageFileManager.insOrUpdProject(manageFilePJ);
				
				// Save sample data to sd card
				String sampleDataJson="";
				if (dataJson!=null) {
					sampleDataJson = dataJson.optString("SampleData");
					// Sample data is written to SampleData.xml in the respondent folder; otherwise
					// the "noSampleData" marker tells reuseSc to skip it.
					if(!"null".equals(sampleDataJson) && !TextUtils.isEmpty(sampleDataJson)){
						String filePath = FileTools.isFileExist("/PJ_" + pjId
								+ "/" + respId + "/" + "SampleData.xml", "f");
						manageFileSC.setSampleDataFilePath(filePath);
						FileTools.saveStr(sampleDataJson,manageFileSC.getSampleDataFilePath());
					} else {
						manageFileSC.setSampleDataFilePath("noSampleData");
					}
					manageFileManager.insOrUpdSequenceCode(manageFileSC);
				}
				
				// An existing respondent keeps its order id. A first-time one is built from the
				// JSON and given its data XML, its sample data and its system params.
				if (mfr !=null) {
					respAnswerCount = mfr.getOrderId();
				} else {
					mfr = new MFRespondent(jObject);
					if(mfr!=null)
					{
						respAnswerCount = mfr.getOrderId();
						manageFileManager.insertRespondent(mfr);
						XmlHelper.createQuestDataXml(mfr);
						if(!"null".equals(sampleDataJson) && !TextUtils.isEmpty(sampleDataJson)){
							manageFileManager.insertSampleData(pjId, respId, respAnswerCount,sampleDataJson);
						}

						SystemParams systemParams = UtilsMethods.getSystemParams(SurveyActivity.this);
						if(currentSurveyModel!=null){
							String externalUrl = currentSurveyModel.getExternalUrl();
							// The survey model's external url becomes panel params unless it is
							// the "noexternalurl" marker.
							if ((!"noexternalurl".equals(externalUrl))) {
								systemParams.setPanelParams(externalUrl);
							}
						}
						manageFileManager.insertSystemParams(pjId, respId, respAnswerCount, systemParams);
					 }
				}
				
				// From here on, progress, errors and unzip results arrive as the other message
				// codes.
				manageFileManager.continueDLZip(manageFilePJ, myHandler,SurveyActivity.sc,mfr);
				break;
	
			case ResDLError:
				// The error text comes in msg.obj as a String.
				String resDlError = (String) msg.obj;
				try {
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogUtil.showAlertDialog(false, SurveyActivity.this, resDlError,
						new String[]{LanguageContent.getText("survey_ButtonIknow")}, null);
				break;
			case UpdateResDLState:
				// The first progress update replaces the wait dialog with pd, whose message shows
				// the progress text.
				if( pdDialog != null && pdDialog.isShowing() )
					pdDialog.dismiss();
				String pdMessage = (String) msg.obj;
				try {
					pd.setMessage(pdMessage);
					if (!pd.isShowing()) {
						pd.show();
					}
					// After the pause button turns off the download flag, each later update closes
					// pd again.
					if (!ManageFileManager.getManageFileManager()
							.getAllowResZipDownLoad()) {
						pd.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case UNZIPDONE:
				// This run came from a ProjectInit project, so the code is resolved again from the
				// local records.
				if(isFromOldUpdate){
					initQuestions(sc, currentSurveyModel);
				} else{					
					String message = (String) msg.obj;
					final ProgressDialog dialog = DialogUtil.getProgressDialog(SurveyActivity.this);
					dialog.setMessage(message);
					dialog.show();
					// QuestionManager.init and startQuest run on a pool thread, and both dialogs
					// close only after they return.
					ThreadPool.execute(new Runnable() {
						
						@Override
						public void run() {
							QuestionManager.init(pjId , respId,respAnswerCount);
							QuestionManager.startQuest(SurveyActivity.this,0);
							try {
								dialog.dismiss();
								pd.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				break;
			case UNZIPDONERROR:
				try {
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String UnzipErrorMsg = (String) msg.obj;
				DialogUtil.showAlertDialog(false, SurveyActivity.this, UnzipErrorMsg,
						new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
				
				break;
			}
		}
	};
	
	/**
	 * Expects an envelope with Status, Result and ErrorMessage. On success the parsed
	 * questionnaire and a new sequence code record go to myHandler, so all storage happens on the
	 * main thread.
	 */
	class CallBack_getQuestionnaire extends AsyncNet.AsyncNetCallback {

		@Override
		public void onConnectSucc(final String succStr) {
			JSONObject jObject=null;
			try {
				jObject = new JSONObject(succStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jObject==null){
				ShowToastCenterUtil.showToast(SurveyActivity.this, LanguageContent.getText("Failed_To_Get_Questionnaire"));
				return;
			} else{
				String resultStr = jObject.optString("Result");
				// Success needs Status true and a Result that is not the text "null".
				if( jObject.optBoolean("Status") && !"null".equals(resultStr)){
					Gson gson = new Gson();
					Questionnaire questionnaire;
					try {
						
						long t= System.currentTimeMillis();
						questionnaire = gson.fromJson(resultStr, Questionnaire.class);
						System.out.print("///////////////Questionnaire parse spent: " );
						System.out.println(System.currentTimeMillis()-t);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						ShowToastCenterUtil.showToast(SurveyActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
						return;
					}
					// A new sequence code record with status ScInit, built from the
					// questionnaire's project id, respondent id and token.
					MFSequenceCode manageFileSequenceCode = new MFSequenceCode(
							sc, questionnaire
									.getPjId(),
							questionnaire.getRespId(),
							questionnaire.getTokenKey(), currentSurveyModel,
							ManageFileSCStatus.ScInit);
					Message msg = myHandler.obtainMessage();
					msg.what = SurveyDl_COMPLETE;
					Bundle data = new Bundle();
					data.putString("SurveyJson", resultStr);
					data.putSerializable("Questionnaire", questionnaire);
					data.putSerializable("SurveyModel", (Serializable)callBackObj);
					data.putSerializable("ManageFileSC", manageFileSequenceCode);
					msg.setData(data);
					myHandler.sendMessage(msg);
				} else {
					// ErrorMessage is treated as a key and turned into text by FindString; without
					// it a generic network error is shown.
					String errorMessage = jObject.optString("ErrorMessage");
					if (!TextUtils.isEmpty(errorMessage)) {
						DialogUtil.showAlertDialog(
								false,
								SurveyActivity.this,
								FindString.getInstance(SurveyActivity.this)
										.getString(errorMessage),
								new String[] { LanguageContent
										.getText("Survey_ButtonConfirm") },
								null);
					} else {
						DialogUtil
								.showAlertDialog(
										false,
										SurveyActivity.this,
										LanguageContent
												.getText("Comm_NetWorkRequestError"),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
					}
				}
			}
		}
	}
	
	
	/**
	 * Authorization runs asynchronously; the survey model is kept by the callback so it is
	 * available when the questionnaire is requested.
	 */
	private void surveyAuth(String scStr, SurveyModel surveyModel) {
		HttpRequestUtilMethod.surveyAuth(this, scStr, new CallBack_Auth(surveyModel));
	}

	class CallBack_Auth extends AsyncNet.AsyncNetCallback {

		public CallBack_Auth(Object callBackObj) {
			this.callBackObj = callBackObj;
		}

		@Override
		public void onConnectSucc(String succStr) {
			Gson gson = new Gson();
			String ErrorMsg = "";
			SurveyAuthInfo surveyAuthInfo;
			try {            	
				surveyAuthInfo = gson.fromJson(succStr,SurveyAuthInfo.class);
				if(surveyAuthInfo == null) {
					return;
				} else{
					// If the error key has no text, control falls through to the check below,
					// which stops because the status is false.
					if(!surveyAuthInfo.isStatus()){	
						ErrorMsg = FindString.getInstance(SurveyActivity.this).getString(surveyAuthInfo.getErrorMessage());
						if(!StringUtil.isEmpty(ErrorMsg)){							
							if( pdDialog != null && pdDialog.isShowing() )
							{
								pdDialog.dismiss();
							}
							// For this one error code the dialog has two buttons, and the first
							// starts CheckUpdate.
							if ("EB000217".equals(surveyAuthInfo.getErrorMessage())) {
								View.OnClickListener[] buttonClicks = {new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										CheckUpdate checkUpdate = new CheckUpdate(SurveyActivity.this, false);
										checkUpdate.start();
									}
								}};
								DialogUtil.showAlertDialog(false, SurveyActivity.this,   ErrorMsg, new String[]{
										LanguageContent.getText("Setting_Download_Now"),
										LanguageContent.getText("button_later")}, buttonClicks);
							} else {
								DialogUtil.showAlertDialog(false, SurveyActivity.this,   ErrorMsg, new String[]{
										LanguageContent.getText("Survey_ButtonConfirm")}, null);
							}
							return;
						} 
					} 
						// An authorized result sets the static token and ids before the
						// questionnaire request, because the handler and reuseSc read them later.
						surveyAuth = surveyAuthInfo.getResult();
						if(surveyAuth != null && surveyAuthInfo.isStatus()){ //authorized
							TokenKey = surveyAuth.getTokenKey();
							long oripjid = surveyAuth.getPjid();
							long orirespid = surveyAuth.getRespld();
							SurveyActivity.this.pjId = oripjid;				
							SurveyActivity.respId = orirespid;
							HttpRequestUtilMethod.getQuestionnaire(SurveyActivity.this, surveyAuth.getProjectVersion(), SurveyActivity.this.pjId, SurveyActivity.respId, surveyAuth.getTokenKey(), sc, new CallBack_getQuestionnaire());
						}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				ShowToastCenterUtil.showToast(SurveyActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				return;
			}
    	}
    }
	 
	/**
	 * Loads the order id lazily by respId when the count is still 0.
	 */
	public static int getRespOrderId() {
		if(respAnswerCount == 0) {
			MFRespondent manageFileRespondent = ManageFileManager.getManageFileManager().getRespondentByRespId(respId);
			respAnswerCount = manageFileRespondent.getOrderId();
		}
		return respAnswerCount;
	}
	
	public static void setRespOrderId(int id) {
		respAnswerCount = id;
	}
	
	@Override
	protected void onDestroy() {
		// pdDialog is created in initial, so it exists by the time the activity is destroyed.
		pdDialog.dismiss();
		super.onDestroy();
	}
	
	
	
	/**
	 * An external url starting with "http" is fetched to get the sequence code; any other value is
	 * used as the code itself.
	 */
	public void dealSurveyModel(SurveyModel surveyModel)
	{
		String externalUrl = surveyModel.getExternalUrl();
		if(externalUrl.startsWith("http")){
			getScByUrl(surveyModel);
		}else{
			initQuestions(externalUrl, surveyModel);
		}
	}
	//cancel
	public void hideSoftKeyboard(Activity activity)
	{
		// Needs initial to have set imm and the activity to have a focused view.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	//show
	public static void showSoftKeyboard(Activity activity)
	{
		imm.showSoftInput(activity.getCurrentFocus(),InputMethodManager.SHOW_IMPLICIT);
	}
	/**
	 * The response body of the GET is used as the sequence code; tempView is re-enabled whether
	 * the request succeeds or fails.
	 */
	protected void getScByUrl(final SurveyModel surveyModel){
		HttpGet hp = new HttpGet(surveyModel.getExternalUrl());
    	AsyncNet.getAsyncNet(SurveyActivity.this).excute(hp, SurveyActivity.this,LanguageContent.getText("Survey_getScByUrl"), new AsyncNet.AsyncNetCallback(){
			@Override
			public void onConnectSucc(String succStr) {
				if(tempView!=null){
					if(!tempView.isEnabled()){
						tempView.setEnabled(true);
					}
				}
				initQuestions(succStr, surveyModel);
			}

			@Override
			public void onConnectFail(String failStr) {
				super.onConnectFail(failStr);
				if(tempView!=null){
					if(!tempView.isEnabled()){
						tempView.setEnabled(true);
					}
				}
				
			}
			
		});
		
	}
	/**
	 * The response body of the POST is passed as the Url extra to CustomWebviewActivity; only
	 * success re-enables tempView.
	 */
	protected void dealWebSurvey(final SurveyModel surveyModel){
		HttpPost hp = HttpPostGetterSurvey.getHttpPost(null, surveyModel
				.getExternalUrl());
		AsyncNet.getAsyncNet(SurveyActivity.this).excute(hp, SurveyActivity.this,
				LanguageContent.getText("Survey_getWebUrlByUrl"), new AsyncNet.AsyncNetCallback() {
					@Override
					public void onConnectSucc(String succStr) {
						if (tempView != null) {
							if (!tempView.isEnabled()) {
								tempView.setEnabled(true);
							}
						}
						
						Intent intent = new Intent();
						intent.putExtra("Url", succStr);
						intent.setClass(SurveyActivity.this, CustomWebviewActivity.class);
						startActivity(intent);
					}
				});
	}
	@Override 
	protected void onPause() {
		// Closes whichever dialog DialogUtil is tracking so it is not left showing while the
		// activity is paused.
		DialogUtil.dismissCurrentDialog();
		super.onPause();
	}
	
	@Override
	protected void doRefreshView() {
		// Replaces the layout and binds every view again, the same way onCreate does.
		setContentView(R.layout.survey);
		initial();
	}
}
