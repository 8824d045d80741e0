/*
 * Shows the UserFullInfo passed in the intent in edit fields, two spinners and a date button, and
 * save builds an edited copy from them. If the copy is equal to the original, only a toast
 * appears; otherwise it is sent with updateUserInfo. When the answer's Status is true, the copy
 * replaces the user info in the stored unified model and the screen closes. StatusCallback turns a
 * {Status, ErrorMessage} answer into onStatusOk or an error toast, and ValidataActivity uses it
 * too.
 */
package cn.com.alvatix.activity.setting;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.beans.PersonalInfoBeanHelper;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置(Setting)-->个人信息
 * Edits a copy of the logged-in user's info (extra "UserFullInfo"); an unchanged copy is not
 * sent. The saved info replaces the stored one.
 */
public class PersonalInfoActivity extends SocialBaseActivity implements View.OnClickListener {

	/**
	 * The info as received. It is never changed here, so save can compare the edits against it.
	 */
	private UserFullInfo userFullInfo;
	private EditText profile_nickname_et, profile_realname_et, UserInfo_Tel_et, profile_postal_et,
			UserInfo_Address_et;
	private Spinner profile_sex_spinner, profile_education_sp;
	private Button profile_birthday_btn;
	/**
	 * Tables returned by bindSpinner; row 0 holds the codes in spinner order, so save turns a
	 * selected position back into a code.
	 */
	private String[][] genders, educations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userFullInfo = (UserFullInfo) getIntent().getSerializableExtra("UserFullInfo");
		setContentView(R.layout.setting_personal_info);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Setting_UserInfo_Label"));
		((ImageView) findViewById(R.id.iv_back_head)).setOnClickListener(this);
		profile_nickname_et = (EditText) findViewById(R.id.profile_nickname_et);
		profile_realname_et = (EditText) findViewById(R.id.profile_realname_et);
		UserInfo_Tel_et = (EditText) findViewById(R.id.UserInfo_Tel_et);
		profile_postal_et = (EditText) findViewById(R.id.profile_postal_et);
		UserInfo_Address_et = (EditText) findViewById(R.id.UserInfo_Address_et);
		profile_sex_spinner = (Spinner) findViewById(R.id.profile_sex_spinner);
		profile_education_sp = (Spinner) findViewById(R.id.profile_education_sp);
		profile_birthday_btn = (Button) findViewById(R.id.profile_birthday_btn);
		Button saveBtn = (Button) findViewById(R.id.UserInfo_Save_Btn);

		profile_nickname_et.setHint(LanguageContent.getText("UserInfo_NickName"));
		profile_realname_et.setHint(LanguageContent.getText("UserInfo_RealName"));
		UserInfo_Tel_et.setHint(LanguageContent.getText("UserInfo_Tel"));
		profile_postal_et.setHint(LanguageContent.getText("UserInfo_PostCode"));
		UserInfo_Address_et.setHint(LanguageContent.getText("UserInfo_Address"));
		profile_birthday_btn.setHint(LanguageContent.getText("UserInfo_Birthday"));
		saveBtn.setText(LanguageContent.getText("UserInfo_Save"));

		// The nickname field shows RealName and the real-name field shows RealRealName; save
		// writes them back to the same members.
		profile_nickname_et.setText(userFullInfo.RealName);
		profile_realname_et.setText(userFullInfo.RealRealName);
		UserInfo_Tel_et.setText(userFullInfo.Tel);
		profile_postal_et.setText(userFullInfo.PostCode);
		UserInfo_Address_et.setText(userFullInfo.Address);
		profile_birthday_btn.setText(userFullInfo.Birthday);
		genders = bindSpinner(this, profile_sex_spinner, "Gender_", userFullInfo.Gender);
		educations = bindSpinner(this, profile_education_sp, "Education_", userFullInfo.Education);

		profile_birthday_btn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	/**
	 * Fills a spinner with the coded entries of the language keys "prefix + code" and selects the
	 * given code. Returns the codes (row 0) and texts (row 1) in spinner order.
	 */
	public static String[][] bindSpinner(Context context, Spinner spinner, String prefix, int code) {
		// Row 0 holds the codes as strings and row 1 the texts at the same positions; the adapter
		// shows only row 1.
		String[][] beans = PersonalInfoBeanHelper.getPersonInfo(prefix).getSortedBeans();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, beans[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The code is looked up as a string in row 0. A code that is not there gives indexOf -1,
		// which Math.max turns into position 0. For example, code 3 with codes ["1","2"] selects
		// the first entry.
		spinner.setSelection(Math.max(0, Arrays.asList(beans[0]).indexOf(String.valueOf(code))));
		return beans;
	}

	/**
	 * 选择日期, 以yyyy-MM-dd写在按钮上
	 */
	public static void pickDate(Context context, final Button dateBtn) {
		// The picker opens at today's date, not at the date already on the button.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePickerDialog gives a zero-based month, so a month index of 0 is written as
				// 01. Locale.US keeps the digits ASCII whatever the device locale is.
				dateBtn.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_head:
			finish();
			break;
		case R.id.profile_birthday_btn:
			pickDate(this, profile_birthday_btn);
			break;
		case R.id.UserInfo_Save_Btn:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		// Only the copy is edited, so userFullInfo stays as received for the comparison below, and
		// the stored info changes only after the server accepts the edits.
		final UserFullInfo edited = userFullInfo.copy();
		edited.RealName = profile_nickname_et.getText().toString().trim();
		edited.RealRealName = profile_realname_et.getText().toString().trim();
		edited.Tel = UserInfo_Tel_et.getText().toString().trim();
		edited.PostCode = profile_postal_et.getText().toString().trim();
		edited.Address = UserInfo_Address_et.getText().toString().trim();
		// The birthday is taken from the button text as it stands, without trimming.
		edited.Birthday = profile_birthday_btn.getText().toString();
		edited.Gender = Integer.parseInt(genders[0][profile_sex_spinner.getSelectedItemPosition()]);
		edited.Education = Integer.parseInt(educations[0][profile_education_sp.getSelectedItemPosition()]);
		// When equlesTo finds nothing changed, no request is sent.
		if (edited.equlesTo(userFullInfo)) {
			ShowToastCenterUtil.showToast(this, LanguageContent.getText("UserInfo_NoChange"));
			return;
		}
		HttpRequestUtilMethod.updateUserInfo(this, edited, new StatusCallback(this) {
			@Override
			protected void onStatusOk(JSONObject jresult) {
				// The edited copy replaces the user info in the stored model, so screens that read
				// it later get the new values.
				UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(PersonalInfoActivity.this);
				model.setUserFullInfo(edited);
				SharedPreferencesUtil.saveUnifyInfo(PersonalInfoActivity.this, model);
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_Success"));
				finish();
			}
		});
	}

	/**
	 * Reads a {Status, ErrorMessage, Result} answer: a false status shows the error's text, a
	 * malformed answer the parse error, and onStatusOk gets the answer of a true status.
	 */
	public abstract static class StatusCallback extends AsyncNet.AsyncNetCallback {
		private Context context;

		public StatusCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				JSONObject jresult = new JSONObject(succStr);
				// optBoolean gives false when Status is missing or is not a boolean, so such an
				// answer goes to the failure branch.
				if (jresult.optBoolean("Status")) {
					onStatusOk(jresult);
				} else {
					// ErrorMessage is looked up through FindString to get the text shown. A
					// missing ErrorMessage is looked up as the empty string.
					onStatusFail(FindString.getInstance(context).getString(jresult.optString("ErrorMessage")));
				}
			} catch (JSONException e) {
				// Reached when the answer is not a JSON object; neither onStatusOk nor
				// onStatusFail is called.
				ShowToastCenterUtil.showToast(context, LanguageContent.getText("Parse_Error_Msg"));
			}
		}

		/**
		 * The default shows the error text as a toast; subclasses may override it.
		 */
		protected void onStatusFail(String errorText) {
			ShowToastCenterUtil.showToast(context, errorText);
		}

		protected abstract void onStatusOk(JSONObject jresult);
	}

	@Override
	protected void doRefreshView() {
		// Rebuilding refills every field from userFullInfo, so edits not yet saved are lost.
		setContentView(R.layout.setting_personal_info);
		initial();
	}
}
