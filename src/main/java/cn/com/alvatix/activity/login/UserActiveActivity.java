/*
 * Fills in the profile of a newly registered user, passed as the UserFullInfo extra. initial binds
 * the gender and education spinners through PersonalInfoActivity.bindSpinner and keeps the code
 * tables it returns. On submit, the selected positions are turned back into integer codes through
 * row 0 of those tables. The changed user is then posted with updateUserInfo, and on success the
 * screen shows a toast and finishes.
 */
package cn.com.alvatix.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.setting.PersonalInfoActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import org.json.JSONObject;

/**
 * 用户激活界面
 * The last step of registration: the new user (extra "UserFullInfo") gives a nickname, gender,
 * birthday and education, sent to the server; the user then logs in on the log-in screen below.
 */
public class UserActiveActivity extends SocialBaseActivity implements View.OnClickListener {

	private UserFullInfo userFullInfo;
	private EditText Activate_NickName_Label_et;
	private Spinner active_gender_sp, active_degree_sp;
	private Button active_birth_btn;
	/**
	 * Both tables are returned by bindSpinner. Row 0 holds the codes, indexed by spinner position,
	 * and each code is parsed as an integer on submit.
	 */
	private String[][] genders, degrees;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userFullInfo = (UserFullInfo) getIntent().getSerializableExtra("UserFullInfo");
		setContentView(R.layout.useractive);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Active_Title"));
		Activate_NickName_Label_et = (EditText) findViewById(R.id.Activate_NickName_Label_et);
		active_gender_sp = (Spinner) findViewById(R.id.active_gender_sp);
		active_degree_sp = (Spinner) findViewById(R.id.active_degree_sp);
		active_birth_btn = (Button) findViewById(R.id.active_birth_btn);
		Button active_submit = (Button) findViewById(R.id.active_submit);

		Activate_NickName_Label_et.setHint(LanguageContent.getText("UserInfo_NickName"));
		active_birth_btn.setHint(LanguageContent.getText("UserInfo_Birthday"));
		active_submit.setText(LanguageContent.getText("Active_Submit"));
		genders = PersonalInfoActivity.bindSpinner(this, active_gender_sp, "Gender_", userFullInfo.Gender);
		degrees = PersonalInfoActivity.bindSpinner(this, active_degree_sp, "Education_", userFullInfo.Education);

		active_birth_btn.setOnClickListener(this);
		active_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_birth_btn:
			PersonalInfoActivity.pickDate(this, active_birth_btn);
			break;
		case R.id.active_submit:
			String nickName = Activate_NickName_Label_et.getText().toString().trim();
			// The nickname is the only field checked. The birthday is sent as the button's current
			// text, whatever that text is.
			if ("".equals(nickName)) {
				Activate_NickName_Label_et.setError(LanguageContent.getText("please_complete_info_str"));
				return;
			}
			// The nickname is stored in RealName.
			userFullInfo.RealName = nickName;
			userFullInfo.Birthday = active_birth_btn.getText().toString();
			// The code at the selected position is parsed here, and a code that is not an integer
			// would throw NumberFormatException.
			userFullInfo.Gender = Integer.parseInt(genders[0][active_gender_sp.getSelectedItemPosition()]);
			userFullInfo.Education = Integer.parseInt(degrees[0][active_degree_sp.getSelectedItemPosition()]);
			// The fields are changed on userFullInfo before the request is sent, so they stay
			// changed in memory even if the request fails.
			HttpRequestUtilMethod.updateUserInfo(this, userFullInfo, new PersonalInfoActivity.StatusCallback(this) {
				@Override
				protected void onStatusOk(JSONObject jresult) {
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Active_Success"));
					finish();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the views and binds the spinners again from userFullInfo, which may already hold
	 * values written by an earlier submit.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.useractive);
		initial();
	}
}
