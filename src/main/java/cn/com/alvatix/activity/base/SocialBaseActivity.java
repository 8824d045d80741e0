/*
 * Base for community screens. On top of the BaseActivity setup it gets the FindString helper,
 * stamps each instance with a creation-time id and precomputes four converted sizes for layouts.
 * doLogoff stops push, clears the stored unified login info and the shared static model, opens the
 * community login screen and finishes the tab home activity if it is still registered.
 */
package cn.com.alvatix.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.jpush.android.api.JPushInterface;

/**
 * 社区Activity的基类
 */
public abstract class SocialBaseActivity extends BaseActivity implements Constances {
	Resources		resources;
	/**
	 * Set from System.currentTimeMillis() in onCreate, so two instances created in the same
	 * millisecond share an id.
	 */
	protected long	activityId;		// 窗体id
	protected FindString findResource;
	
	protected int dip180;
	protected int dip150;
	protected int dip300;
	protected int dip80;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findResource = FindString.getInstance(this);

		// 窗口背景
		getWindow().setBackgroundDrawableResource(R.color.bg_default_color2);

		activityId = System.currentTimeMillis();
		
		// Results of UtilsMethods.px2dip on fixed values, computed once per instance.
		dip180 = UtilsMethods.px2dip(this, 180);
		dip150 = UtilsMethods.px2dip(this, 150);
		dip300 = UtilsMethods.px2dip(this, 300);
		dip80 = UtilsMethods.px2dip(this, 80);
	}

	@Override
	protected void onResume() {
		SharedPreferences prefs = getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		final int skinsValue = prefs.getInt("skins_value", 0);
		if (skinsValue > 1) {
		}
		super.onResume();
	}

	/**
	 * 手机端社区帐号注销
	 * @param context
	 */
	public void doLogoff(Context context) {
		SharedPreferencesUtil.getLoginedUserInfo(context); 
		JPushInterface.stopPush(getApplicationContext());
		// 注销当前账号 完成跳转到登陆界面
		SharedPreferencesUtil.cleanUnifyInfo(context);
		CommunityFromToolBoxActivity.unifyModel = null;
		Intent intent = new Intent(context, CommunityActivity.class);
		startActivity(intent);

		/*
		 * 清除首页数据字段
		 */
		if(BaseTabActivity.context != null && BaseTabActivity.showNewSurveyText != null){
			BaseTabActivity.showNewSurveyText.setVisibility(View.GONE);	//隐藏新问卷提示
			Activity activity = (Activity) BaseTabActivity.context;
			BaseTabActivity.tab_main_rela = null;
			BaseTabActivity.context = null;
			activity.finish();
		}
	}
}
