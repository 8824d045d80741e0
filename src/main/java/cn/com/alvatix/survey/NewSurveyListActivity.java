/*
 * Lists the surveys offered to a logged-in user, or takes a typed sequence code, and turns the
 * chosen code into a local project and respondent before starting the questionnaire through
 * QuestionManager. A list tap or the code button leads to initQuestions. A code missing from the
 * ManageFileManagerSocialSpace store goes to surveyAuth, whose callback fetches the questionnaire.
 * CallBack_getQuestionnaire posts SurveyDl_COMPLETE to myHandler, which stores the code, project,
 * upload statuses, sample data and respondent, then calls continueDLZip. Download progress, errors
 * and unzip results come back to myHandler, and the static fields sc, pjId, respId and
 * respAnswerCount carry the current code and ids between these steps.
 */
package cn.com.alvatix.survey;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.Enumerations.pro.ManageFileProjectStatus;
import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.activity.setting.CheckUpdate;
import cn.com.alvatix.activity.socialspace.CustomWebviewActivity;
import cn.com.alvatix.activity.survey.questiontype.BaseQuestionActivity;
import cn.com.alvatix.adapter.SurveyAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.model.SystemParams;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.model.survey.request.Questionnaire;
import cn.com.alvatix.model.survey.request.SurveyAuth;
import cn.com.alvatix.model.survey.request.SurveyAuthInfo;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.model.sys.ProjectBasic;
import cn.com.alvatix.model.sys.RuntimeSampleData;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpPostGetter;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.view.MyEditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSurveyListActivity extends BaseQuestionActivity implements
		View.OnClickListener, Constances {

	private LinearLayout baseViewBox;
	private TextView tv_head_title;
	private ImageView backImg;
	private ImageView refreshImg;
	/**
	 * The sequence code being processed, set by initQuestions (also copied into SurveyActivity.sc)
	 * and read later by the callbacks, reuseSc and myHandler.
	 */
	public static String sc;
	/**
	 * The list row disabled when a survey is tapped; the getScByUrl and dealWebSurvey callbacks
	 * enable it again when a response arrives.
	 */
	protected View tempView;

	/**
	 * Stays null when the code was typed by hand, so SurveyDl_COMPLETE then copies no point or
	 * cash, sets no panel params and leaves the shared survey list as it is.
	 */
	public SurveyModel currentSurveyModel;
	/**
	 * Collects entries of NewSurveyListManager.surveyModelList that share the current survey's
	 * external URL, so they can be removed from that list once the questionnaire has arrived.
	 */
	public ArrayList<SurveyModel> tempSurveyList = new ArrayList<SurveyModel>();

	private RelativeLayout input_code_box;
	public MyEditText etScode;
	public Button bt;
	/**
	 * Static so that showSoftKeyboard can use it; it is assigned in initial and stays null until
	 * some instance has run initial.
	 */
	public static InputMethodManager imm;
	private ListView chooseSurveyLV;
	private SurveyAdapter surveyAdapter;
	private SurveyAuth surveyAuth;

	public static String TokenKey;
	/**
	 * Order id of the current respondent, meaning which answering round of the code is in use; 0
	 * makes getRespOrderId load it from the store.
	 */
	private static int respAnswerCount = 0;
	public static long pjId = 0;
	public static long respId = 0;
	public static RuntimeSampleData sampleData;
	public static boolean isAllowBack = false;
	/**
	 * True when a known code's project was still ProjectInit and its questionnaire is fetched
	 * again; UNZIPDONE then calls initQuestions again rather than starting the survey directly.
	 */
	public static boolean isFromOldUpdate = false;
	/**
	 * Short "please wait" dialog; it is closed as soon as the first resource progress message
	 * arrives.
	 */
	public ProgressDialog pdDialog;
	/**
	 * Resource-download progress dialog whose button pauses the zip download.
	 */
	public ProgressDialog pd;
	/**
	 * When true, onResume does not request the survey list.
	 */
	protected boolean initFromIncompleteActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pause button clears the manager's allow-download flag; myHandler checks that flag on
		// each UpdateResDLState message and hides this dialog once it is false.
		pd = DialogUtil.getProgressDialog(this);
		getSystemService(Context.ACTIVITY_SERVICE);
		pd.setButton(
				LanguageContent.getText("Survey_PauseDownLoad_Msg"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							ManageFileManagerSocialSpace.getManageFileManager()
									.setAllowResZipDownLoad(false);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

				});
		// A fresh start always pushes this activity onto the QuestionManager stack; a recreated
		// instance is pushed only if the saved state says isChild.
		if (savedInstanceState != null) {
			boolean isChild = savedInstanceState.getBoolean("isChild");
			if (isChild) {
				QuestionManager.addQuestionStack(this);
			}
		} else {
			QuestionManager.addQuestionStack(this);
		}

		// The layout must be set before initial, because initial looks up its views with
		// findViewById.
		this.setContentView(R.layout.new_survey_list);
		initial();
	}

	@Override
	protected void onResume() {
		// Login decides the screen: a logged-in user sees the survey list (reloaded here on each
		// resume), while others see only the code entry box.
		UserFullInfo UserFullInfo = SharedPreferencesUtil
				.getLoginedUserInfo(this);
		if (UserFullInfo != null) {
			input_code_box.setVisibility(View.GONE);
			baseViewBox.setVisibility(View.VISIBLE);
			chooseSurveyLV.setVisibility(View.VISIBLE);
			refreshImg.setVisibility(View.VISIBLE);
			if (!initFromIncompleteActivity)
				NewSurveyListManager.getInstance().getSurveyList(this, nHandler);
		} else {
			input_code_box.setVisibility(View.VISIBLE);
			refreshImg.setVisibility(View.GONE);
			baseViewBox.setVisibility(View.GONE);
			chooseSurveyLV.setVisibility(View.GONE);
		}
		super.onResume();
	}

	private void initial() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		chooseSurveyLV = (ListView) findViewById(R.id.lv_choosesurvey);
		baseViewBox = (LinearLayout) findViewById(R.id.baseview_title);
		backImg = (ImageView) findViewById(R.id.iv_back_head);
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		input_code_box = (RelativeLayout) findViewById(cn.com.alvatix.survey.R.id.input_code_box);
		refreshImg = (ImageView) findViewById(R.id.iv_right_head_img);
		refreshImg.setImageResource(R.drawable.ic_refresh);
		refreshImg.setVisibility(View.VISIBLE);
		tv_head_title.setText(LanguageContent.getText("Survey_NewSurveyLabel"));
		backImg.setOnClickListener(this);
		refreshImg.setOnClickListener(this);
		bt = (Button) findViewById(R.id.bt_shoxmlparserdata);
		bt.setOnClickListener(this);
		etScode = (MyEditText) findViewById(R.id.etScode);
		etScode.hideLeftIcon();
		pdDialog = DialogUtil.getProgressDialog(this);
		pdDialog.setMessage(LanguageContent.getText("Comm_PleaseWait"));

	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;
		case R.id.iv_right_head_img:
			NewSurveyListManager.getInstance().getSurveyList(
					NewSurveyListActivity.this, nHandler);
			break;
		case R.id.bt_shoxmlparserdata:
			// The typed code is lowercased and passed through UtilsMethods.trimStr before the
			// empty check, so codes match stored ones whatever case was typed.
			String sequenceCode = etScode.getText().toString().toLowerCase();
			sequenceCode = UtilsMethods.trimStr(sequenceCode);
			if ("".equals(sequenceCode)) {
				DialogUtil.showAlertDialog(
						false,
						this,
						LanguageContent.getText("survey_Msg14"),
						new String[] { LanguageContent
								.getText("Survey_ButtonConfirm") }, null);
			} else {
				initQuestions(sequenceCode, null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Routes a sequence code by its local state. An unknown code goes to server auth. A used-up or
	 * deleted code stops with a toast. A ProjectInit project re-fetches its questionnaire. A
	 * project whose resource zip is downloaded or unzipped goes through the respondent checks. Any
	 * other project resumes its zip download.
	 */
	public void initQuestions(String sequenceCode, SurveyModel surveyModel) {
		sc = sequenceCode;
		SurveyActivity.sc = sequenceCode;
		isFromOldUpdate = false;
		this.currentSurveyModel = surveyModel;
		// check SDCard availability
		if (!UtilsMethods.isSdcardAccessable()) {
			ShowToastCenterUtil.showToast(this,
					LanguageContent.getText("Sdcard_error"));
			return;
		}

		// A null result means the code was never stored on this device, so it must first be
		// authenticated with the server.
		MFSequenceCode manageFileSC = ManageFileManagerSocialSpace.getManageFileManager().getSequenceCodeBySc(sc);
		if (manageFileSC == null) {
			surveyAuth(sc, currentSurveyModel);
			return;
		}
		ManageFileSCStatus currentScStatus = manageFileSC.getStatus();
		if (currentScStatus == ManageFileSCStatus.ScUsedup) {
			ShowToastCenterUtil.showToast(this,
					LanguageContent.getText("survey_Msg25"));
			return;
		} else if (currentScStatus == ManageFileSCStatus.ScDelete) {
			ShowToastCenterUtil.showToast(this,
					LanguageContent.getText("project_delete"));
			return;
		}
		// The static ids are set here because reuseSc and QuestionManager.init later build paths
		// and state from them.
		pjId = manageFileSC.getPjId();
		respId = manageFileSC.getRespId();

		MFProject manageFileProject = ManageFileManagerSocialSpace.getManageFileManager().getProjectByPjid(pjId);
		// A project still in ProjectInit gets its questionnaire fetched again; isFromOldUpdate
		// makes UNZIPDONE send the flow back through initQuestions.
		if (manageFileProject.getStatus() == ManageFileProjectStatus.ProjectInit) {
			isFromOldUpdate = true;
			HttpRequestUtilMethod.getQuestionnaire(this,
					manageFileProject.getVersion(), manageFileSC.getPjId(),
					manageFileSC.getRespId(), manageFileSC.getTokenKey(), sc,
					new CallBack_getQuestionnaire());
			return;
		}
		MFRespondent manageFileResp = ManageFileManagerSocialSpace.getManageFileManager().getRespondentBySc(sc);
		// respAnswerCount is taken from the stored respondent so that a resumed survey continues
		// the same round.
		respAnswerCount = manageFileResp.getOrderId();
		if (manageFileProject.getStatus() == ManageFileProjectStatus.SurveyRecDLComp
				|| manageFileProject.getStatus() == ManageFileProjectStatus.SurveyRecUnZipComp) {
			// unzip
			final ProgressDialog progressDialog = DialogUtil
					.getProgressDialog(this);
			progressDialog.setMessage(LanguageContent
					.getText("Survey_Decompression"));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// Unzipping runs on a pool thread, keeping file work off the UI thread. The respondent
			// checks then run on the UI thread.
			ThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Unzipping is skipped when the stored status already says it finished, so a
					// second tap on the same code goes straight to the checks.
					if (manageFileProject.getStatus() != ManageFileProjectStatus.SurveyRecUnZipComp) {
						boolean isSuc = FileTools.unZipFiles(new File(manageFileProject.getProjectReourceZipPath()),manageFileProject.getProjectReourcePath(),true);
						if(isSuc){
							manageFileProject.setStatus(ManageFileProjectStatus.SurveyRecUnZipComp);
							// The new status is saved only after a successful unzip; on failure it
							// stays SurveyRecDLComp and the next attempt tries the unzip again.
							ManageFileManagerSocialSpace.getManageFileManager().insOrUpdProject(manageFileProject);
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
							progressDialog.cancel();
							DialogUtil.showAlertDialog(false,
									NewSurveyListActivity.this,
									LanguageContent
											.getText("Survey_Unzip_Fail_Msg"),
									new String[] { LanguageContent
											.getText("Survey_ButtonConfirm") },
									null);
								}
							});
							// Returning here skips the respondent checks below, so a failed unzip
							// never starts the survey.
							return;
						}
						
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
					progressDialog.dismiss();
					// Only order ids from 1 to answerTimes are accepted; an order id of 0, or one
					// above the limit, gets the survey_Msg25 alert.
					if (manageFileResp.getOrderId() > 0
							&& manageFileResp.getOrderId() <= manageFileProject
									.getAnswerTimes()) {

						if (manageFileResp.getRespStatus() == RespondentStatus.InComplete) {
							// If continuing is allowed, the same round resumes with start index
							// -1; otherwise reuseSc tries to open the next round.
							if (manageFileProject.isAllowContinue()) {
								QuestionManager.init(pjId, respId, respAnswerCount);
								QuestionManager.startQuest(NewSurveyListActivity.this,-1);
							} else {
								// reuseSc returns false only when answerTimes is 1 or less, and it
								// has already shown its own limit alert in that case, so this
								// alert appears in addition to it.
								boolean reuseSc = reuseSc(manageFileProject,manageFileResp, manageFileSC);
								if (!reuseSc) {
									DialogUtil.showAlertDialog(
											false,
											NewSurveyListActivity.this,
											LanguageContent
													.getText("survey_Msg25"),
											new String[] { LanguageContent
													.getText("Survey_ButtonConfirm") },
											null);
								}
							}

						} else if (manageFileResp.getRespStatus() == RespondentStatus.Canceled) {
							boolean reuseSc = reuseSc(manageFileProject,manageFileResp, manageFileSC);
							if (!reuseSc) {
								DialogUtil.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										LanguageContent.getText("survey_Msg25"),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
							}
						} else if (manageFileResp.getRespStatus() == RespondentStatus.UploadComplete) {
							boolean reuseSc = reuseSc(manageFileProject,manageFileResp, manageFileSC);
							if (!reuseSc) {
								DialogUtil.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										LanguageContent.getText("survey_Msg24"),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
							}
						} else if (manageFileResp.getRespStatus() == RespondentStatus.Complete) {
							boolean reuseSc = reuseSc(manageFileProject,manageFileResp, manageFileSC);
							if (!reuseSc) {
								DialogUtil.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										LanguageContent.getText("survey_Msg23"),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
							}
						} else if (manageFileResp.getRespStatus() == RespondentStatus.ScreenOut) {
							boolean reuseSc = reuseSc(manageFileProject,manageFileResp, manageFileSC);
							if (!reuseSc) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtil.showAlertDialog(
												false,
												NewSurveyListActivity.this,
												LanguageContent
														.getText("survey_Msg45"),
												new String[] { LanguageContent
														.getText("survey_ButtonIknow") },
												null);
									}
								});
							}
						} else if (manageFileResp.getOrderId() >= manageFileProject.getAnswerTimes()) {
							manageFileSC.setStatus(ManageFileSCStatus.ScUsedup);
							ManageFileManagerSocialSpace.getManageFileManager().updateSequenceCode(manageFileSC);
							DialogUtil.showAlertDialog(
									false,NewSurveyListActivity.this,LanguageContent
													.getText("Survey_Upper_Limit_Msg1"),
									new String[] { LanguageContent
											.getText("Survey_ButtonConfirm") },
									null);
						} else {
							// Otherwise the respondent is stored and reuseSc opens round orderId +
							// 1.
							ManageFileManagerSocialSpace.getManageFileManager().insertRespondent(manageFileResp);
							reuseSc(manageFileProject, manageFileResp,manageFileSC);
						}
					} else {
						DialogUtil
								.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										LanguageContent.getText("survey_Msg25"),
										new String[] { LanguageContent
												.getText("survey_ButtonIknow") },
										null);
					}
						}
					});
				}
			});

		} else {
			// The resource zip is not complete yet, so the download is resumed; progress and the
			// unzip result come back through myHandler.
			ManageFileManagerSocialSpace.getManageFileManager().continueDLZip(this,manageFileProject, myHandler, sequenceCode,manageFileResp);
		}
	}

	/**
	 * Opens the next answering round of a reusable code. It creates a respondent for order id + 1
	 * with its own data file, sample data and system params, then starts the questionnaire at
	 * index 0. It returns true when it started the round or when it showed the limit alert with
	 * answerTimes above 1, and false when answerTimes is 1 or less.
	 */
	protected boolean reuseSc(MFProject fileProject,
			MFRespondent manageFileRespondent, MFSequenceCode manageFileSC) {
		boolean isSuc = false;
		int answerTimes = fileProject.getAnswerTimes();
		// Worked example: stored orderId 2 and answerTimes 3 give curScOrderId 3; since 3 <= 3 a
		// new round starts with paths under /PJ_pjId/respId/3/.
		int curScOrderId = (manageFileRespondent.getOrderId() + 1);
		// respAnswerCount is updated before the limit check, so it also holds the next order id
		// when the limit alert is shown.
		respAnswerCount = curScOrderId;
		if (answerTimes > 1) {
			if (curScOrderId <= answerTimes) {
				// 新建respondent
				MFRespondent copiedRespondent = manageFileRespondent.copy();
				copiedRespondent.setOrderId(curScOrderId);
				// The paths use the static pjId and respId, which initQuestions set before calling
				// here.
				copiedRespondent.setRespDataPath(FileTools.isFileExist(
						"/PJ_" + pjId + "/" + respId + "/" + curScOrderId
								+ "/" + respId + ".xml", "f"));
				copiedRespondent.setRespResourcePath(FileTools.isFileExist(
						"/PJ_" + pjId + "/" + respId + "/" + curScOrderId
								+ "/Resource", "d"));
				copiedRespondent.setRespStatus(RespondentStatus.InComplete);
				// A new round starts with status InComplete and the placeholder upload key, so it
				// has none of the upload state of the round it was copied from.
				copiedRespondent.setUploadKey("nouploadkey");
				ManageFileManagerSocialSpace.getManageFileManager().insertRespondent(copiedRespondent);
				XmlHelper.createQuestDataXml(copiedRespondent);

				// "noSampleData" is the marker that SurveyDl_COMPLETE stores when the
				// questionnaire carried no sample data; only a real path is read and copied into
				// the new round.
				if (!"noSampleData".equals(manageFileSC.getSampleDataFilePath())) {
					// update sampledate
					String sampleDataJson = FileTools.readfileStringByLine(manageFileSC
							.getSampleDataFilePath());
					if (!"null".equals(sampleDataJson)) {
						ManageFileManagerSocialSpace.getManageFileManager().insertSampleData(pjId,respId, curScOrderId,sampleDataJson);
					}
				}

				// update system params
				SystemParams systemParams = UtilsMethods.getSystemParams(this);
				ManageFileManagerSocialSpace.getManageFileManager().insertSystemParams(pjId, respId,curScOrderId, systemParams);
				QuestionManager.init(pjId, respId, respAnswerCount);
				QuestionManager.startQuest(this,0);
				isSuc = true;
			} else {
				DialogUtil.showAlertDialog(
						false,
						this,
						LanguageContent.getText("Survey_Upper_Limit_Msg1"),
						new String[] { LanguageContent
								.getText("Survey_ButtonConfirm") }, null);
				isSuc = true;
			}
		} else {
			DialogUtil
					.showAlertDialog(
							false,
							this,
							LanguageContent.getText("Survey_Upper_Limit_Msg1"),
							new String[] { LanguageContent
									.getText("Survey_ButtonConfirm") }, null);
		}
		return isSuc;
	}

	private void surveyAuth(String scStr, SurveyModel surveyModel) {
		HttpRequestUtilMethod.surveyAuth(this, scStr,
				new CallBack_Auth(surveyModel));
	}

	/**
	 * Handles the sequence-code auth reply; the given SurveyModel, which may be null, is kept as
	 * callBackObj.
	 */
	class CallBack_Auth extends AsyncNet.AsyncNetCallback {
		public CallBack_Auth(Object callBackObj) {
			this.callBackObj = callBackObj;
		}

		@Override
		public void onConnectSucc(String succStr) {
			SurveyAuthInfo surveyAuthInfo;
			String ErrorMsg = "";
			try {
				Gson gson = new Gson();
				surveyAuthInfo = gson.fromJson(succStr, SurveyAuthInfo.class);
				// A reply that parses to null is ignored without any message.
				if (surveyAuthInfo == null) {
					return;
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
				return;
			}
			// status=false 认证不成功
			if (!surveyAuthInfo.isStatus()) {
				ErrorMsg = FindString.getInstance(NewSurveyListActivity.this)
						.getString(surveyAuthInfo.getErrorMessage());
				if (!"".equals(ErrorMsg)) {
					pdDialog.dismiss();
					// For this one error code the dialog offers an immediate download, which
					// starts CheckUpdate, or a later button.
					if ("EB000217".equals(surveyAuthInfo.getErrorMessage())) {
						final View.OnClickListener[] buttonClicks = new View.OnClickListener[] { new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new CheckUpdate(NewSurveyListActivity.this,
										false).start();
							}
						} };
						DialogUtil
								.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										ErrorMsg,
										new String[] {
												LanguageContent
														.getText("Setting_Download_Now"),
												LanguageContent
														.getText("button_later") },
										buttonClicks);

						return;
					} else {
						DialogUtil
								.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										ErrorMsg,
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
						return;
					}
				}
			}
			surveyAuth = surveyAuthInfo.getResult();
			// This proceeds only for a successful auth that carries a result.
			if (surveyAuth != null && surveyAuthInfo.isStatus()) {
				TokenKey = surveyAuth.getTokenKey();
				long oripjid = surveyAuth.getPjid();
				long orirespid = surveyAuth.getRespld();
				pjId = oripjid;
				respId = orirespid;
				HttpRequestUtilMethod.getQuestionnaire(
						NewSurveyListActivity.this,
						surveyAuth.getProjectVersion(), pjId, respId,
						surveyAuth.getTokenKey(), sc,
						new CallBack_getQuestionnaire());
			}
		}
	}

	/**
	 * Handles the questionnaire reply. It hands the raw JSON, the parsed Questionnaire and a new
	 * ScInit sequence-code record to myHandler, so all storage work runs in SurveyDl_COMPLETE.
	 */
	class CallBack_getQuestionnaire extends AsyncNet.AsyncNetCallback {
		public CallBack_getQuestionnaire() {
		}

		@Override
		public void onConnectSucc(String succStr) {
			JSONObject jObject = null;
			try {
				jObject = new JSONObject(succStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A body that is not valid JSON leaves jObject null and ends in a toast.
			if (jObject == null) {
				ShowToastCenterUtil.showToast(NewSurveyListActivity.this,
						LanguageContent.getText("Failed_To_Get_Questionnaire"));
			} else {
				String resultStr = jObject.optString("Result");
				boolean status = jObject.optBoolean("Status");
				// A false Status or a Result equal to the text "null" counts as failure; the
				// server's ErrorMessage is shown if present, otherwise a generic network error.
				if (((!status) || ("null".equals(resultStr)))) {
					String errorMessage = jObject.optString("ErrorMessage");
					if (!TextUtils.isEmpty(errorMessage)) {
						DialogUtil
								.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										FindString.getInstance(
												NewSurveyListActivity.this)
												.getString(errorMessage),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
					} else {
						DialogUtil
								.showAlertDialog(
										false,
										NewSurveyListActivity.this,
										LanguageContent
												.getText("Comm_NetWorkRequestError"),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
					}
				} else {
					Questionnaire questionnaire;
					try {
						Gson gson = new Gson();
						questionnaire = gson.fromJson(resultStr,
								Questionnaire.class);
					} catch (JsonSyntaxException e) {
						ShowToastCenterUtil.showToast(
								getApplicationContext(),
								LanguageContent.getText("Parse_Error_Msg"));
						return;
					}
					// The record starts as ScInit and is kept only in memory; SurveyDl_COMPLETE
					// stores it after the project JSON has been checked.
					MFSequenceCode manageFileSequenceCode = new MFSequenceCode(
							sc, questionnaire.getPjId(),
							questionnaire.getRespId(),
							questionnaire.getTokenKey(), currentSurveyModel,
							ManageFileSCStatus.ScInit);
					Bundle data = new Bundle();
					data.putString("SurveyJson", resultStr);
					data.putSerializable("Questionnaire", questionnaire);
					data.putSerializable("SurveyModel",
							(Serializable) callBackObj);
					data.putSerializable("ManageFileSC", manageFileSequenceCode);
					Message msg = myHandler.obtainMessage();
					// The payload is processed by myHandler on the main thread.
					msg.what = SurveyDl_COMPLETE;
					msg.setData(data);
					myHandler.sendMessage(msg);// 将Message对象发送出去
				}
			}
		}
	}

	/**
	 * Loads the order id from the stored respondent of respId when the cached value is 0 and
	 * caches it; any non-zero value is returned as it is.
	 */
	public static int getRespOrderId() {
		if (respAnswerCount == 0) {
			respAnswerCount = ManageFileManagerSocialSpace.getManageFileManager().getRespondentByRespId(respId).getOrderId();
		}
		return respAnswerCount;
	}

	public static void setRespOrderId(int id) {
		respAnswerCount = id;
	}

	@Override
	protected void onPause() {
		// Closes any dialog open in DialogUtil so it does not outlive the paused screen.
		DialogUtil.dismissCurrentDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		pdDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * An external URL that starts with "http" is fetched to get the sequence code; any other value
	 * is used as the sequence code directly.
	 */
	public void dealSurveyModel(SurveyModel surveyModel) {
		String externalUrl = surveyModel.getExternalUrl();
		if (externalUrl.startsWith("http")) {
			getScByUrl(surveyModel);
		} else {
			initQuestions(externalUrl, surveyModel);
		}
	}

	/**
	 * Needs a focused view in the given activity, since it reads that view's window token.
	 */
	public void hideSoftKeyboard(Activity activity) {
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftKeyboard(Activity activity) {
		imm.showSoftInput(activity.getCurrentFocus(),
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The GET response body is taken as the sequence code and passed to initQuestions; either
	 * result enables the tapped row again.
	 */
	protected void getScByUrl(final SurveyModel surveyModel) {
		HttpGet hp = new HttpGet(surveyModel.getExternalUrl());
		AsyncNet.getAsyncNet(this).excute(hp, this,
				LanguageContent.getText("Survey_getScByUrl"),
				new AsyncNet.AsyncNetCallback() {
					@Override
					public void onConnectSucc(String succStr) {
						if (tempView != null && (!tempView.isEnabled())) {
							tempView.setEnabled(true);
						}
						initQuestions(succStr, surveyModel);
					}

					@Override
					public void onConnectFail(String failStr) {
						super.onConnectFail(failStr);
						if (tempView != null && (!tempView.isEnabled())) {
							tempView.setEnabled(true);
						}
					}
				});
	}

	/**
	 * The POST response body is used as the page address and opened in CustomWebviewActivity. Only
	 * the success callback is overridden here, so the tapped row is enabled again only on success.
	 */
	protected void dealWebSurvey(final SurveyModel surveyModel) {
		HttpPost hp = HttpPostGetter.getHttpPost(null,
				surveyModel.getExternalUrl());
		AsyncNet.getAsyncNet(this).excute(hp, this,
				LanguageContent.getText("Survey_getWebUrlByUrl"),
				new AsyncNet.AsyncNetCallback() {
					@Override
					public void onConnectSucc(String succStr) {
						if (tempView != null && (!tempView.isEnabled())) {
							tempView.setEnabled(true);
						}
						Intent intent = new Intent();
						// 传递Url
						intent.putExtra("Url", succStr);
						intent.setClass(NewSurveyListActivity.this,
								CustomWebviewActivity.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * Message codes for myHandler. It handles SurveyDl_COMPLETE, UpdateResDLState, ResDLError,
	 * UNZIPDONE and UNZIPDONERROR; this class does not handle the others.
	 */
	public static final int SERVER_DOWNLOAD_ERROR = 0;
	public static final int SurveyDl_COMPLETE = 1;
	public static final int DOWNLOAD_STEP2_START = 2;
	public static final int UpdateResDLState = 3;
	public static final int ResDLError = 4;
	public static final int UNZIPDONE = 5;
	public static final int UNZIPDONERROR = 6;
	public static final int DOWNLOAD_STEP2_COMPLETE = 22;
	public static final int GET_SC_BY_URL = 200;

	/**
	 * Receives the survey list from NewSurveyListManager.getSurveyList as message 0 with the list
	 * in msg.obj, and rebinds the adapter and item clicks on every refresh.
	 */
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ArrayList<SurveyModel> surveyModelList = ((ArrayList<SurveyModel>) msg.obj);
				surveyAdapter = new SurveyAdapter(NewSurveyListActivity.this,surveyModelList);
				if (surveyAdapter != null) {
					chooseSurveyLV.setAdapter(surveyAdapter);
					surveyAdapter.notifyDataSetChanged();
					chooseSurveyLV
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									SurveyModel surveyModel = (SurveyModel) parent
											.getItemAtPosition(position);
									// Web Activity
									if (surveyModel.getSurveyType() == 0) {
										dealWebSurvey(surveyModel);
									} else if (surveyModel.getSurveyType() == 1) {
										return;
									}
									// Normal Activity
									if (surveyModel.getSurveyType() == 2) {
										tempView = view;
										// The row stays disabled until getScByUrl's callback
										// enables it. A code that is not a URL goes straight to
										// initQuestions, which does not enable the row again.
										tempView.setEnabled(false);
										dealSurveyModel(surveyModel);
									}
								}
							});
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the main thread and drives the download stages: progress text, download error, unzip
	 * done or failed, and the questionnaire arrival that starts storage and download.
	 */
	private Handler myHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdateResDLState:
				// 更新资源状态
				if (pdDialog != null && pdDialog.isShowing()) {
					pdDialog.dismiss();
				}
				String pdMessage = (String) msg.obj;
				try {
					pd.setMessage(pdMessage);
					if (!pd.isShowing()) {
						pd.show();
					}
					// After the pause button has cleared the download flag, the next progress
					// message hides the dialog at once.
					if (!ManageFileManagerSocialSpace.getManageFileManager().getAllowResZipDownLoad()) {
						pd.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ResDLError:// 下载资源压缩包失败
				String pdErrorMessage = (String) msg.obj;
				try {
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogUtil
						.showAlertDialog(
								false,
								NewSurveyListActivity.this,
								pdErrorMessage,
								new String[] { LanguageContent
										.getText("survey_ButtonIknow") }, null);
				break;
			case UNZIPDONE: {
				// 解压完成后开始问卷
				if (isFromOldUpdate) {
					initQuestions(sc, currentSurveyModel);
				} else {
					String message = (String) msg.obj;
					final ProgressDialog pd = DialogUtil
							.getProgressDialog(NewSurveyListActivity.this);
					pd.setMessage(message);
					pd.show();
					// QuestionManager.init and startQuest are called from a pool thread, and both
					// progress dialogs are dismissed from there afterward.
					ThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							QuestionManager.init(pjId, respId, respAnswerCount);
							QuestionManager.startQuest(NewSurveyListActivity.this,0);
							try {
								pd.dismiss();
								NewSurveyListActivity.this.pd.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
				break;
			case UNZIPDONERROR:
				String errorMsg = (String) msg.obj;
				try {
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogUtil
						.showAlertDialog(
								false,
								NewSurveyListActivity.this,
								errorMsg,
								new String[] { LanguageContent
										.getText("Survey_ButtonConfirm") },
								null);
				break;
			// Stores everything for a newly fetched questionnaire, in this order: project JSON
			// file, pruned survey list, sequence code, allowed upload statuses, project, sample
			// data, respondent. It then starts the resource zip download.
			case SurveyDl_COMPLETE: {
				ManageFileManagerSocialSpace manageFileManager = ManageFileManagerSocialSpace.getManageFileManager();
				Bundle bundle = msg.getData();
				String jsonStr = bundle.getString("SurveyJson");
				final Questionnaire questionNaire = (Questionnaire) bundle
						.getSerializable("Questionnaire");
				if (questionNaire != null) {
					final MFSequenceCode manageFileSC = (MFSequenceCode) bundle
							.getSerializable("ManageFileSC");
					JSONObject jObject = null;
					try {
						jObject = new JSONObject(jsonStr);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// pjId is taken again from the raw reply's PjId field, which overrides the
					// value set by auth.
					pjId = Long.valueOf(jObject.optString("PjId"));
					JSONObject dataJson = null;
					MFRespondent mfr = manageFileManager.getRespondentBySc(sc);
					try {
						dataJson = new JSONObject(questionNaire.getData());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// A code with no stored respondent uses order id 1 when reading the project
					// basics.
					int questOrderId = 1;
					if (mfr != null) {
						questOrderId = mfr.getOrderId();
					}
					String projectJson = "";
					if (dataJson != null) {
						projectJson = dataJson.optString("Project");
						// A missing Project stops before anything else is stored, so the code
						// stays unknown and a later attempt authenticates again.
						if (TextUtils.isEmpty(projectJson)
								|| "null".equals(projectJson)) {
							ShowToastCenterUtil
									.showToast(
											NewSurveyListActivity.this,
											LanguageContent
													.getText("No_Return_Questionnaire"));
							return;
						} else {
							FileTools.saveEditSFile(pjId, projectJson);
						}
					}
					if (NewSurveyListManager.surveyModelList != null) {
						int comm_size = NewSurveyListManager.surveyModelList
								.size();
						// Entries with the same external URL as the chosen survey are removed from
						// the shared list. For example, two list entries with one URL are both
						// removed.
						if (currentSurveyModel != null && comm_size > 0) {
							for (int m = 0; m < comm_size; m++) {
								SurveyModel surveyModelItem = NewSurveyListManager.surveyModelList
										.get(m);
								if (surveyModelItem.getExternalUrl().equals(
										currentSurveyModel.getExternalUrl())) {
									tempSurveyList.add(surveyModelItem);
								}
							}
						}
						if (tempSurveyList != null && tempSurveyList.size() > 0) {
							NewSurveyListManager.surveyModelList
									.removeAll(tempSurveyList);
						}
					}
					// 存SC file
					ManageFileManagerSocialSpace.getManageFileManager().insOrUpdSequenceCode(manageFileSC);
					ProjectBasic projectBasicInfo = FileTools.deProjectSerializ(pjId,
							respId, questOrderId).getProjectBasic();
					ArrayList<RespondentStatus> respondentStatusList = projectBasicInfo
							.getAllowUploads();
					ArrayList<MFAllowUploadStatus> mfaus = new ArrayList<MFAllowUploadStatus>();
					// Each allowed upload status from the project basics becomes one record tied
					// to pjId.
					for (RespondentStatus respondentStatus : respondentStatusList) {
						MFAllowUploadStatus manageFileAllowUPloadStatus = new MFAllowUploadStatus();
						manageFileAllowUPloadStatus
								.setRespStatus(respondentStatus);
						manageFileAllowUPloadStatus.setPjId(pjId);
						mfaus.add(manageFileAllowUPloadStatus);
					}
					manageFileManager.insOrUpdAllowUploadStatus(mfaus);
					// 存MFPJ
					MFProject manageFilePJ = new MFProject(jObject,
							projectBasicInfo);
					if (currentSurveyModel != null) {
						manageFilePJ.setPoint(currentSurveyModel.getPoint());
						manageFilePJ.setCash(currentSurveyModel.getCash());
					}
					manageFileManager.insOrUpdProject(manageFilePJ);

					// 装载SampleData
					String sampleDataJson = "";
					if (dataJson != null) {
						sampleDataJson = dataJson.optString("SampleData");
						// Sample data is written to /PJ_pjId/respId/SampleData.xml when present;
						// otherwise the "noSampleData" marker is stored, which reuseSc checks.
						if (!"null".equals(sampleDataJson)
								&& !TextUtils.isEmpty(sampleDataJson)) {
							// 存sampledate
							manageFileSC
									.setSampleDataFilePath(FileTools.isFileExist(
											"/PJ_" + pjId + "/" + respId
													+ "/SampleData.xml", "f"));
							FileTools.saveStr(
									sampleDataJson,
									manageFileSC.getSampleDataFilePath());
						} else {
							manageFileSC.setSampleDataFilePath("noSampleData");
						}
						manageFileManager.insOrUpdSequenceCode(manageFileSC);
					}
					// 存MFRESP
					if (mfr != null) {
						respAnswerCount = mfr.getOrderId();
					} else {
						mfr = new MFRespondent(jObject);
						if (mfr != null) {
							respAnswerCount = mfr.getOrderId();
							manageFileManager.insertRespondent(mfr);
							XmlHelper.createQuestDataXml(mfr);
							if (!"null".equals(sampleDataJson)
									&& !TextUtils.isEmpty(sampleDataJson)) {
								manageFileManager.insertSampleData(pjId,
										respId, respAnswerCount, sampleDataJson);
							}
							// system params
							SystemParams systemParams = UtilsMethods
									.getSystemParams(NewSurveyListActivity.this);
							if (currentSurveyModel != null) {
								String externalUrl = currentSurveyModel
										.getExternalUrl();
								// The survey's external URL becomes the panel params unless it is
								// the "noexternalurl" marker.
								if (!"noexternalurl".equals(externalUrl)) {
									systemParams.setPanelParams(externalUrl);
								}
							}
							manageFileManager.insertSystemParams(pjId, respId,
									respAnswerCount, systemParams);
						}
					}
					// 开始Zip下载
					manageFileManager.continueDLZip(NewSurveyListActivity.this,
							manageFilePJ, myHandler, sc, mfr);
					break;
				}
			}
			}
		}
	};

	/**
	 * This screen has no question, so the answer hooks of BaseQuestionActivity simply return
	 * false.
	 */
	@Override
	protected boolean checkAnswer() {
		return false;
	}

	@Override
	protected boolean saveAnswer() {
		return false;
	}

	@Override
	protected boolean parseAndExecuteJson() {
		return false;
	}

	/**
	 * Refreshing reloads the layout, so initial must run again to rebind the view fields and click
	 * listeners.
	 */
	@Override
	protected void doRefreshView() {
		this.setContentView(R.layout.new_survey_list);
		initial();
	}

}
