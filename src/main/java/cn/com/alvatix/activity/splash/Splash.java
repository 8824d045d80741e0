/*
 * Runs at launch. It prepares the working folders, unpacks the bundled language files, checks
 * storage, then fades in the splash screen and hands over to CommunityActivity. A launch counter
 * kept in the "LoginCount" preferences makes the very first start wipe and recreate the working
 * folder. Log files are uploaded on a pool thread, and push is started or stopped depending on
 * whether a logged-in user is stored. Project records from the old manager list are moved into
 * ManageFileManager. onResume separately applies the saved language choice to the app's locale, or
 * records the system language when no choice exists yet.
 */
package cn.com.alvatix.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.activity.login.CommunityActivity;
import cn.com.alvatix.activity.service.JpushReceiver;
import cn.com.alvatix.beans.LanguageBean;
import cn.com.alvatix.beans.LanguageListBean;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.ManageFileProject;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.ProjectManager;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.FtpUtil;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;
import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;

public class Splash extends Activity
{

	public Intent intent;
	public SharedPreferences settingSp;

	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public final static String App_LogincountTimes = "LoginCount";
	/**
	 * Static; it holds the launch count read in initial(), which is incremented there before being
	 * saved.
	 */
	public static int count = 0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		initial();
	}

	private void initial()
	{
	     // strings[0] is the folder wiped on first launch, and strings[1] is the folder whose log
	     // files are uploaded.
	     final String[] strings = FileTools.initFileDir(this);
	     preferences = getSharedPreferences(Splash.App_LogincountTimes, MODE_PRIVATE);
		 count = preferences.getInt(Splash.App_LogincountTimes, 0);
		 // First launch only: the stored count starts at 0 and is saved as 1 later in this run, so
		 // later launches skip the wipe. A second initFileDir call then creates the directories
		 // again.
		 if(count == 0){
			 UtilsMethods.DeleteFolder(strings[0]);
			 FileTools.initFileDir(this);
		 }
		 boolean langInited = initLang();
		 // If neither language file could be copied, the splash ends with a toast taken from the
		 // packaged string resources, because LanguageContent has nothing to serve yet.
		 if(!langInited)
		 {
			 ShowToastCenterUtil.showToast(this, getString(R.string.langinitfail));
			 finish();
		 }
		 else
		 {
			 boolean wor = SharedPreferencesUtil.checkWorkDirState(this);
			 // The storage check comes after the language setup because its toast text is looked
			 // up through LanguageContent.
			 if (!wor)
			 {
				 ShowToastCenterUtil.showToast(this, LanguageContent.getText("Sdcard_not_available_or_lowmemory"));
				 finish();
			 }
			 else
			 {
				// The crash handler, log upload, push setup, counter update and fade run only when
				// initFileDir returned a path array; the project migration below runs either way.
				if (strings != null)
				{
					MyUnCaughtExceptionHandler myUnCaughtExceptionHandler = MyUnCaughtExceptionHandler.getInstance();
					myUnCaughtExceptionHandler.init(this);
					Thread.setDefaultUncaughtExceptionHandler(myUnCaughtExceptionHandler);
					Runnable r = new Runnable()
					{
						@Override
						public void run()
						{
							// Sets the same handler again from the pool thread before the upload
							// starts.
							MyUnCaughtExceptionHandler myUnCaughtExceptionHandler = MyUnCaughtExceptionHandler.getInstance();
							myUnCaughtExceptionHandler.init(Splash.this);
							Thread.setDefaultUncaughtExceptionHandler(myUnCaughtExceptionHandler);
							FtpUtil ftpUtil = new FtpUtil();
							ftpUtil.uploadLogFiles(strings[1]);
						}
					};
					ThreadPool.execute(r);
					if (SharedPreferencesUtil.getLoginedUserInfo(this) != null)
					{
						 JpushReceiver.initAndStartJpush(ApplicationContextManager.appContext);
					}
					else
					{
						JPushInterface.stopPush(getApplicationContext());
					}
					
					editor = preferences.edit();
				    // Pre-increment: a count of 4 read at start is saved as 5.
				    editor.putInt(Splash.App_LogincountTimes, ++Splash.count);
				    editor.commit();
					 
					RelativeLayout rl = (RelativeLayout) findViewById(R.id.splash);
					// Fades from 10% to full opacity over 3000 ms; only onAnimationEnd moves on to
					// the next screen.
					AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
					aa.setDuration(3000);
					rl.setAnimation(aa);
					rl.startAnimation(aa);
					aa.setAnimationListener(new Animation.AnimationListener()
					{

						@Override
						public void onAnimationStart(Animation animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animation animation)
						{
						}

						@Override
						public void onAnimationEnd(Animation animation)
						{
							LoginMain();
						}
					});
				}
				// Moves any projects from the old manager list into ManageFileManager, clears the
				// cached static list and then deletes the old manager XML file.
				ArrayList<ManageFileProject> projects = ProjectManager.getProjectManager().fetchProjects();
				if (projects != null && projects.size() > 0)
				{
					ManageFileManager.getManageFileManager().insertOldDatas(projects);
					ProjectManager.projects = null;
					File file = ProjectManager.getManagerFileXML();
					if (file != null && file.exists())
					{
						file.delete();
					}
				}
			 }
		 }
	}
	
	private boolean initLang()
	{
		// Returns true if at least one of the two language files was copied: each block that
		// succeeds sets result, and a failure in one block does not undo the other.
		boolean result = false;
		LanguageListBean langlist = new LanguageListBean();
		langlist.setReleaseTime(0L);
		ArrayList<LanguageBean> langlistItems = new ArrayList<LanguageBean>();
		langlist.setLanguages(langlistItems);
		
		AssetManager am = getAssets();
		try {
			// The asset is copied into the "/lang" folder and only then registered with its
			// display name and language code; an IOException skips both steps for that language.
			InputStream ins2052 = am.open("2052.lang");
			String target = FileTools.isFileExist("/lang", "d");
			File file = new File(target + "/2052.lang");
			FileTools.copyFile(ins2052, file);
			LanguageBean lb = new LanguageBean(getString(R.string.Setting_ButtonLanguageChinese), SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN);
			langlist.getLanguages().add(lb);
			result = true;
			ins2052.close();
		} catch (IOException e) {
			e.printStackTrace();
        }
		
		try {
			InputStream ins9 = am.open("9.lang");
			String target = FileTools.isFileExist("/lang", "d");
			File file = new File(target + "/9.lang");
			FileTools.copyFile(ins9, file);
			LanguageBean lb = new LanguageBean(getString(R.string.Setting_ButtonLanguageEnglish), SharedPreferencesUtilSurvey.LANGUAGE_CODE_EN);
			langlist.getLanguages().add(lb);
			result = true;
			ins9.close();
		} catch (IOException e) {
			e.printStackTrace();
        }
		
		// The list is saved even when it is empty, always with release time 0.
		SharedPreferencesUtil.updateLanguageList(langlist);
		
		return result;
	}

	@Override
	protected void onResume()
	{
		// A stored language_value of -1, the default, means no language has been chosen yet.
		settingSp = getSharedPreferences("setting_constance", MODE_PRIVATE);
		int lang = settingSp.getInt("language_value", -1);
		// With a saved choice, the CN code switches the resources to simplified Chinese and any
		// other value to English, before super.onResume runs.
		if (lang != -1)
		{
			Resources resources = getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			Configuration config = resources.getConfiguration();
			if (lang == SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN)
			{
				config.locale = Locale.SIMPLIFIED_CHINESE;
				resources.updateConfiguration(config, dm);
			}
			else
			{
				config.locale = Locale.ENGLISH;
				resources.updateConfiguration(config, dm);
			}
		}
		else
		{
			// With no choice yet, system language "zh" stores the Chinese code, "en" stores the
			// English code and anything else falls back to Chinese; the raw language name is
			// stored as well.
			String langName = getResources().getConfiguration().locale.getLanguage();
			if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(langName))
			{
				settingSp.edit().putInt("language_value", SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN).commit();
			}
			else if (Locale.ENGLISH.getLanguage().equals(langName))
			{
				settingSp.edit().putInt("language_value", SharedPreferencesUtilSurvey.LANGUAGE_CODE_EN).commit();
			}
			else
			{
				settingSp.edit().putInt("language_value", SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN).commit();
			}
			settingSp.edit().putString("language_name", langName).commit();
		}
		super.onResume();
	}

	private void LoginMain()
	{

		intent = new Intent();

		intent.setClass(getApplicationContext(), CommunityActivity.class);

		startActivity(intent);

		// Finishing removes the splash from the back stack, so pressing back in CommunityActivity
		// does not return here.
		finish();
	}
}
