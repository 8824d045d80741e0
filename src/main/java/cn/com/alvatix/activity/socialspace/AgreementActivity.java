/*
 * Shows one of three text documents (user agreement, privacy policy or terms) read from the app's
 * assets, chosen by the "showType" intent extra and the language code saved in preferences, under
 * a localized header. onCreate and doRefreshView both inflate the layout and run initial(), which
 * picks the file, fills the text and binds the buttons. The agree button returns RESULT_OK; the
 * disagree button and back image close the screen without a result, and the hardware back key is
 * ignored. A handler turns the agree button on or off depending on whether the user has scrolled
 * to the end of the text.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.UtilsMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;

public class AgreementActivity extends SocialBaseActivity implements View.OnClickListener{

	private Button agreement_agree_btn,unagreement_btn;
	private TextView agreement_text_tv,tv_title,agreement_title_tv;
	
	private InputStream open;
	
	private ScrollView agreement_srcoll;
	
	Resources resources;
	
	private int showType;
	
	public static final int Type_agreecontent=0;
	public static final int Type_privacy=1;
	public static final int Type_terms=2;
	private ImageView backImg;
	/**
	 * Filled by initial() and read by the handler, which uses element 1 as the visible height.
	 */
	private int[] windowSize;
	
	int lastScrollY = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		// A missing extra defaults to 0, which is Type_agreecontent.
		showType = getIntent().getIntExtra("showType", 0);
		initial();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initial() {
		SharedPreferences sharePre = this.getSharedPreferences("setting_constance", MODE_PRIVATE);
		// The saved code becomes part of the asset name, so showType 1 with code 2 reads
		// "privacy_2.txt".
		int language_key = sharePre.getInt("language_value", SharedPreferencesUtilSurvey.LANGUAGE_CODE_EN);
		
		tv_title = (TextView) findViewById(R.id.tv_head_title);
		agreement_title_tv=(TextView) findViewById(R.id.agreement_title_tv);
		agreement_agree_btn = (Button) findViewById(R.id.agreement_agree_btn);
		unagreement_btn = (Button) findViewById(R.id.unagree_btn);
		agreement_agree_btn.setOnClickListener(this);
		unagreement_btn.setOnClickListener(this);
		String fileName = "";
		String headerContent = "";
		
		if(showType==Type_privacy){
		    fileName = "privacy_"+language_key+".txt";
		    headerContent=LanguageContent.getText("Setting_ButtonPrivacy");
		}else if(showType==Type_agreecontent){
		    fileName = "agreement_"+language_key+".txt";
		    headerContent=LanguageContent.getText("Login_PrivacyLink");
		}else if(showType==Type_terms){
		    fileName = "terms_"+language_key+".txt";
		    headerContent=LanguageContent.getText("Setting_ButtonUseItem");
		}
		tv_title.setText(headerContent);
		agreement_title_tv.setText(headerContent);
		backImg=(ImageView) findViewById(R.id.iv_back_head);
		backImg.setOnClickListener(this);
		
		final StringBuilder builder = new StringBuilder();
		// Each line of the file becomes a paragraph that starts with two full-width spaces, so one
		// more indent is left after the last line.
		builder.append("　　");//indent of the first paragraph
		try {
				open = getAssets().open(fileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(open));
				String line;
				while((line = br.readLine())!=null){
					builder.append(line);
					builder.append("\n　　");//next paragraph head
				}
				br.close();
				
		} catch (IOException e) {
		  e.printStackTrace();
		}
		agreement_text_tv = (TextView)findViewById(R.id.agreement_text_tv);
		agreement_text_tv.setText(builder.toString());
		agreement_srcoll=(ScrollView) findViewById(R.id.agreement_srcoll);
		windowSize = UtilsMethods.caculateDeviceSize(this);
	}
	
	@Override
	public void onClick(View v) {
		int ItemId=v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			this.finish();
			break;
			
		case R.id.unagree_btn:
			this.finish();
			break;
			
		case R.id.agreement_agree_btn:
			// Only this button sets a result, so the caller sees RESULT_OK only after the user
			// agrees.
			this.setResult(RESULT_OK);
			this.finish();
			break;
		
		default:
			break;
		}
	
	}
	
	/**
	 * With an empty body the back key does nothing, so the user has to leave through one of the
	 * buttons or the back image.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.agreement);
		// Reads the same extra from the same intent again, so the same document is shown after the
		// refresh.
		showType = getIntent().getIntExtra("showType", 0);
		initial();
	}

	
	
	/////////////////////////////////scrollView////////////////////////////////////
	
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				
				int scrollY = agreement_srcoll.getScrollY();
				int textViewHeight = agreement_text_tv.getHeight();
                // The button turns on once the visible height plus the scroll offset reaches the
                // text height: a height of 1280 with scrollY 500 against text 1700 gives 1780 ≥
                // 1700, so it is enabled.
                if ((windowSize[1] + scrollY) >= textViewHeight) {
                	agreement_agree_btn.setEnabled(true);

                } else {
                	agreement_agree_btn.setEnabled(false);

                }

				break;
			}
			}
		}
	};
}
