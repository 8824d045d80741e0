/*
 * Shows one suggestion over a transparent window: a button carrying the suggestion's text, plus a
 * close button. Tapping the text, when the suggestion has a non-empty ID, calls
 * HttpRequestUtilMethod.getBoardInfo for that ID. callBack parses the reply as ThreadInfo, opens
 * ThreadInfoActivity with it and a localized "Suggest" label, then finishes this screen.
 * doRefreshView sets the layout again and reruns initial so the fields point at the new views.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Suggestion;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SuggestionActivity extends SocialBaseActivity implements View.OnClickListener,
		Constances {

	private Suggestion suggestion;
	private Intent intent;
	private Bundle bundle;
	private String suggest_str, suggest_id;

	private Button suggest_text_edit, close_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suggestion);

		// 设置背景为透明色
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		initial();
	}

	private void initial() {
		suggest_text_edit = (Button) findViewById(R.id.suggest_text_edit);
		close_btn = (Button) findViewById(R.id.close_btn);
		suggest_text_edit.setOnClickListener(this);
		close_btn.setOnClickListener(this);

		bundle = this.getIntent().getExtras();
		// Without the suggestion extra, the button keeps its layout text and suggest_id stays
		// null, so tapping it does nothing.
		if (bundle.getSerializable("suggestion") != null) {
			suggestion = (Suggestion) bundle.getSerializable("suggestion");
			suggest_str = suggestion.getText();
			suggest_id = suggestion.getID();
			// A null or empty text leaves the layout's default label on the button.
			if (suggest_str != null && !"".equals(suggest_str)) {
				suggest_text_edit.setText(suggest_str);
			}
		}

	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.suggest_text_edit:
			// 跳转到ThreadInfoActivity
			if (suggest_id != null && !"".equals(suggest_id)) {
				skapTarget(suggest_id);
			}
			break;
		}
	}

	// 跳转线程
	public void skapTarget(String suggest_id) {
		// The reply arrives in callBack, which handles only the success path.
		HttpRequestUtilMethod.getBoardInfo(true, 2, this, suggest_id,
				callBack);
	}

	AsyncNet.AsyncNetCallback callBack = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				ThreadInfo threadInfo = gson.fromJson(succStr,
						ThreadInfo.class);

				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("myThreadInfo", threadInfo);
				bundle.putString("Suggest", LanguageContent.getText("ToolBox_ButtonSuggestion"));
				intent.setClass(getApplicationContext(),
						ThreadInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

				// Closes this overlay once the thread screen has been started.
				finish();
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
	@Override
	protected void doRefreshView() {
		// initial looks views up by id in the current content, so the layout is set again before
		// it runs.
		setContentView(R.layout.suggestion);
		// 设置背景为透明色
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		initial();
	}

}
