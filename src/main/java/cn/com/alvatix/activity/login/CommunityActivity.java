/*
 * Runs log-in and the start of registration from one screen. Both buttons first turn the typed
 * unique word into a Community through findCommunity, which checks the local table and asks the
 * server only when no entry matches. onCommunityFound then either opens RegistActivity or calls
 * login with the community's domain URL. A successful log-in stores the user and the domain in
 * CommunityFromToolBoxActivity.unifyModel and in shared preferences, then requests the user's
 * projects, and callBack_getPjByUser opens ChooseProjectActivity. The static context field is set
 * in onCreate and cleared in onDestroy.
 */
package cn.com.alvatix.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.setting.PersonalInfoActivity;
import cn.com.alvatix.activity.socialspace.ChooseCommunity;
import cn.com.alvatix.activity.socialspace.ChooseProjectActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Community;
import cn.com.alvatix.model.CommunityByUwInfo;
import cn.com.alvatix.model.Project;
import cn.com.alvatix.model.ProjectInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.db.CommDBUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录界面(社区 + 用户名 + 密码)
 * The community is typed by its unique word or picked from the local table through
 * ChooseCommunity. A word not stored yet is looked up on the server and stored. After the log in
 * the user's projects are fetched and ChooseProjectActivity takes over.
 */
public class CommunityActivity extends SocialBaseActivity implements View.OnClickListener {

	/**
	 * Set while this screen is alive; BaseTabActivity finishes it through this field.
	 */
	public static Context context;

	private EditText communityname_et, et_login_un, et_login_pawd;
	private Button bt_choose_communityname, login_btn, rb_registBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.community);
		initial();
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}

	private void initial() {
		communityname_et = (EditText) findViewById(R.id.communityname_et);
		et_login_un = (EditText) findViewById(R.id.et_login_un);
		et_login_pawd = (EditText) findViewById(R.id.et_login_pawd);
		bt_choose_communityname = (Button) findViewById(R.id.bt_choose_communityname);
		login_btn = (Button) findViewById(R.id.login_btn);
		rb_registBtn = (Button) findViewById(R.id.rb_registBtn);

		communityname_et.setHint(LanguageContent.getText("Login_CommunityLabel"));
		et_login_un.setHint(LanguageContent.getText("Login_UserNameLabel"));
		et_login_pawd.setHint(LanguageContent.getText("Login_PasswordLabel"));
		bt_choose_communityname.setText(LanguageContent.getText("Community_SelectCommunityLabel"));
		login_btn.setText(LanguageContent.getText("Login_ButtonLogin"));
		rb_registBtn.setText(LanguageContent.getText("Login_ButtonRegist"));
		// 上次登录的用户名
		et_login_un.setText(SharedPreferencesUtil.getLastUserName(this));

		bt_choose_communityname.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		rb_registBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch, so both the log-in and register branches use the same
		// trimmed word. The choose branch ignores it.
		String uniqueWord = communityname_et.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_choose_communityname: // 选择本地社区
			ArrayList<Community> communityList = CommDBUtil.getInstance(this).getAllCommunity();
			// A null list from getAllCommunity shows the no-local-community toast. Any non-null
			// list, even an empty one, opens ChooseCommunity.
			if (communityList == null) {
				ShowToastCenterUtil.showToast(this, LanguageContent.getText("Login_NoLocalCommunity"));
			} else {
				Intent intent = new Intent(this, ChooseCommunity.class);
				intent.putExtra("Parameter_CommList", communityList);
				// onActivityResult does not check request code 0. It recognises the answer by
				// result code 1 and the MyCommunity extra alone.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.login_btn: // 登录
			// The checks run in order and stop at the first empty field, which gets the error:
			// community, then the trimmed user name, then the password. The password is not
			// trimmed, so a password of only spaces passes.
			if ("".equals(uniqueWord)) {
				communityname_et.setError(LanguageContent.getText("Login_CommunityEmpty"));
			} else if ("".equals(et_login_un.getText().toString().trim())) {
				et_login_un.setError(LanguageContent.getText("Login_UserNameEmpty"));
			} else if ("".equals(et_login_pawd.getText().toString())) {
				et_login_pawd.setError(LanguageContent.getText("Login_PasswordEmpty"));
			} else {
				findCommunity(uniqueWord, false);
			}
			break;
		case R.id.rb_registBtn: // 注册
			// Registration needs only the community here, because the account fields are filled in
			// on RegistActivity.
			if ("".equals(uniqueWord)) {
				communityname_et.setError(LanguageContent.getText("Login_CommunityEmpty"));
			} else {
				findCommunity(uniqueWord, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * ChooseCommunity answers with result code 1 and the chosen community as "MyCommunity".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the unique word is copied into the field. The community is looked up again through
		// findCommunity when a button is pressed.
		if (resultCode == 1 && data != null && data.getSerializableExtra("MyCommunity") != null) {
			Community community = (Community) data.getSerializableExtra("MyCommunity");
			communityname_et.setText(community.getUniqueWord());
		}
	}

	/**
	 * 先查本地社区表, 没有时按唯一词向服务器查询并保存到本地
	 */
	private void findCommunity(final String uniqueWord, final boolean regist) {
		// The match is an exact, case-sensitive equals on the unique word. The first match is
		// used, and the server is not asked.
		ArrayList<Community> communityList = CommDBUtil.getInstance(this).getAllCommunity();
		if (communityList != null) {
			for (Community community : communityList) {
				if (uniqueWord.equals(community.getUniqueWord())) {
					onCommunityFound(community, regist);
					return;
				}
			}
		}
		// Reached only when no local community matched, which includes the case where the local
		// list is null.
		HttpRequestUtilMethod.getCommunityByUw(this, uniqueWord, new AsyncNet.AsyncNetCallback() {
			@Override
			public void onConnectSucc(String succStr) {
				try {
					CommunityByUwInfo info = new Gson().fromJson(succStr, CommunityByUwInfo.class);
					// Only the first result's domain URL is kept. The new community is stored with
					// the trimmed word as typed, so the next search with the same word finds it
					// locally.
					if (info.isStatus() && info.getResult() != null && info.getResult().size() > 0) {
						Community community = new Community();
						community.setUniqueWord(uniqueWord);
						community.setDomainUrl(info.getResult().get(0).getDomainUrl());
						// The community is inserted before log-in or registration continues, so it
						// stays in the local table even if the next step fails.
						CommDBUtil.getInstance(CommunityActivity.this).insertComm(community);
						onCommunityFound(community, regist);
					} else {
						// A false status, a null result and an empty result all end here, with the
						// not-found error on the community field.
						communityname_et.setError(LanguageContent.getText("Login_CommunityNotFound"));
					}
				} catch (JsonSyntaxException e) {
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				}
			}
		});
	}

	private void onCommunityFound(Community community, boolean regist) {
		if (regist) {
			Intent intent = new Intent(this, RegistActivity.class);
			intent.putExtra("MyCommunity", community);
			startActivity(intent);
		} else {
			// The log-in goes to the domain URL of the community that was found, whether it came
			// from the local table or from the server.
			login(community.getDomainUrl());
		}
	}

	/**
	 * 用户名密码登录. The password is kept in the stored user info, where ManageMMActivity checks
	 * the old password.
	 */
	private void login(final String domainUrl) {
		// The fields are read when login runs, which may be after the server lookup has finished,
		// so their current values are sent.
		final String userName = et_login_un.getText().toString().trim();
		final String password = et_login_pawd.getText().toString();
		HttpRequestUtilMethod.login(this, domainUrl, userName, password, new PersonalInfoActivity.StatusCallback(this) {
			@Override
			protected void onStatusFail(String errorText) { // 用户名或密码错误
				et_login_pawd.setError(errorText);
			}

			@Override
			protected void onStatusOk(JSONObject jresult) {
				// The typed password is set on the parsed user. GetProjectsByUser is given neither
				// the domain nor the user, so both are stored in unifyModel and in shared
				// preferences before it is called.
				UserFullInfo userFullInfo = UserFullInfo.getUserFullInfo(jresult.optString("Result"));
				userFullInfo.Password = password;
				UnifiedStoreModel model = new UnifiedStoreModel();
				model.setDomainUrl(domainUrl);
				model.setUserFullInfo(userFullInfo);
				CommunityFromToolBoxActivity.unifyModel = model;
				SharedPreferencesUtil.saveUnifyInfo(CommunityActivity.this, model);
				HttpRequestUtilMethod.GetProjectsByUser(CommunityActivity.this, callBack_getPjByUser);
			}
		});
	}

	/**
	 * The project list goes to ChooseProjectActivity wrapped in an outer list, as it reads it.
	 */
	AsyncNet.AsyncNetCallback callBack_getPjByUser = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try {
				ProjectInfo projectInfo = new Gson().fromJson(succStr, ProjectInfo.class);
				if (!projectInfo.isStatus()) {
					ShowToastCenterUtil.showToast(CommunityActivity.this,
							FindString.getInstance(CommunityActivity.this).getString(projectInfo.getErrorMessage()));
				} else if (projectInfo.getResult() == null || projectInfo.getResult().size() == 0) {
					ShowToastCenterUtil.showToast(CommunityActivity.this, LanguageContent.getText("nomoreproject"));
				} else {
					ArrayList<List<Project>> list = new ArrayList<List<Project>>();
					list.add(projectInfo.getResult());
					Bundle bundle = new Bundle();
					bundle.putSerializable("MyListProject", list);
					Intent intent = new Intent(CommunityActivity.this, ChooseProjectActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	/**
	 * Rebuilds the layout, and initial restores the hints and the last user name. The community
	 * and password typed before the refresh are lost with the old views.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.community);
		initial();
	}
}
