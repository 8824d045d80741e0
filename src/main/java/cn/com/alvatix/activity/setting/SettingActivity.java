/*
 * Settings hub that opens the other setting screens. onResume reloads the logged-in user and shows
 * the personal info, change password, validation and log-off buttons only when a user exists.
 * onClick routes each button to its screen or action and reads that same loginedUserInfo. onTouch
 * gives the language row a pressed look by hand and opens the language list on release.
 * doRefreshView rebuilds the layout and reruns initial() so the views are rebound.
 */
package cn.com.alvatix.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.splash.SwitchImageIntroduction;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;

/**
 * 设置(setting)
 */
public class SettingActivity extends SocialBaseActivity implements View.OnClickListener, View.OnTouchListener {

	private TextView tvTitle;
	public Button personalBtn;// 个人信息
	private Button alterPwdBtn;// 修改密码
	public Button setting_validate_btn;// 资料验证
	private Button change_skin_btn;// 更换皮肤
	private Button call_me_btn;// 联系我们
	private Button jieshao_soft_btn;// 软件介绍
	private Button about_me_btn;// 关于
	private Button logoff_btn;// 注销
	private Button changeLangBtn;
	private Button update_btn;// 更新

	private RelativeLayout changeLangBox;
	private TextView show_lang_text;
	private TextView lang_text1;
	private ImageView lang_img1, lang_img2;

	private ImageView backImg, rightImg;
	public Button bt_logoutuser;
	public static View cacheView;
	private Dialog logoffDialog;
	Resources resources;
	private Intent intent;
	/**
	 * Refreshed in every onResume, and null means no user is logged in. onClick uses it both to
	 * gate screens and as the extra passed to them.
	 */
	private UserFullInfo loginedUserInfo;

	private RelativeLayout setting_main_rela;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		setContentView(R.layout.setting);
		initial();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on each resume rather than once, so the visible buttons follow a login or
		// log-off that happened on another screen.
		loginedUserInfo = SharedPreferencesUtil.getLoginedUserInfo(this);
		if (loginedUserInfo != null) { // 已登录的情况，才显示界面的各项功能
			personalBtn.setVisibility(View.VISIBLE);
			alterPwdBtn.setVisibility(View.VISIBLE);
			setting_validate_btn.setVisibility(View.VISIBLE);
			logoff_btn.setVisibility(View.VISIBLE);
		} else { // 未登录的情况，不显示界面的各项功能
			personalBtn.setVisibility(View.GONE);
			alterPwdBtn.setVisibility(View.GONE);
			setting_validate_btn.setVisibility(View.GONE);
			logoff_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化设置界面的各项功能
	 */
	private void initial() {
		tvTitle = (TextView) findViewById(R.id.tv_head_title);
		setting_main_rela = (RelativeLayout) findViewById(R.id.setting_main_rela);
		changeLangBox = (RelativeLayout) findViewById(R.id.change_lang_box);
		show_lang_text = (TextView) findViewById(R.id.show_current_lang_text);
		lang_text1 = (TextView) findViewById(R.id.lang_text1);
		lang_img1 = (ImageView) findViewById(R.id.lang_img1);
		lang_img2 = (ImageView) findViewById(R.id.lang_img2);

		tvTitle.setText(LanguageContent.getText("Home_Setting"));

		changeLangBtn = (Button) findViewById(R.id.change_lang_btn);
		setting_validate_btn = (Button) findViewById(R.id.setting_validate_btn);
		change_skin_btn = (Button) findViewById(R.id.change_skin_btn);
		about_me_btn = (Button) findViewById(R.id.about_me_btn);
		update_btn = (Button) findViewById(R.id.update_btn);
		jieshao_soft_btn = (Button) findViewById(R.id.jieshao_soft_btn);
		call_me_btn = (Button) findViewById(R.id.call_me_btn);
		logoff_btn = (Button) findViewById(R.id.logoff_btn);
		personalBtn = (Button) findViewById(R.id.Setting_UserInfo_Label_btn);
		alterPwdBtn = (Button) findViewById(R.id.setting_alter_pwd_btn);

		// All buttons except the skin and log-off buttons get the same drawable padding, computed
		// from 20.
		changeLangBtn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		personalBtn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		alterPwdBtn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		setting_validate_btn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		jieshao_soft_btn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		call_me_btn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		about_me_btn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));
		update_btn.setCompoundDrawablePadding(UtilsMethods.px2dip(SettingActivity.this, 20));

		alterPwdBtn.setOnClickListener(this);
		call_me_btn.setOnClickListener(this);
		update_btn.setOnClickListener(this);

		jieshao_soft_btn.setOnClickListener(this);
		backImg = (ImageView) findViewById(R.id.iv_back_head);
		rightImg = (ImageView) findViewById(R.id.iv_right_head_img);
		setting_validate_btn.setOnClickListener(this);
		changeLangBtn.setOnClickListener(this);

		// The language row is a layout, not a button, so it gets a touch listener instead of a
		// click listener. onTouch supplies both its pressed look and its navigation.
		changeLangBox.setOnTouchListener(this);
		change_skin_btn.setOnClickListener(this);
		about_me_btn.setOnClickListener(this);
		logoff_btn.setOnClickListener(this);
		personalBtn.setOnClickListener(this);

		backImg.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
		initWidget();
	}

	/**
	 * Sets the language row's resting look. The ACTION_UP and default branches of onTouch restore
	 * exactly these values.
	 */
	public void initWidget() {
		changeLangBox.setPadding(15, 20, 15, 20);
		lang_img1.setBackgroundResource(R.drawable.ic_language);
		lang_text1.setTextColor(Color.parseColor(getResources().getString(R.color.normal_grey)));
		lang_img2.setBackgroundResource(R.drawable.ic_arrow);
		show_lang_text.setTextColor(Color.parseColor(getResources().getString(R.color.text_green)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Setting_UserInfo_Label_btn: // 用户信息页面入口
			// Kept as a guard, although onResume already hides this button when nobody is logged
			// in.
			if (loginedUserInfo == null) { // 未登录的情况，不能访问个人信息页面
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Setting_user_not_login"));
			} else { // 已登录的情况
				intent = new Intent(this, PersonalInfoActivity.class);
				intent.putExtra("UserFullInfo", loginedUserInfo);
				startActivity(intent);
			}

			break;

		// There is no login check here because onResume hides this button when nobody is logged
		// in.
		case R.id.setting_alter_pwd_btn: // 修改密码页面入口（如未登录，将隐藏该功能）
			intent = new Intent(this.getApplicationContext(), ManageMMActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_validate_btn: // 资料验证（如未登录，将隐藏本功能）
			if (loginedUserInfo == null) { // 未登录的情况，不能访问资料验证页面
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Setting_user_not_login"));
			} else { // 已登录的情况
				Intent validataIntent = new Intent(this, ValidataActivity.class);
				validataIntent.putExtra("UserFullInfo", loginedUserInfo);
				startActivity(validataIntent);
			}
			break;
		case R.id.change_lang_btn: // 语言设置入口（谁都有）
			intent = new Intent(this, LanguageListSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.change_skin_btn: // 更换皮肤页面入口（谁都有）
			intent = new Intent(this, SkinSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.update_btn: // 更新（谁都有）
			CheckUpdate checkUpdate = new CheckUpdate(SettingActivity.this, false);
			checkUpdate.start();
			break;
		// Adds the introduction pager on top of the tab container when BaseTabActivity has one,
		// otherwise on this screen's own root layout.
		case R.id.jieshao_soft_btn: // 首次使用入口（谁都有）
			RelativeLayout rl = null;
			if (BaseTabActivity.tab_main_rela != null) {
				rl = BaseTabActivity.tab_main_rela;
				SwitchImageIntroduction switchImageIntroduction = new SwitchImageIntroduction(this, rl);
				rl.addView(switchImageIntroduction.getViewPager(1));
			} else {
				rl = setting_main_rela;
				SwitchImageIntroduction switchImageIntroduction = new SwitchImageIntroduction(this, rl);
				rl.addView(switchImageIntroduction.getViewPager(1));
			}
			break;
		case R.id.call_me_btn: // 联系我们入口（谁都有）
			intent = new Intent(this, CallMeActivity.class);
			startActivity(intent);
			break;
		case R.id.about_me_btn: // 关于页面入口（谁都有）
			intent = new Intent(this, AbountMeActivity.class);
			startActivity(intent);
			break;
		case R.id.logoff_btn: // 注销功能（仅登录可用，未登录，将隐藏该功能）
			// Only the first slot, which matches the confirm label in names, gets a listener. It
			// runs doLogoff and then dismisses the dialog held in logoffDialog.
			View.OnClickListener[] buttonClicks = new View.OnClickListener[2];
			buttonClicks[0] = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doLogoff(SettingActivity.this);
					if (logoffDialog != null) {
						logoffDialog.dismiss();
					}
				}

			};
			String[] names = { LanguageContent.getText("Survey_ButtonConfirm"),
					LanguageContent.getText("Survey_ButtonCancel") };
			// If building or showing the dialog throws, the trace is printed and no confirmation
			// appears, so no log-off can happen.
			try {
				logoffDialog = DialogUtil.get2ButtonAlertDialog(SettingActivity.this,
						LanguageContent.getText("Setting_Msg2"), names, buttonClicks);
				logoffDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Handles the language row by hand. Down and move show the pressed colours, up restores the
	 * normal ones and opens the language list, and any other action such as cancel restores them
	 * without navigating. It returns true for every event, so the row consumes the whole gesture.
	 */
	@Override
	public boolean onTouch(View item, MotionEvent event) {
		switch (item.getId()) {
		case R.id.change_lang_box:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 修改显示效果
				changeLangBox.setBackgroundResource(R.drawable.buttonclick02);
				// Padding is set again after each background change because a new background
				// drawable can replace the view's padding with its own.
				changeLangBox.setPadding(15, 20, 15, 20);
				lang_img1.setBackgroundResource(R.drawable.ic_language_click);
				lang_text1.setTextColor(Color.parseColor(getResources().getString(R.color.text_white)));
				lang_img2.setBackgroundResource(R.drawable.ic_arrow_click);
				show_lang_text.setTextColor(Color.parseColor(getResources().getString(R.color.text_white)));
				return true;
			}
			case MotionEvent.ACTION_UP: {
				// 恢复效果
				changeLangBox.setBackgroundResource(R.drawable.button02);
				changeLangBox.setPadding(15, 20, 15, 20);
				lang_img1.setBackgroundResource(R.drawable.ic_language);
				lang_text1.setTextColor(Color.parseColor(getResources().getString(R.color.normal_grey)));
				lang_img2.setBackgroundResource(R.drawable.ic_arrow);
				show_lang_text.setTextColor(Color.parseColor(getResources().getString(R.color.text_green)));

				intent = new Intent(this, LanguageListSettingActivity.class);
				startActivity(intent);

				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				// 保持按下时的显示效果
				changeLangBox.setBackgroundResource(R.drawable.buttonclick02);
				changeLangBox.setPadding(15, 20, 15, 20);
				lang_img1.setBackgroundResource(R.drawable.ic_language_click);
				lang_text1.setTextColor(Color.parseColor(getResources().getString(R.color.text_white)));
				lang_img2.setBackgroundResource(R.drawable.ic_arrow_click);
				show_lang_text.setTextColor(Color.parseColor(getResources().getString(R.color.text_white)));
				return true;
			}
			default:
				// 其他动作恢复效果
				changeLangBox.setBackgroundResource(R.drawable.button02);
				changeLangBox.setPadding(15, 20, 15, 20);
				lang_img1.setBackgroundResource(R.drawable.ic_language);
				lang_text1.setTextColor(Color.parseColor(getResources().getString(R.color.normal_grey)));
				lang_img2.setBackgroundResource(R.drawable.ic_arrow);
				show_lang_text.setTextColor(Color.parseColor(getResources().getString(R.color.text_green)));
				return true;
			}

		default:
			break;
		}

		return true;
	}

	@Override
	protected void doRefreshView() {
		// setContentView discards the old views, so initial() must rebind every field, listener
		// and title text.
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		setContentView(R.layout.setting);
		initial();
	}
}
