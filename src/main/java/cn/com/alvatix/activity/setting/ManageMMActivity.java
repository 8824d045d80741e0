/*
 * Lets a logged-in user change their password. onResume loads the stored password into mm_str. The
 * submit button runs check(), which validates the three fields in a fixed order and stops at the
 * first failure. Only when every rule passes does it call updatePass(). That method posts the old
 * and new password asynchronously, and on a success status the callback writes the new password
 * into the stored user info and closes the screen.
 */
package cn.com.alvatix.activity.setting;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.login.RegistActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.model.UserInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpPostGetter;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.MyEditText;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: ManageMMActivity.java
 * @Description: (设置(Setting)-->修改密码(Change Password))
 */
public class ManageMMActivity extends SocialBaseActivity implements View.OnClickListener, Constances {
	private MyEditText old_mm_edit;
	private MyEditText new_mm_edit;
	private MyEditText confirm_mm_edit;
	private Button refer_btn;
	private TextView tv_title;
	private ImageView backImg;
	/**
	 * mm_str holds the saved password used for comparison. The other three hold the trimmed field
	 * text captured by check(), which updatePass() and its callback read later.
	 */
	private String mm_str, oldmm_str, newmm_str, confirm_str;
	Resources resources;
	public SharedPreferences preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_mm_layout);
		initial();
		initData();
	}

	@Override
	protected void onResume() {
		// Re-read on every resume rather than once in onCreate, so check() always compares against
		// the password currently saved on the device.
		UserFullInfo loginedUserInfo = SharedPreferencesUtil.getLoginedUserInfo(this);
		mm_str = loginedUserInfo.Password;
		super.onResume();
	}

	private void initial() {
		tv_title = (TextView) findViewById(R.id.tv_head_title);
		tv_title.setText(LanguageContent.getText("Setting_ButtonPassword"));
		backImg = (ImageView) findViewById(R.id.iv_back_head);
		backImg.setOnClickListener(this);
		old_mm_edit = (MyEditText) findViewById(R.id.old_mm_edit);
		new_mm_edit = (MyEditText) findViewById(R.id.new_mm_edit);
		confirm_mm_edit = (MyEditText) findViewById(R.id.confirm_new_mm_edit);
		refer_btn = (Button) findViewById(R.id.refer_btn);
		refer_btn.setOnClickListener(this);

		old_mm_edit.setInputType(PasswordTransformationMethod.getInstance());
		new_mm_edit.setInputType(PasswordTransformationMethod.getInstance());
		confirm_mm_edit.setInputType(PasswordTransformationMethod.getInstance());
	}

	public void initData() {

		old_mm_edit.setHint(LanguageContent.getText("UserPw_OriginalPWLabel"));
		new_mm_edit.setHint(LanguageContent.getText("userPw_NewPWLabel"));
		confirm_mm_edit.setHint(LanguageContent.getText("UserPw_RePWLabel"));

		old_mm_edit.hideLeftIcon();
		new_mm_edit.hideLeftIcon();
		confirm_mm_edit.hideLeftIcon();

		RegistActivity.addChineseTextWatcher(old_mm_edit.et, this);
		RegistActivity.addChineseTextWatcher(new_mm_edit.et, this);
		RegistActivity.addChineseTextWatcher(confirm_mm_edit.et, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refer_btn:
			check();
			break;
		case R.id.iv_back_head:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates in this order and reports only the first problem: all three fields empty, old
	 * empty, old length outside 6 to 20, old differs from mm_str, then the empty and length checks
	 * for new and for confirm, then new differs from confirm. For example, an old entry "abc12" (5
	 * characters) stops at the length rule and is never compared with the stored password.
	 */
	public void check() {

		oldmm_str = old_mm_edit.getText().toString().trim();
		newmm_str = new_mm_edit.getText().toString().trim();
		confirm_str = confirm_mm_edit.getText().toString().trim();

		// The generic toast appears only when every field is blank. If just some fields are blank,
		// the first blank one in order gets its own message below.
		if ("".equals(oldmm_str) && "".equals(newmm_str) && "".equals(confirm_str)) {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Login_ErrMsg2"));

		} else if ("".equals(oldmm_str)) {
			old_mm_edit.getFocusable(LanguageContent.getText("UserPw_Msg1"));

		} else if (oldmm_str.length() < 6 || oldmm_str.length() > 20) {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("UserPw_Msg7"));
			old_mm_edit.getFocusable(LanguageContent.getText("UserPw_Msg7"));

		} else if (!mm_str.equals(oldmm_str)) {
			old_mm_edit.getFocusable(LanguageContent.getText("UserPw_Msg2"));

		} else if ("".equals(newmm_str)) {
			new_mm_edit.getFocusable(LanguageContent.getText("please_complete_info_str"));
		} else if (newmm_str.length() < 6 || newmm_str.length() > 20) {
			new_mm_edit.getFocusable(LanguageContent.getText("UserPw_Msg7"));

		} else if ("".equals(confirm_str)) {
			confirm_mm_edit.getFocusable(LanguageContent.getText("please_complete_info_str"));
		} else if (confirm_str.length() < 6 || confirm_str.length() > 20) {
			confirm_mm_edit.getFocusable(LanguageContent.getText("UserPw_Msg7"));

		} else if (!newmm_str.equals(confirm_str)) {
			confirm_mm_edit.getFocusable(LanguageContent.getText("UserPw_Msg6"));

		} else {
			updatePass();
		}
	}

	/**
	 * setContentView replaces every view, so initial() and initData() must run again to rebind the
	 * fields, listeners and hints. Text already typed is not carried over.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.manage_mm_layout);
		initial();
		initData();
	}

	/**
	 * With this empty override the hardware back key does nothing here, and only the header back
	 * image closes the screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Builds a form POST to the store's domain with the account identifiers, the key and both
	 * passwords, then hands it to AsyncNet. The password fields it reads were filled by the
	 * check() call that led here.
	 */
	private void updatePass() {
		final UnifiedStoreModel store = SharedPreferencesUtil.getUnifyInfo(this);
		String url = store.domainUrl + "/API/User/UpdatePassword.aspx";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("u", store.userFullInfo.UserPassportId));
		params.add(new BasicNameValuePair("eu", store.userFullInfo.EncryptedUserPassportId));
		params.add(new BasicNameValuePair("uk", "YOUR_USER_KEY"));

		try {
			// Each password is round-tripped through bytes. If the encoding throws, the trace is
			// printed and the request continues without that parameter.
			params.add(new BasicNameValuePair("Password", new String(oldmm_str.getBytes(), "utf-8")));
			params.add(new BasicNameValuePair("NPassword", new String(newmm_str.getBytes(), "utf-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpPost httpPost = HttpPostGetter.getHttpPost(this, params, url, store.userFullInfo.UserName);

		try {
			// The same params list is passed to getHttpPost above and is encoded here as the UTF-8
			// form body.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		AsyncNet.getAsyncNet(getApplicationContext()).excute(httpPost, ManageMMActivity.this,
				LanguageContent.getText("Setting_ButtonPassword"), new AsyncNet.AsyncNetCallback() {

					@Override
					public void onConnectSucc(String responseBody) {
						try {
							Gson gson = new Gson();
							// A body that is not valid JSON for UserInfo lands in the catch below
							// and shows the parse error toast. A null parse result shows nothing
							// and leaves the screen open.
							UserInfo userInfo = gson.fromJson(responseBody, UserInfo.class);

							if (userInfo != null) {
								if (userInfo.isStatus()) { // 密码修改成功后，更新手机保存的密码
									ShowToastCenterUtil.showToast(getApplicationContext(),
											LanguageContent.getText("possword_modify_succ_str"));

									// Puts the new password into the user info loaded from
									// preferences, sets that on a freshly loaded unified model and
									// saves it back. The stored copy that onResume and check()
									// rely on then matches the server.
									UserFullInfo userFullInfo = SharedPreferencesUtil.getLoginedUserInfo(ManageMMActivity.this);
									userFullInfo.Password = newmm_str;

									UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(ManageMMActivity.this);
									model.setUserFullInfo(userFullInfo);
									SharedPreferencesUtil.saveUnifyInfo(ManageMMActivity.this, model);

									finish();
								} else {
									ShowToastCenterUtil.showToast(getApplicationContext(),
											LanguageContent.getText("possword_modify_fail_str"));
								}
							}
						} catch (Exception e) {
							ShowToastCenterUtil.showToast(getApplicationContext(),
									LanguageContent.getText("Parse_Error_Msg"));
						}
					}
				});
	}

}
