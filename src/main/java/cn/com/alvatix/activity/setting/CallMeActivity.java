/*
 * Shows the contact text with a back arrow that finishes the screen. doRefreshView inflates the
 * layout again and runs initial to set the texts and the listener once more.
 */
package cn.com.alvatix.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;

/**
 * 设置(Setting)-->联系我们
 */
public class CallMeActivity extends SocialBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_me);
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Setting_ButtonContact"));
		((ImageView) findViewById(R.id.iv_back_head)).setOnClickListener(this);
		((TextView) findViewById(R.id.call_me_text)).setText(LanguageContent.getText("Setting_ContactText"));
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow has this listener, so no other id reaches onClick.
		if (v.getId() == R.id.iv_back_head) {
			finish();
		}
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.call_me);
		initial();
	}
}
