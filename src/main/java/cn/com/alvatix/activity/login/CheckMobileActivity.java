/*
 * Sends a mobile verification code and checks the code the user types. onCreate reads the
 * UserFullInfo and fromRegist extras, requests a code for the stored mobile at once, then binds
 * views. checkOrGetCode posts to the server's ValidateMobile endpoint: it requests a code when the
 * code argument is empty and verifies it otherwise. A successful request starts a 180-second Timer
 * countdown that keeps the resend button disabled. A successful check saves the validated mobile
 * into the stored unified info and closes the screen, going on to user activation when the screen
 * was opened from registration.
 */
package cn.com.alvatix.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.AsyncNet.AsyncNetCallback;
import cn.com.alvatix.util.HttpPostGetter;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机号码Activity
 */

public class CheckMobileActivity extends SocialBaseActivity implements OnClickListener {

	private ImageView			iv_back_head;
	private EditText			checkmobile_phonenum_et;
	private EditText			checkmobile_code_et;
	private Button				checkmobile_code_btn;
	private TextView			checkmobile_notereceive_tv;
	private LinearLayout		Checked_PhoneNumber_NotHasCheckCode_Tip_Btn_linear;
	private Button				Checked_PhoneNumber_GetNewCheckCode_Btn_btn;
	private ScrollView			regist_sv;
	/**
	 * onCreate and every request read this without a null check, so the starting Intent must carry
	 * the UserFullInfo extra.
	 */
	private UserFullInfo		userFullInfo	= null;		// 用户全部信息

	/**
	 * Request kinds chosen in checkOrGetCode: an empty code means ask for a new code, anything
	 * else means verify.
	 */
	private static final int	GetValidataCode	= 200;										// 申请验证码
	private static final int	ValidataCode	= 201;										// 验证手机号码

	private Resources			resources;
	private String				Checked_PhoneNumber_GetNewCheckCode_Btn_Str;
	/**
	 * Seconds left in the resend countdown; the Timer thread writes it under lock and the UI
	 * thread reads it.
	 */
	private int					countTime;
	private Timer				timer;
	/**
	 * Static, so all instances of this screen share one lock.
	 */
	private static Object		lock			= new Object();
	/**
	 * Decides the header: true shows a later button that leads to activation, false shows the back
	 * arrow.
	 */
	private boolean	fromRegist;	// 从注册过来：true  从其他方式过来：false
	private String phoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.checkmobile);
		userFullInfo = (UserFullInfo) getIntent().getSerializableExtra("UserFullInfo");
		fromRegist = getIntent().getBooleanExtra("fromRegist", false);
		initVar();
		// A code is requested as soon as the screen opens, for the mobile already on the user
		// record.
		checkOrGetCode("", userFullInfo.Mobile);
		findViews();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
	}

	private void findViews() {
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText(LanguageContent.getText("Phoneident_title"));
		iv_back_head = (ImageView) findViewById(R.id.iv_back_head);
		Button TopicDetail_RefreshBtn_Title = (Button) findViewById(R.id.TopicDetail_RefreshBtn_Title);
		// From registration there is no back arrow; the title button reads later and skips to
		// activation without verifying.
		if(fromRegist){
			iv_back_head.setVisibility(View.GONE);
			TopicDetail_RefreshBtn_Title.setVisibility(View.VISIBLE);
			TopicDetail_RefreshBtn_Title.setBackgroundResource(R.drawable.button_bg);
			int color = getResources().getColor(R.color.text_white);
			TopicDetail_RefreshBtn_Title.setTextColor(color);
			TopicDetail_RefreshBtn_Title.setText(LanguageContent.getText("button_later"));
			TopicDetail_RefreshBtn_Title.setOnClickListener(this);
			
		}else{
			iv_back_head.setVisibility(View.VISIBLE);
			TopicDetail_RefreshBtn_Title.setVisibility(View.GONE);
			iv_back_head.setOnClickListener(this);
		} 
		
		checkmobile_code_et = (EditText) findViewById(R.id.checkmobile_code_et);
		checkmobile_code_btn = (Button) findViewById(R.id.checkmobile_code_btn);
		checkmobile_notereceive_tv = (TextView) findViewById(R.id.checkmobile_notereceive_tv);
		// Underlines the hint text so it reads as a link.
		checkmobile_notereceive_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		Checked_PhoneNumber_NotHasCheckCode_Tip_Btn_linear = (LinearLayout) findViewById(R.id.Checked_PhoneNumber_NotHasCheckCode_Tip_Btn_linear);
		Checked_PhoneNumber_GetNewCheckCode_Btn_btn = (Button) findViewById(R.id.Checked_PhoneNumber_GetNewCheckCode_Btn_btn);
		checkmobile_phonenum_et = (EditText) findViewById(R.id.checkmobile_phonenum_et);
		// Filled in with the stored mobile; the user may edit it before asking for a new code.
		checkmobile_phonenum_et.setText(userFullInfo.Mobile);
		
		checkmobile_code_btn.setOnClickListener(this);
		Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setOnClickListener(this);
		checkmobile_notereceive_tv.setOnClickListener(this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		regist_sv.scrollTo(0, 0);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void initVar() {
		resources = getResources();
		// Label of the resend button without the counter; the countdown appends (n) to it each
		// second.
		Checked_PhoneNumber_GetNewCheckCode_Btn_Str = LanguageContent.getText("Checked_PhoneNumber_GetNewCheckCode_Btn");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_head:	// 返回键
			finish();
			break;
		case R.id.checkmobile_code_btn:	// 确定按钮
			// Verification always uses the mobile on userFullInfo, which a successful resend
			// replaces with the number typed.
			String checkCode = checkmobile_code_et.getText().toString(); 
			if("".equals(checkCode.trim())){
				checkmobile_code_et.setError(LanguageContent.getText("Checked_Vcode_Not_Empty"));
				return;
			}
			checkOrGetCode(checkCode, userFullInfo.Mobile);
			break;
		case R.id.checkmobile_notereceive_tv:	// 查看
			// Only reveals the help panel; a second tap does not hide it.
			if (Checked_PhoneNumber_NotHasCheckCode_Tip_Btn_linear.getVisibility() == View.INVISIBLE) {
				Checked_PhoneNumber_NotHasCheckCode_Tip_Btn_linear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.Checked_PhoneNumber_GetNewCheckCode_Btn_btn:	// 重新获取
		    phoneNum = checkmobile_phonenum_et.getText().toString(); 
			if("".equals(phoneNum.trim())){
				checkmobile_phonenum_et.setError(LanguageContent.getText("Register_Mobile_Null"));
				return;
			}
			// Checked against RegistActivity.mobileExp; a mismatch shows an error and sends
			// nothing.
			if(!phoneNum.matches(RegistActivity.mobileExp)){	
				checkmobile_phonenum_et.setError(LanguageContent.getText("Register_Mobile_FormatNotCorrect"));
			}else{
				checkOrGetCode("", phoneNum);
				// Stays disabled until the countdown ends or the request fails; see the callbacks
				// in checkOrGetCode.
				Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setEnabled(false);
			}
			break;
		case R.id.TopicDetail_RefreshBtn_Title:	// 稍后处理按钮
			// Skips verification and goes to activation with the current user info.
			Intent userActiveIntent = new Intent(CheckMobileActivity.this,
					UserActiveActivity.class);
			userActiveIntent.putExtra("UserFullInfo", userFullInfo);
			startActivity(userActiveIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 申请验证码（code为空时）或校验验证码
	 * 
	 * @param code
	 *            验证码
	 * @param mobile
	 *            手机号码
	 */
	private void checkOrGetCode(String code, final String mobile) {
	    // The domain comes from the in-memory unified model, else from stored info; with neither,
	    // the user must log in again, so the screen closes.
	    String domainUrl = null;
		if(CommunityFromToolBoxActivity.unifyModel != null) {
		    domainUrl = CommunityFromToolBoxActivity.unifyModel.domainUrl;
		} else {
			UnifiedStoreModel unifyModel = SharedPreferencesUtil.getUnifyInfo(CheckMobileActivity.this);
        	if(unifyModel == null) {
        		ShowToastCenterUtil.showToast(CheckMobileActivity.this, LanguageContent.getText("relogin_error"));
        		CheckMobileActivity.this.finish();
        		return;
        	}
            domainUrl = unifyModel.getDomainUrl();
        }
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uk", "YOUR_ACCESS_KEY"));// 固定参数
		params.add(new BasicNameValuePair("u", userFullInfo.UserPassportId));
		params.add(new BasicNameValuePair("eu", userFullInfo.EncryptedUserPassportId));
		params.add(new BasicNameValuePair("mobile", mobile));
		
		// Both request kinds use the same endpoint; only the vCode field tells the server to
		// verify.
		HttpPost hp = HttpPostGetter.getHttpPost(CheckMobileActivity.this, params, domainUrl + "/API/Validate/ValidateMobile.aspx", userFullInfo.UserName);
		
		int which = 0;
		if (!"".equals(code)) {
			params.add(new BasicNameValuePair("vCode", code));
			which = ValidataCode;
		} else {
			which = GetValidataCode;
		}
		try {
			// The form body is built after vCode is added, so verify requests carry it. On an
			// encoding error the request is still sent without this body.
			hp.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (which == GetValidataCode) {
			// 获取验证码;参数解析
			AsyncNet.getAsyncNet(getApplicationContext()).excute(hp, CheckMobileActivity.this, LanguageContent.getText("Checkmobile_sending"), new AsyncNetCallback() {
				@Override
				public void onConnectSucc(String succStr) {
					String msg="";
					try {
						JSONObject jresult = new JSONObject(succStr);
						boolean Status = jresult.optBoolean("Status");
						String ErrorMessage=jresult.optString("ErrorMessage");
						int result=jresult.optInt("Result");
						if (Status) {
							// Result 1 means a new code was sent. The mobile is recorded as not
							// validated (0) on the user and, if a user is logged in, saved into
							// the stored unified info.
							if(result==1){// 验证码获取成功
								startCountdown();
								msg=LanguageContent.getText("Checked_Vcode_Get_Ok");
								
								userFullInfo.Mobile=mobile;
								userFullInfo.MobileValidated=0;
								
								UserFullInfo localUserFullInfo = SharedPreferencesUtil.getLoginedUserInfo(CheckMobileActivity.this);
								if(localUserFullInfo != null) {
									UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(CheckMobileActivity.this);
									model.setUserFullInfo(userFullInfo);
									SharedPreferencesUtil.saveUnifyInfo(CheckMobileActivity.this, model);
								}
							}else if(result==-1){// 验证码已经存在
								startCountdown();
							}else{
								// 失败
								checkmobile_code_btn.setEnabled(false);
								Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setEnabled(true);
								msg=LanguageContent.getText("Checked_PhoneNumber_GetVCode_Error");
							}
						}else{
							// 参数错误
							if(result==-1){
								startCountdown();
								msg=ErrorMessage;
							}else{
								msg=LanguageContent.getText("Checkmobile_parameter_error") + ":" + ErrorMessage;
								Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setEnabled(true);
							}
						}
						ShowToastCenterUtil.showToastText(CheckMobileActivity.this, msg);//提示框
					} catch (JSONException e) {
						// An unreadable reply lets the user ask again.
						Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setEnabled(true);
						e.printStackTrace();
					}
				}
				/**
				 * 开始倒计时
				 */
				private void startCountdown(){
					// Verifying becomes possible and resending is blocked while the countdown
					// runs.
					checkmobile_code_btn.setEnabled(true);
					Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setEnabled(false);
					// Cancel any earlier timer so two countdowns never decrement countTime
					// together.
					if(timer!=null){
						timer.cancel();
					}
					timer = new Timer();
					countTime = 180;
					// Fires at once and then every 1000 ms. The first tick shows 179. After 180
					// ticks countTime reaches 0, the task cancels itself, and the UI disables
					// verify, restores the plain label and re-enables resend.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							synchronized (lock) {
								countTime--;
								if (countTime <= 0) {
									cancel();
								}
								// Views may only be changed on the UI thread, so the label update
								// is posted there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setText(Checked_PhoneNumber_GetNewCheckCode_Btn_Str + "(" + countTime + ")");
										if (countTime <= 0) {
											checkmobile_code_btn.setEnabled(false);
											Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setText(Checked_PhoneNumber_GetNewCheckCode_Btn_Str);
											Checked_PhoneNumber_GetNewCheckCode_Btn_btn.setEnabled(true);
										}
									}
								});
							}
						}
					}, 0, 1000);
				}
			});
		} else if (which == ValidataCode) {
			// 验证验证码，参数解析;成功后进入到激活界面
			AsyncNet.getAsyncNet(getApplicationContext()).excute(hp, CheckMobileActivity.this, LanguageContent.getText("survey_Msg12"), new AsyncNetCallback() {
				@Override
				public void onConnectSucc(String succStr) {
					String msg="";
					try {
						JSONObject jresult = new JSONObject(succStr);
						boolean Status = jresult.optBoolean("Status");
						String ErrorMessage=jresult.optString("ErrorMessage");
						int result=jresult.optInt("Result");
						if (Status) {
							// 验证成功
							if(result==1){
								msg=LanguageContent.getText("Checked_PhoneNumberOrEmail_Ok");
								userFullInfo.Mobile=mobile;
								userFullInfo.MobileValidated=1;
								
								UserFullInfo localUserFullInfo = SharedPreferencesUtil.getLoginedUserInfo(CheckMobileActivity.this);
								if(localUserFullInfo != null) {
									UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(CheckMobileActivity.this);
									model.setUserFullInfo(userFullInfo);
									SharedPreferencesUtil.saveUnifyInfo(CheckMobileActivity.this, model);
								}
							}else{
								// 验证码无效
								msg=LanguageContent.getText("Checked_PhoneNumberOrEmail_No");
							}
						}else{
							// 参数错误
							msg=LanguageContent.getText("Checkmobile_parameter_error") + ":" + ErrorMessage;
						}
						ShowToastCenterUtil.showToastText(CheckMobileActivity.this, msg);
						// Only a successful check leaves the screen; from registration it opens
						// activation first.
						if (result == 1){
							if(fromRegist){
								Intent userActiveIntent = new Intent(CheckMobileActivity.this,UserActiveActivity.class);
								userActiveIntent.putExtra("UserFullInfo", userFullInfo);
								startActivity(userActiveIntent);
							}
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void doRefreshView() {
		// After a language change the layout is inflated again and all views are rebound, so the
		// texts load in the new language.
		setContentView(R.layout.checkmobile);
		initVar();
		findViews();
	}
	
}
