/*
 * Shows the about text and the app version, read through UtilsMethods.getAppVersion and appended
 * to its label. The privacy policy button and the terms of use button each start their own screen
 * over this one. Every text comes from LanguageContent, and doRefreshView inflates the layout
 * again and runs initial, which sets every text and listener again.
 */
package cn.com.alvatix.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.UtilsMethods;

/**
 * 设置(Setting)-->关于
 * The app's version and introduction, with the privacy policy and the terms of use.
 */
public class AbountMeActivity extends SocialBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_me);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Setting_ButtonAbout"));
		((ImageView) findViewById(R.id.iv_back_head)).setOnClickListener(this);
		((TextView) findViewById(R.id.aboutme_version)).setText(LanguageContent.getText("Setting_Version")
				+ UtilsMethods.getAppVersion(this));
		((TextView) findViewById(R.id.tv_aboutme_homeactivity)).setText(LanguageContent.getText("Setting_AboutText"));
		Button privacy_policy_btn = (Button) findViewById(R.id.privacy_policy_btn);
		Button terms_for_user_btn = (Button) findViewById(R.id.terms_for_user_btn);
		privacy_policy_btn.setText(LanguageContent.getText("Setting_ButtonPrivacy"));
		terms_for_user_btn.setText(LanguageContent.getText("Setting_ButtonUseItem"));
		privacy_policy_btn.setOnClickListener(this);
		terms_for_user_btn.setOnClickListener(this);
	}

	/**
	 * The back arrow only finishes this screen. Each of the other two buttons starts a new
	 * activity and leaves this one in place.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_head:
			finish();
			break;
		case R.id.privacy_policy_btn: // 隐私政策
			startActivity(new Intent(this, PrivacyPolicyActivity.class));
			break;
		case R.id.terms_for_user_btn: // 使用条款
			startActivity(new Intent(this, TermsForUserActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.about_me);
		initial();
	}
}
