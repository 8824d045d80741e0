/*
 * Shows an announcement passed in the "Announcement" extra as the label of a button; tapping it
 * loads the linked thread and opens it. initial() binds the views, and initData() reads the
 * announcement's text and ID; doRefreshView runs both again. A click with a non-empty ID calls
 * HttpRequestUtilMethod.getBoardInfo, whose callback turns the JSON reply into a ThreadInfo with
 * Gson. The callback then starts ThreadInfoActivity with it and closes this screen. The callback
 * replaces the intent and bundle fields, so after a successful request they no longer hold what
 * initData read.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Announcement;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;

public class AnnounceActivity extends SocialBaseActivity implements View.OnClickListener,Constances{
	private TextView titleText;

	private Button  announce_text_edit;
	private Announcement announce;
	public SharedPreferences preference;
	private String announce_id,annouce_str;
	private ImageView iv_back_head;
	private Intent intent;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.announce); 
       
		initial();
		initData();
	}

	
	private void initial(){
		announce_text_edit=(Button) this.findViewById(R.id.announce_text_edit);
		iv_back_head=(ImageView )this.findViewById(R.id.iv_back_head);	
		titleText = (TextView) findViewById(R.id.tv_head_title);
		titleText.setText(LanguageContent.getText("ToolBox_ButtonAnnouncement"));
		
		announce_text_edit.setOnClickListener(this);
		iv_back_head.setOnClickListener(this);
	}
	
	public void initData(){
		bundle = getIntent().getExtras();
		
		// Assumes the starting intent carries extras, because the bundle is used without a null
		// check.
		if(bundle.getSerializable("Announcement")!=null){
			
			announce= (Announcement) bundle.getSerializable("Announcement");
			annouce_str =announce.getText();
			announce_id=announce.getID();
			// A null or empty text keeps the button label from the layout.
			if(annouce_str!=null && !"".equals(annouce_str))
			   announce_text_edit.setText(annouce_str);
		}	
	}

	@Override
	public void onClick(View v) {
		int ItemId=v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			this.finish();
			break;

		case R.id.announce_text_edit:
			// With no announcement ID, for example when no Announcement extra was passed, the tap
			// does nothing.
			if(announce_id!=null && !"".equals(announce_id))
			  skapTarget(announce_id);
			break;

		default:
			break;
		}	
	}
	
	public void skapTarget(String announce_id){	
		HttpRequestUtilMethod.getBoardInfo(true,2,this, announce_id,callBack_ThreadInfo);
	}
	
	AsyncNet.AsyncNetCallback callBack_ThreadInfo = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			// If parsing or starting the next screen throws, a toast reports a parse error and
			// this screen stays open.
			try {
				Gson gson = new Gson();
				ThreadInfo msg = gson.fromJson(succStr, ThreadInfo.class);
				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("myThreadInfo", msg);
				intent.setClass(AnnounceActivity.this.getApplicationContext(),ThreadInfoActivity.class);
				intent.putExtras(bundle);
				AnnounceActivity.this.startActivity(intent);
				// Finishing here means back from the thread screen skips this announcement screen.
				AnnounceActivity.this.finish();
			} catch (Exception e) {
				ShowToastCenterUtil.showToast(AnnounceActivity.this.getApplicationContext(), LanguageContent.getText(("Parse_Error_Msg")));
			}
		}
		
	};


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void doRefreshView() {
		// Inflates the layout again, which replaces the views, so they have to be bound again and
		// filled from the extras.
		setContentView(R.layout.announce); 
	       
		initial();
		initData();
	}
    

}
