/*
 * Shows one radio button per entry of the stored language list, checked when its code equals the
 * stored language code. Clicking a different language stores that code and rebuilds the whole
 * screen through doRefreshView, which runs setContentView and initial again, so every text is read
 * again from LanguageContent. Clicking the language already stored does nothing.
 */
package cn.com.alvatix.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.beans.LanguageBean;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.SharedPreferencesUtil;

/**
 * 设置(Setting)-->语言
 * Lists the installed languages (the list Splash saved). Picking one stores its code and reloads
 * the texts; this screen redraws at once and the others when they come back to the front.
 */
public class LanguageListSettingActivity extends SocialBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_language_layout);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Setting_ButtonLanguage"));
		((ImageView) findViewById(R.id.iv_back_head)).setOnClickListener(this);
		RadioGroup langGroup = (RadioGroup) findViewById(R.id.container_lang_radio_group);
		int langCode = SharedPreferencesUtil.getLangCode();
		for (LanguageBean bean : SharedPreferencesUtil.getLanguageList().getLanguages()) {
			RadioButton radioBtn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.setting_language_item,
					langGroup, false);
			radioBtn.setText(bean.getName());
			// The tag holds the language code, which onClick reads back to tell which language was
			// picked.
			radioBtn.setTag(bean.getCode());
			langGroup.addView(radioBtn);
			radioBtn.setChecked(bean.getCode() == langCode);
			radioBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the back arrow comes from a radio button. A click on the language
		// already stored changes nothing.
		if (v.getId() == R.id.iv_back_head) {
			finish();
		} else if ((Integer) v.getTag() != SharedPreferencesUtil.getLangCode()) {
			SharedPreferencesUtil.setLangCode((Integer) v.getTag());
			oldLangCode = (Integer) v.getTag();
			doRefreshView();
		}
	}

	@Override
	protected void doRefreshView() {
		// A fresh layout brings an empty radio group, so initial adds the buttons again without
		// duplicates and checks the new language.
		setContentView(R.layout.setting_language_layout);
		initial();
	}
}
