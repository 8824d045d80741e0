/*
 * Main tab screen hosting four tabs (community, survey, integral, setting), each showing an
 * activity launched by an Intent. Each tab's indicator is an inflated RadioButton, and
 * onTabChanged keeps exactly the selected tab's button checked. Labels are reloaded from
 * LanguageContent on every resume. Static fields expose the survey badge text, root layout and
 * this context to other classes and are cleared in onDestroy.
 */
package cn.com.alvatix.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.com.alvatix.activity.IntegralPage.IntegralActivity;
import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.activity.setting.SettingActivity;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.SocialSpaceSurveyHomeActivity;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;

public class BaseTabActivity extends TabActivity implements OnTabChangeListener
{
	public TabHost tabHost;

	/**
	 * Static and public so other classes can reach it; it is null before onCreate and after
	 * onDestroy.
	 */
	public static RelativeLayout tab_main_rela;

	/**
	 * These strings serve as tab tags, indicator text and the IDs compared in onTabChanged.
	 */
	public static final String COMMUNITY = "community";
	public static final String SURVEY = "survey";
	public static final String INTEGRAL = "integral";
	public static final String SETTING = "setting";
	private RadioButton community_rbtn, survey_rbtn, integral_rbtn, setting_rbtn;
	public static TextView showNewSurveyText;

	public static Context context;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If a CommunityActivity is still registered through its static context, it is finished
		// before the tabs are shown.
		if (CommunityActivity.context != null)
		{
			((Activity) CommunityActivity.context).finish();
		}
		context = this;
		setContentView(R.layout.maintab);
		initial();
	}

	@Override
	protected void onDestroy()
	{
		showNewSurveyText = null;

		tab_main_rela = null;
		context = null;
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so labels pick up a language change made while another screen was
		// in front; it needs the buttons created in initial, which onCreate runs first.
		onLanguageChanged();
	}

	private void initial()
	{
		LayoutInflater flater = getLayoutInflater();
		tab_main_rela = (RelativeLayout) findViewById(R.id.tab_main_rela);
		Intent intentCommunity, intentSurvey, intentIntegral, intentSetting;
		TabSpec tabSpecCommunity, tabSpecSurvey, tabSpecIntegral, tabSpecSetting;

		tabHost = getTabHost();

		intentCommunity = new Intent().setClass(this, CommunityFromToolBoxActivity.class);
		intentSurvey = new Intent().setClass(this, SocialSpaceSurveyHomeActivity.class);
		intentIntegral = new Intent().setClass(this, IntegralActivity.class);
		intentSetting = new Intent().setClass(this, SettingActivity.class);

		// The text indicator is replaced right away by the inflated view; only the view is shown.
		tabSpecCommunity = tabHost.newTabSpec(COMMUNITY).setIndicator(COMMUNITY).setContent(intentCommunity);
		community_rbtn = (RadioButton) flater.inflate(R.layout.tab_community, null, false);
		tabSpecCommunity.setIndicator(community_rbtn);
		tabHost.addTab(tabSpecCommunity);

		tabSpecSurvey = tabHost.newTabSpec(SURVEY).setIndicator(SURVEY).setContent(intentSurvey);
		// The survey indicator is a wrapper holding the radio button and the new-survey count
		// text, so both are looked up inside it.
		RelativeLayout survey_rela = (RelativeLayout)flater.inflate(R.layout.tab_survey, null, false);
		showNewSurveyText = (TextView)survey_rela.findViewById(R.id.show_new_survey_num);
		survey_rbtn = (RadioButton)survey_rela.findViewById(R.id.radio_survey);
		tabSpecSurvey.setIndicator(survey_rela);
		tabHost.addTab(tabSpecSurvey);
		// Here the radio button sits inside a wrapper rather than being the indicator itself; this
		// listener selects the survey tab when the button is clicked.
		survey_rbtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tabHost.setCurrentTabByTag("survey");
			}
		});
		
		tabSpecIntegral = tabHost.newTabSpec(INTEGRAL).setIndicator(INTEGRAL).setContent(intentIntegral);
		integral_rbtn = (RadioButton) flater.inflate(R.layout.tab_integral, null, false);
		tabSpecIntegral.setIndicator(integral_rbtn);
		tabHost.addTab(tabSpecIntegral);

		tabSpecSetting = tabHost.newTabSpec(SETTING).setIndicator(SETTING).setContent(intentSetting);
		setting_rbtn = (RadioButton) flater.inflate(R.layout.tab_setting, null, false);
		tabSpecSetting.setIndicator(setting_rbtn);
		tabHost.addTab(tabSpecSetting);
		// The change listener is registered only afterwards, so this initial selection does not
		// reach onTabChanged and the community button is checked by hand.
		tabHost.setCurrentTabByTag(COMMUNITY);

		community_rbtn.setChecked(true);
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Unchecks all four buttons, then checks the one matching tabId; an unknown tag leaves all
	 * unchecked. Choosing the survey tab also stores true through SharedPreferencesUtilSurvey.
	 */
	public void onTabChanged(String tabId)
	{
		community_rbtn.setChecked(false);
		survey_rbtn.setChecked(false);
		integral_rbtn.setChecked(false);
		setting_rbtn.setChecked(false);

		if (tabId.equals(COMMUNITY))
		{
			community_rbtn.setChecked(true);
		}
		else if (tabId.equals(SURVEY))
		{
			SharedPreferencesUtilSurvey.setAppCombineProperity(true);
			survey_rbtn.setChecked(true);
		}
		else if (tabId.equals(INTEGRAL))
		{
			integral_rbtn.setChecked(true);
		}
		else if (tabId.equals(SETTING))
		{
			setting_rbtn.setChecked(true);
		}

	}

	public void onLanguageChanged()
	{
		community_rbtn.setText(LanguageContent.getText("Home_Community"));
		survey_rbtn.setText(LanguageContent.getText("Home_Survey"));
		// The integral tab's label uses the key "Home_TitleText".
		integral_rbtn.setText(LanguageContent.getText("Home_TitleText"));
		setting_rbtn.setText(LanguageContent.getText("Home_Setting"));
	}
}
