/*
 * Shows invitation text fetched from the server, with a button that copies that text to the
 * clipboard. onCreate and doRefreshView each set the layout, bind the views through initial, then
 * request the invitation info. The response callback fills the introduction and message views from
 * the entries of type 1 and enables the copy button. When the status is false, it shows the
 * server's error message in a dialog instead.
 */
package cn.com.alvatix.activity.socialspace;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.InvitationInfo;
import cn.com.alvatix.model.InvitationInfoResult;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class InviteFriendActivity extends SocialBaseActivity implements View.OnClickListener,Constances { 
	public RequestParams params;
	public String u;
	public String domainUrl;
	public String eu;
	private ImageView iv_back_head;
	private TextView titleText;
	/*上部的文字需要从服务器获取*/
	private TextView invite_invatationIntroduce;
	/*需要显示的邀请信息*/
	private TextView invite_text;
	/*复制需要的按钮*/
	private Button invite_copy_text;
	
	public AsyncHttpClient client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.invite_friend_layout);
		initial();
		getInviteInfo();
	}
	
	private void initial() {
         iv_back_head=(ImageView)findViewById(R.id.iv_back_head);
         titleText=(TextView)findViewById(R.id.tv_head_title);
         titleText.setText(LanguageContent.getText("Invatation_Title"));
         iv_back_head.setOnClickListener(this);
         invite_invatationIntroduce=(TextView)findViewById(R.id.invite_invatationIntroduce);
         invite_text=(TextView)findViewById(R.id.invite_text);
         invite_copy_text=(Button)findViewById(R.id.invite_copy_text);
         invite_copy_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		  int ItemId=v.getId();
		  switch (ItemId) {
		  case R.id.iv_back_head:
			  finish();
			break;
		  case R.id.invite_copy_text:
			  // The text-only android.text.ClipboardManager is used, so setText stores the message
			  // as plain text.
			  ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		      String invite_textStr=invite_text.getText().toString().trim();
			  // While the message view is empty, for example before the response arrives, pressing
			  // the button copies nothing and shows no toast.
			  if(!TextUtils.isEmpty(invite_textStr)){
				clip.setText(invite_textStr);
				ShowToastCenterUtil.showToast(this,LanguageContent.getText("Survey_Vedio_Msg3"));
			  }
			  break;
		  default:
			break;
		}
	}
	
	/**获取邀请码信息**/
    public void getInviteInfo(){
   	 HttpRequestUtilMethod.getInvitationInfo(this, callBack_getInviteInfo); 
    }

	 AsyncNet.AsyncNetCallback callBack_getInviteInfo = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				InvitationInfoResult invitationInfoResult =gson.fromJson(succStr, InvitationInfoResult.class);
				if (invitationInfoResult != null) {
					 if(invitationInfoResult.isStatus()){
						InvitationInfo[] invitationInfo=invitationInfoResult.Result;
						if(invitationInfo.length>0){
							// Every entry of type 1 overwrites the views, so if several are
							// returned the last one is displayed.
							for(InvitationInfo invationInfo1:invitationInfo){
								if(invationInfo1.InvitationInfoType==1&&invitationInfoResult.isStatus()){
									   invite_invatationIntroduce.setText(invationInfo1.InvatationIntroduce);
									   invite_text.setText(invationInfo1.InvitationMessage);
									   invite_copy_text.setEnabled(true);
								}
							}
						}
					 }else{
						 
					   // A failed status with an empty ErrorMessage shows nothing, and the copy
					   // button is not enabled by this callback.
					   if(!TextUtils.isEmpty(invitationInfoResult.ErrorMessage)){
						   DialogUtil.showAlertDialog(false, InviteFriendActivity.this, invitationInfoResult.ErrorMessage,new String[]{LanguageContent.getText("survey_ButtonIknow")}, null);
					   }
				  }
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}

	};
	@Override
	protected void doRefreshView() {
		 // This repeats the onCreate sequence except requestWindowFeature, so the invitation info
		 // is fetched again and the views are filled anew.
		 setContentView(R.layout.invite_friend_layout);
		 initial();
		 getInviteInfo();
	}
	

}
