/*
 * Shows the privacy policy text in the chosen language. initial() reads the language code from the
 * "setting_constance" preferences, opens the matching asset, and readTextFile() loads the whole
 * file into the text view. doRefreshView rebuilds the layout and repeats the same loading.
 */
package cn.com.alvatix.activity.setting;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;

/**
 * 隐私政策页面
 * 
 */
public class PrivacyPolicyActivity extends SocialBaseActivity implements View.OnClickListener{

	Resources resources;
	private TextView tv_title;
	private ImageView backImg;
	
	private TextView privacy_policy_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy);
		initial();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化内容
	 */
	private void initial() {
		tv_title = (TextView) findViewById(R.id.tv_head_title);
		tv_title.setText(LanguageContent.getText("Setting_ButtonPrivacy"));
		backImg = (ImageView) findViewById(R.id.iv_back_head);
		backImg.setOnClickListener(this);
		privacy_policy_edit=(TextView) findViewById(R.id.privacy_policy_edit);
		AssetManager am = getAssets();
		InputStream is = null;
		SharedPreferences sharedPreferences = getSharedPreferences("setting_constance", MODE_PRIVATE);
		int current_language_value = sharedPreferences.getInt("language_value", SharedPreferencesUtilSurvey.LANGUAGE_CODE_EN);
		// The asset name embeds the numeric language code, so each language needs its own
		// privacy_<code>.txt file. When no code has been saved, the English code is used.
		String path="privacy_"+current_language_value+".txt";
		try {
			is= am.open(path);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		String str = readTextFile(is);
		privacy_policy_edit.setText(str);
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks and converts it with the platform's
	 * default charset. If a read throws IOException, the bytes that arrived so far are returned
	 * and the streams are not closed.
	 */
	private String readTextFile(InputStream inputStream) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte buf[] = new byte[1024];

		int len;

		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();

			inputStream.close();

		} catch (IOException e) {
		}

		return outputStream.toString();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_head:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Empty, so the hardware back key is ignored and only the header back image finishes the
	 * screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.privacy_policy);
		initial();
	}
}
