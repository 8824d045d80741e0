/*
 * Sets up a bundled demo survey so the normal interview flow can run it. On creation it copies the
 * language-specific demo zip from assets into the root data folder, unzips it and reads the
 * serialized project. It then writes project, respondent, sequence code and allowed-upload records
 * through ManageFileManager under fixed ids, creates the respondent's answer XML, and points the
 * shared statics on SurveyActivity and QuestionManager at the demo before calling
 * QuestionManager.init. The enter button starts the questionnaire from that state, and back pauses
 * QuestionManager and closes the screen.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.pro.ManageFileProjectStatus;
import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.activity.base.BaseActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFBaseData;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.model.sys.Project;
import cn.com.alvatix.model.sys.ProjectBasic;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.XmlHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class SurveyDemoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Fixed ids for the demo; every record written in onCreate and every respondent path built
	 * there uses these two values.
	 */
	public static final long DEMO_PJID = 999L;
	public static final long DEMO_RESPID = 999L;
	private Button surveydemo_enterbtn;
	private TextView tv_head_title ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surveydemo_layout);
		initial();
		QuestionManager.addQuestionStack(SurveyDemoActivity.this);
		AssetManager am = getAssets();
		try {
			String name = "PJ_999";
			int langValue = SharedPreferencesUtilSurvey.getLangCode();
			// 复制demo包到文件夹下面
			InputStream open = am.open(name + "_" + langValue + ".zip");
			// The returned path is used as the root folder for the copied zip, the unzipped
			// project and the zip URL recorded below.
			String rootPath = FileTools.isFileExist("", "d");

			// The copy is saved without the language suffix, so the paths built below from name
			// alone find it whatever language was opened.
			File destFile = new File(rootPath + "/" + name + ".zip");
			FileTools.copyFile(open, destFile);

			// 解压
			FileTools.unZipFiles(destFile, rootPath, true);
			// An earlier run's runtime project would be loaded instead of this demo (e.g. after a
			// language change), so it goes.
			new File(MFRespondent.getRuntimeProjectFilePath(DEMO_PJID, DEMO_RESPID, 1)).delete();
			// Serialized project inside the unzipped folder, for example
			// root/PJ_999/PJ_999_m_editproject.s.
			String projectinfo = rootPath + "/" + name + "/" + "PJ_"
					+ DEMO_PJID + "_m_editproject.s";

			File projcetinfofile = new File(projectinfo);
			Project pro = FileTools.deDemoProjectSerializByFile(DEMO_PJID,
					projcetinfofile);
			// 先向项目表里插入

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ProjectBasic projectBasicInfo = pro.getProjectBasic();
			MFProject mfp = new MFProject();
			// Both dates are strings in yyyy-MM-dd HH:mm:ss; a null date on the project gets a
			// fixed fallback string instead of being formatted.
			String startDate;
			String endDate;
			// 开始日期
			if (projectBasicInfo.getStartDate() == null) {
				startDate = "2000-01-01 00:00:00";// 将项目的开始时间小一点
			} else {
				startDate = sdf.format(projectBasicInfo.getStartDate());
			}
			// 结束日期
			if (projectBasicInfo.getEnDate() == null) {
				endDate = "2051-01-01 00:00:00";// 将文件的结束时间大一点
			} else {
				endDate = sdf.format(projectBasicInfo.getEnDate());
			}
			mfp.setPjId(DEMO_PJID);
			mfp.setStartDate(startDate);
			mfp.setEndDate(endDate);
			mfp.setName(projectBasicInfo.getName());
			mfp.setStatus(ManageFileProjectStatus.SurveyDLComp);
			mfp.setReleaseTime(projectBasicInfo.getReleaseTime());
			// The package comes from assets, so the sizes are zero and the zip URL is the local
			// copy rather than a download address.
			mfp.setZipFileSize(0);
			mfp.setZipFileUrl(rootPath + "/" + name + ".zip");
			mfp.setResDownLoadedBytes(0);
			if (projectBasicInfo != null) {
				mfp.setSerialNumber(projectBasicInfo.getSerialNumber());
				mfp.setAllowBack(projectBasicInfo.isAllowBack());
				mfp.setAllowModify(projectBasicInfo.isAllowModify());
				mfp.setUniqueLink(projectBasicInfo.getUniqueLink());
				mfp.setAllowContinue(projectBasicInfo.isAllowContinue());
				mfp.setSystemDate(MFBaseData.dateFormat.format(projectBasicInfo
						.getSystemDate()));
				mfp.setAnswerTimes(projectBasicInfo.getAnswerTimes());
				mfp.setExecuteFWTime(projectBasicInfo.isExecuteFWTime());
				// Fieldwork start and end times are only set on the record when the project has
				// them.
				if (projectBasicInfo.getfWStartTime() != null)
					mfp.setfWStartTime(MFBaseData.dateFormat
							.format(projectBasicInfo.getfWStartTime()));
				if (projectBasicInfo.getfWEndTime() != null)
					mfp.setfWEndTime(MFBaseData.dateFormat
							.format(projectBasicInfo.getfWEndTime()));
				mfp.setVersion(projectBasicInfo.getVersion());
			}
			mfp.setLastUpdate(System.currentTimeMillis());
			mfp.setDateCreated(System.currentTimeMillis());

			ManageFileManager manageFileManager = ManageFileManager
					.getManageFileManager();
			// 执行插入或修改
			manageFileManager.insOrUpdProject(mfp);

			/* 受访者表 */
			MFRespondent manageFileRespondent = new MFRespondent();
			// The same token key and code tie together the respondent, the sequence code record
			// and SurveyActivity.sc.
			String tokenKey = "demotokenkey";
			String demosc = "demosc";
			manageFileRespondent.setPjId(DEMO_PJID);
			manageFileRespondent.setTokenKey(tokenKey);
			manageFileRespondent.setCode(demosc);
			manageFileRespondent.setRespId(DEMO_RESPID);
			manageFileRespondent.setRespStatus(RespondentStatus.InComplete);
			// Answer data lives under the project and respondent ids, here /PJ_999/999/999.xml,
			// with a Resource folder beside it.
			manageFileRespondent
					.setRespDataPath(FileTools
							.isFileExist("/PJ_" + DEMO_PJID + "/" + DEMO_RESPID
									+ "/" + DEMO_RESPID + ".xml", "f"));
			manageFileRespondent
					.setRespResourcePath(FileTools.isFileExist("/PJ_"
							+ DEMO_PJID + "/" + DEMO_RESPID + "/Resource", "d"));
			manageFileRespondent.setOrderId(1);
			// Looked up by code, so opening the demo again updates the one demo respondent instead
			// of inserting another.
			MFRespondent respondent = manageFileManager
					.getRespondentBySc(demosc);
			if (respondent == null) {
				manageFileManager.insertRespondent(manageFileRespondent);
			} else {
				manageFileManager.updateRespondent(manageFileRespondent);
			}
			
			// The sequence code starts in its initial status, with null passed for the fifth
			// argument.
			MFSequenceCode manageFileSequenceCode1 = new MFSequenceCode(demosc,
					DEMO_PJID, DEMO_RESPID,  tokenKey, null, ManageFileSCStatus.ScInit);
			ManageFileManager.getManageFileManager().insOrUpdSequenceCode(
					manageFileSequenceCode1);

			// Each upload status the project allows becomes one record for the demo project; an
			// empty list gives an empty batch.
			ArrayList<RespondentStatus> respondentStatusList = projectBasicInfo
					.getAllowUploads();
			ArrayList<MFAllowUploadStatus> mfaus = new ArrayList<MFAllowUploadStatus>();
			for (Iterator iterator = respondentStatusList.iterator(); iterator
					.hasNext();) {
				RespondentStatus respondentStatus = (RespondentStatus) iterator
						.next();
				MFAllowUploadStatus manageFileAllowUPloadStatus = new MFAllowUploadStatus();
				manageFileAllowUPloadStatus.setRespStatus(respondentStatus);
				manageFileAllowUPloadStatus.setPjId(DEMO_PJID);
				mfaus.add(manageFileAllowUPloadStatus);
			}
			manageFileManager.insOrUpdAllowUploadStatus(mfaus);
			XmlHelper.createQuestDataXml(manageFileRespondent);
			// The order id 1 here matches the one stored on the respondent and the one passed to
			// init.
			SurveyActivity.sc = demosc;
			QuestionManager.pjId = DEMO_PJID;// demo项目的ID
			QuestionManager.respId = DEMO_RESPID;
			SurveyActivity.setRespOrderId(1);
			QuestionManager.init(QuestionManager.pjId, QuestionManager.respId, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onCreate and doRefreshView, since setContentView replaces the views and their
	 * listeners must be bound again.
	 */
	private void initial() {
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText(LanguageContent.getText("Survey_DemoLabel"));
		ImageView iv_back_head = (ImageView) findViewById(R.id.iv_back_head);
		iv_back_head.setOnClickListener(this);
		surveydemo_enterbtn = (Button) findViewById(R.id.surveydemo_enterbtn);
		surveydemo_enterbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		if (ItemId == R.id.surveydemo_enterbtn) {
			// Starts the questionnaire at index 0 on the state prepared in onCreate.
			QuestionManager.startQuest(this, 0);
		}else if(ItemId == R.id.iv_back_head){
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Unloads the demo loaded in onCreate, as Stop does for an interview.
		QuestionManager.pause();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void doRefreshView() {//刷新界面
		setContentView(R.layout.surveydemo_layout);
		initial();
	}
}
