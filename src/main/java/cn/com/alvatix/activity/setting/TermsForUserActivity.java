/*
 * Displays the terms of use as plain text read from an asset file picked by the current language
 * code, under a localized header whose back image closes the screen. initial chooses and opens the
 * file, and readTextFile turns the stream into the string that is shown.
 */
package cn.com.alvatix.activity.setting;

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
import cn.com.alvatix.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsForUserActivity extends SocialBaseActivity implements View.OnClickListener{

	private TextView terms_for_user_edit;
	Resources resources;
	private ImageView backImg;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_for_user);
		initial();

	}
	@Override
	protected void onResume() {

		super.onResume();
	}
	private void initial() {
		tv_title = (TextView)findViewById(R.id.tv_head_title);
		tv_title.setText(LanguageContent.getText("Setting_ButtonUseItem"));
		backImg=(ImageView) findViewById(R.id.iv_back_head);
		backImg.setOnClickListener(this);
		terms_for_user_edit=(TextView)findViewById(R.id.terms_for_user_edit);

		//按当前语言代码读取对应的条款文件
		AssetManager am = getAssets();
		InputStream is = null;
		int current = SharedPreferencesUtil.getLangCode();
		// For example, a language code of 2 gives the asset name terms_2.txt.
		final String s = "terms_" + current + ".txt";
		try
		{
			is = am.open(s);
		} catch (IOException e)
		{
			// On failure is stays null, so readTextFile returns an empty string and the text view
			// is left blank.
			Log.e("tag", e.getMessage());
		}
		String content = readTextFile(is);
		terms_for_user_edit.setText(content);
	}
	@Override
	public void onClick(View v) {
		int itemId = v.getId();
		switch (itemId) {
		case R.id.iv_back_head:
			finish();
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Copies the stream in 1024-byte chunks and decodes all the bytes with the platform default
	 * charset; an IOException during the read is swallowed and whatever was read up to that point
	 * is returned.
	 */
	private String readTextFile(InputStream inputStream) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (inputStream == null) {
			return "";
		}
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
	/**
	 * Empty, so the system back key keeps this screen open; the header back image is the way out.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.terms_for_user);
		initial();
	}
}
