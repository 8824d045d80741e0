/*
 * Fills a phone field and an e-mail field from the UserFullInfo in the intent and checks each
 * entry's format before acting on it. A valid mobile number is put into a copy of the info, which
 * is passed to CheckMobileActivity. A valid address is sent with validateEmail, and the answer is
 * read by PersonalInfoActivity.StatusCallback, which toasts the server's error or, on success, the
 * "mail sent" text.
 */
package cn.com.alvatix.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.login.CheckMobileActivity;
import cn.com.alvatix.activity.login.RegistActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import org.json.JSONObject;

/**
 * 设置(Setting)-->资料验证
 * The mobile number is verified with a code in CheckMobileActivity; for the e-mail address the
 * server sends a verification mail.
 */
public class ValidataActivity extends SocialBaseActivity implements View.OnClickListener {

	/**
	 * The info as received; only copies of it are changed.
	 */
	private UserFullInfo userFullInfo;
	private EditText validata_phonenum_et, validata_email_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userFullInfo = (UserFullInfo) getIntent().getSerializableExtra("UserFullInfo");
		setContentView(R.layout.validata);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Setting_ButtonValidate"));
		((ImageView) findViewById(R.id.iv_back_head)).setOnClickListener(this);
		validata_phonenum_et = (EditText) findViewById(R.id.validata_phonenum_et);
		validata_email_et = (EditText) findViewById(R.id.validata_email_et);
		Button validata_phone_btn = (Button) findViewById(R.id.validata_phone_btn);
		Button validata_email_btn = (Button) findViewById(R.id.validata_email_btn);

		validata_phonenum_et.setHint(LanguageContent.getText("Register_MobileLabel"));
		validata_email_et.setHint(LanguageContent.getText("Register_EmailLabel"));
		validata_phone_btn.setText(LanguageContent.getText("Validata_PhoneBtn"));
		validata_email_btn.setText(LanguageContent.getText("Validata_EmailBtn"));
		validata_phonenum_et.setText(userFullInfo.Mobile);
		validata_email_et.setText(userFullInfo.Email);

		validata_phone_btn.setOnClickListener(this);
		validata_email_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_head:
			finish();
			break;
		case R.id.validata_phone_btn: // 验证手机号码
			String mobile = validata_phonenum_et.getText().toString().trim();
			// String.matches needs the whole number to fit RegistActivity.mobileExp. On a
			// mismatch, the error shows on the field and nothing is started.
			if (!mobile.matches(RegistActivity.mobileExp)) {
				validata_phonenum_et.setError(LanguageContent.getText("Register_Mobile_FormatNotCorrect"));
			} else {
				// Only the copy carries the new number, so this screen's userFullInfo keeps the
				// old one.
				UserFullInfo info = userFullInfo.copy();
				info.Mobile = mobile;
				startActivity(new Intent(this, CheckMobileActivity.class).putExtra("UserFullInfo", info));
			}
			break;
		case R.id.validata_email_btn: // 验证邮箱
			String email = validata_email_et.getText().toString().trim();
			// The address is checked with Android's Patterns.EMAIL_ADDRESS before any request is
			// made.
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				validata_email_et.setError(LanguageContent.getText("Register_Email_FormatNotCorrect"));
			} else {
				// A false Status shows the server's error text through the default onStatusFail.
				HttpRequestUtilMethod.validateEmail(this, email, new PersonalInfoActivity.StatusCallback(this) {
					@Override
					protected void onStatusOk(JSONObject jresult) {
						ShowToastCenterUtil.showToast(ValidataActivity.this, LanguageContent.getText("Validata_EmailSent"));
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void doRefreshView() {
		// Rebuilding refills both fields from userFullInfo, so text typed but not sent is lost.
		setContentView(R.layout.validata);
		initial();
	}
}
