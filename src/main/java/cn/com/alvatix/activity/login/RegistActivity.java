/*
 * Collects an email, password, mobile number and optional invite code for the community passed
 * from the log-in screen. check validates them and regist posts them. The privacy and terms links
 * open AgreementActivity for a result, and an OK result ticks the agreement box that check
 * requires. A successful registration stores the new user with the community's domain URL, then
 * starts CheckMobileActivity with the user and a fromRegist flag and finishes this screen.
 * addChineseTextWatcher is static and takes its Context as a parameter.
 */
package cn.com.alvatix.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.setting.PersonalInfoActivity;
import cn.com.alvatix.activity.socialspace.AgreementActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Community;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import org.json.JSONObject;

/**
 * 注册界面
 * Registers a user in the community chosen on the log-in screen (extra "MyCommunity"), then
 * verifies the mobile number in CheckMobileActivity, which goes on to UserActiveActivity.
 */
public class RegistActivity extends SocialBaseActivity implements View.OnClickListener {

	/**
	 * 手机号码格式: 1开头的11位数字
	 */
	public static String mobileExp = "^1\\d{10}$";

	/**
	 * Both agreement links share this request code, so onActivityResult cannot tell which one was
	 * accepted, and either OK result ticks the box.
	 */
	private static final int Request_Agreement = 1;

	private Community community;
	private EditText regist_et_community, regist_et_email, regist_et_password, regist_et_confpassword,
			regist_et_phonenum, regist_et_invitenum;
	private CheckBox regist_cb_privacy;
	private TextView regist_tv_privacy, regist_tv_term;
	private Button regist_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This extra is required, because initial calls getUniqueWord on it and regist reads its
		// domain URL.
		community = (Community) getIntent().getSerializableExtra("MyCommunity");
		setContentView(R.layout.regist);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Register_Title"));
		((ImageView) findViewById(R.id.iv_back_head)).setOnClickListener(this);
		regist_et_community = (EditText) findViewById(R.id.regist_et_community);
		regist_et_email = (EditText) findViewById(R.id.regist_et_email);
		regist_et_password = (EditText) findViewById(R.id.regist_et_password);
		regist_et_confpassword = (EditText) findViewById(R.id.regist_et_confpassword);
		regist_et_phonenum = (EditText) findViewById(R.id.regist_et_phonenum);
		regist_et_invitenum = (EditText) findViewById(R.id.regist_et_invitenum);
		regist_cb_privacy = (CheckBox) findViewById(R.id.regist_cb_privacy);
		regist_tv_privacy = (TextView) findViewById(R.id.regist_tv_privacy);
		regist_tv_term = (TextView) findViewById(R.id.regist_tv_term);
		regist_submit = (Button) findViewById(R.id.regist_submit);

		regist_et_community.setText(community.getUniqueWord());
		regist_et_email.setHint(LanguageContent.getText("Register_EmailLabel"));
		regist_et_password.setHint(LanguageContent.getText("Register_PasswordLabel"));
		regist_et_confpassword.setHint(LanguageContent.getText("UserPw_RePWLabel"));
		regist_et_phonenum.setHint(LanguageContent.getText("Register_MobileLabel"));
		regist_et_invitenum.setHint(LanguageContent.getText("Register_InviteLabel"));
		regist_cb_privacy.setText(LanguageContent.getText("Register_AgreeLabel"));
		regist_tv_privacy.setText(LanguageContent.getText("Login_PrivacyLink"));
		regist_tv_term.setText(LanguageContent.getText("Setting_ButtonUseItem"));
		regist_submit.setText(LanguageContent.getText("Register_Submit"));

		// Only the two password fields reject Chinese. The email and mobile fields are validated
		// later, in check.
		addChineseTextWatcher(regist_et_password, this);
		addChineseTextWatcher(regist_et_confpassword, this);
		regist_tv_privacy.setOnClickListener(this);
		regist_tv_term.setOnClickListener(this);
		regist_submit.setOnClickListener(this);
	}

	/**
	 * 输入框中不允许输入中文, 输入的中文被去掉并提示
	 */
	public static void addChineseTextWatcher(final EditText editText, final Context context) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Removes every character from U+4E00 to U+9FA5 (the CJK Unified Ideographs range)
				// and keeps all others. For example, "ab中c" becomes "abc".
				String noChinese = text.replaceAll("[\\u4e00-\\u9fa5]", "");
				// setText fires afterTextChanged again. The new text has no Chinese left, so the
				// second pass finds nothing to remove and the loop ends.
				if (!text.equals(noChinese)) {
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Register_NoChinese"));
					editText.setText(noChinese);
					// Puts the cursor at the end of the cleaned text.
					editText.setSelection(noChinese.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_head:
			finish();
			break;
		case R.id.regist_tv_privacy: // 隐私协议, 同意后勾选
			startActivityForResult(new Intent(this, AgreementActivity.class)
					.putExtra("showType", AgreementActivity.Type_agreecontent), Request_Agreement);
			break;
		case R.id.regist_tv_term: // 使用条款
			startActivityForResult(new Intent(this, AgreementActivity.class)
					.putExtra("showType", AgreementActivity.Type_terms), Request_Agreement);
			break;
		case R.id.regist_submit:
			check();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK ticks the box. A cancelled agreement leaves it as it was, and nothing in
		// this class unticks it.
		if (requestCode == Request_Agreement && resultCode == RESULT_OK) {
			regist_cb_privacy.setChecked(true);
		}
	}

	private void check() {
		String email = regist_et_email.getText().toString().trim();
		String password = regist_et_password.getText().toString();
		String mobile = regist_et_phonenum.getText().toString().trim();
		// The checks run in order and stop at the first failure: email format, password length of
		// 6 to 20, a matching confirmation, a non-empty mobile number, the mobile format, and then
		// the agreement box. The password is not trimmed, so spaces count toward its length.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			regist_et_email.setError(LanguageContent.getText("Register_Email_FormatNotCorrect"));
		} else if (password.length() < 6 || password.length() > 20) {
			regist_et_password.setError(LanguageContent.getText("UserPw_Msg7"));
		} else if (!password.equals(regist_et_confpassword.getText().toString())) {
			regist_et_confpassword.setError(LanguageContent.getText("UserPw_Msg6"));
		} else if ("".equals(mobile)) {
			regist_et_phonenum.setError(LanguageContent.getText("Register_Mobile_Null"));
		} else if (!mobile.matches(mobileExp)) {
			regist_et_phonenum.setError(LanguageContent.getText("Register_Mobile_FormatNotCorrect"));
		} else if (!regist_cb_privacy.isChecked()) {
			ShowToastCenterUtil.showToast(this, LanguageContent.getText("Register_AgreeFirst"));
		} else {
			UserFullInfo userFullInfo = new UserFullInfo();
			// The email is used both as the user name and as the email.
			userFullInfo.UserName = email;
			userFullInfo.Email = email;
			userFullInfo.Mobile = mobile;
			userFullInfo.Password = password;
			regist(userFullInfo);
		}
	}

	/**
	 * On success the new user and the community's address are kept in
	 * CommunityFromToolBoxActivity.unifyModel, where CheckMobileActivity looks for them.
	 */
	private void regist(final UserFullInfo userFullInfo) {
		// The community's domain URL chooses the server. The invite code is sent trimmed and may
		// be empty.
		HttpRequestUtilMethod.regist(this, community.getDomainUrl(), userFullInfo,
				regist_et_invitenum.getText().toString().trim(), new PersonalInfoActivity.StatusCallback(this) {
					@Override
					protected void onStatusOk(JSONObject jresult) {
						// The server's Result is parsed into a new user object, and the typed
						// password is put back on it before it goes into unifyModel and the
						// intent.
						UserFullInfo registed = UserFullInfo.getUserFullInfo(jresult.optString("Result"));
						registed.Password = userFullInfo.Password;
						UnifiedStoreModel model = new UnifiedStoreModel();
						model.setDomainUrl(community.getDomainUrl());
						model.setUserFullInfo(registed);
						CommunityFromToolBoxActivity.unifyModel = model;

						Intent intent = new Intent(RegistActivity.this, CheckMobileActivity.class);
						intent.putExtra("UserFullInfo", registed);
						intent.putExtra("fromRegist", true);
						startActivity(intent);
						// finish removes this screen, so going back from CheckMobileActivity does
						// not return to the filled-in form.
						finish();
					}
				});
	}

	/**
	 * Rebuilds the layout, and initial adds the watchers and listeners to the new views. Typed
	 * input and the agreement tick are not kept.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.regist);
		initial();
	}
}
