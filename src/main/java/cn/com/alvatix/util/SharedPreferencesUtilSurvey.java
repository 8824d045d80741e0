/*
 * Keeps the survey module's settings in Android SharedPreferences, using the same file names and
 * keys as SharedPreferencesUtil for login info, survey URL, update prompting, working directory
 * and language, plus an app combine flag and the selected skin. Setters commit before returning;
 * getters fall back to fixed defaults when nothing is stored, and getLanguageList to null.
 * getLangCode, the combine flag and the skin go through ApplicationContextManager.appContext
 * rather than a caller's context, so that static must be set first.
 */
package cn.com.alvatix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.skin.SkinType;
import cn.com.alvatix.beans.LanguageListBean;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;

public class SharedPreferencesUtilSurvey {

	public final static String userFullInfo = "userFullInfo";
	public final static String SYS_SETTING = "SYS_SETTING";
	public final static String SYS_SETTING_DIR_ROOTPATH = "sys_setting_dir_rootpath";
	public final static String SYS_SETTING_AskUpdate = "SYS_SETTING_AskUpdate";

	/**
	 * Guards only the UNIFY_INFO and LAST_USER accesses in this class and is a different object
	 * from SharedPreferencesUtil's lock.
	 */
	private static Object lock = new Object();
	
	public final static String SYS_SETTING_DIR_TYPE = "sys_setting_dir_type";
	
	public final static String SYS_LANGUAGELIST = "sys_languagelist";
	
	/**
	 * The two working-directory types named for saveFileDirPos; checkWorkDirState compares against
	 * SDCARD only.
	 */
	public static final String SDCARD = "sdcard";
	public static final String PHONEDISK = "phonedisk";
	/**
	 * Base URLs for survey downloads; getCurrentSurveyDownUrl falls back to the same literal as
	 * V1_4.
	 */
	public static final String V1_3 = "http://app-server.example/V1_3/";
	public static final String V1_4 = "http://app-server.example/V1_4/";
	public static final int LANGUAGE_CODE_EN = 9;//英文
	public static final int LANGUAGE_CODE_CN = 2052;//中文
	
	/**
	 * clean user login info
	 * */
	public static void cleanUnifyInfo(Context context) {
		synchronized (lock) {
			SharedPreferences sp = context.getSharedPreferences(
					"UNIFY_INFO", Context.MODE_PRIVATE);
			// Removes only the UNIFY_INFO key, leaving the LAST_USER name in place.
			sp.edit().remove("UNIFY_INFO").commit();
		}
	}

	/**
	 * 获取上次训员中登陆用户姓名 
	 * */
	public static String getLastUserName(Context context) {
		synchronized (lock) {
			SharedPreferences szglUserName = context.getSharedPreferences(
					"LAST_USER", Context.MODE_PRIVATE);
			// Reads the name that SharedPreferencesUtil.saveUnifyInfo writes; empty string when
			// none is stored.
			return szglUserName.getString("LAST_USER_NAME", "");
		}
	}

	/**
	 * 设置当前访谈的url
	 * */
	public static void setCurrentSurveyDownUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(
				"SURVEY_CONFIG", Context.MODE_PRIVATE);
		sp.edit().putString("SURVEY_CONFIG_SERVER_VERSION", url).commit();
	}

	/**
	 * 获取当前访谈的服务器地址
	 * */
	public static String getCurrentSurveyDownUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"SURVEY_CONFIG", Context.MODE_PRIVATE);
		// A stored URL is returned as saved; with nothing stored the result equals V1_4.
		return sp.getString("SURVEY_CONFIG_SERVER_VERSION",
				"http://app-server.example/V1_4/");
	}
	
	/**
	 * 设置是否下次不提示更新
	 * */
	public static void setAskUpdate(Context context,boolean askUpdate){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		sp.edit().putBoolean(SYS_SETTING_AskUpdate,askUpdate).commit();
	}
	
	/**
	 * 判断是否下次不提示更新
	 * */
	public static boolean getAskUpdate(Context context){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		// True until setAskUpdate stores a value.
		return sp.getBoolean(SYS_SETTING_AskUpdate,true);
	}
	
	/**
	 * 保存工作目录rootpath
	 * */
	public static void saveRootPath(Context context,String rootpath){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		sp.edit().putString(SYS_SETTING_DIR_ROOTPATH,rootpath).commit();
	}
	
	/**
	 * 获取工作目录rootpath
	 * */
	public static String getRootPath(Context context){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		// Empty string until saveRootPath stores a path.
		return sp.getString(SYS_SETTING_DIR_ROOTPATH,"");
	}
	
	/**
	 * phonedisk
	 * sdcard
	 * */
	public static void saveFileDirPos(Context context,String dirType){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		sp.edit().putString(SYS_SETTING_DIR_TYPE,dirType).commit();
	}
	
	public static String getFileDirPos(Context context){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		// Defaults to "sdcard", equal to SDCARD, so an unset type is treated as external storage
		// by checkWorkDirState.
		return sp.getString(SYS_SETTING_DIR_TYPE, "sdcard");
	}

	/**
	 * 检查工作空间状态是否正常
	 * */
	public static boolean checkWorkDirState(Context baseContext) {
		String workingDirType = SharedPreferencesUtilSurvey
				.getFileDirPos(baseContext);
		// Any type other than SDCARD passes without checking storage; "sdcard" passes only when
		// the state is MEDIA_MOUNTED, so for example a card mounted read-only fails.
		return !SDCARD.equals(workingDirType)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
	}
	
	public static boolean checkWorkDirStateAndDialogNoti(Context baseContext){
	    boolean workDirStateNormal = checkWorkDirState(baseContext);
	    // The dialog only informs; false is still returned to the caller.
	    if(!workDirStateNormal){
	        DialogUtil.showAlertDialog(false, baseContext,
	            LanguageContent.getText("Sdcard_error"),
	            new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, null);
	    }
	    return workDirStateNormal;
	}
	
	/**
	 * get language list
	 * */
	public static LanguageListBean getLanguageList(Context context){
		SharedPreferences sp = context.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		String languageStr = sp.getString(SYS_LANGUAGELIST, "");
		// Null when the entry is absent or empty, otherwise the parsed bean.
		if(!TextUtils.isEmpty(languageStr)){
			return LanguageListBean.fromString(LanguageListBean.class,languageStr);
		}
		return null;
	}
	
	/**
	 * save language list
	 * */
	public static void updateLanguageList(Context context,LanguageListBean listBean){
		SharedPreferences sp = context.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SYS_LANGUAGELIST, listBean.toJsonString());
		editor.commit();
	}
	
	/**
	 * set Language
	 * */
	 private static final String LANGUAGE_KEY = "language_value";
	public static void setLangCode(Context context,int logCode){
		SharedPreferences sp = context.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		// Committed before LanguageContent.initLangContent runs, so the stored code is already
		// updated at that point.
		sp.edit().putInt(LANGUAGE_KEY, logCode).commit();
		//重新初始化文本内容
		LanguageContent.initLangContent();
	}
	
	public static int getLangCode(){
		SharedPreferences sp = ApplicationContextManager.appContext.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		// The same file and key as SharedPreferencesUtil.getLangCode, read through
		// ApplicationContextManager.appContext.
		return sp.getInt(LANGUAGE_KEY,LANGUAGE_CODE_CN);
	}
	 /**
     * 定义一个键，保存app合并属性
     * */
    private static final String COMBINE_FLAG_KEY = "combine_flag";
    /**
     * Stored in its own "app_properity" file; getAppCombineProperity returns false until this is
     * called.
     */
    public static void setAppCombineProperity(boolean is_combine_app){
        SharedPreferences sp = ApplicationContextManager.appContext.getSharedPreferences("app_properity", Context.MODE_PRIVATE);
        sp.edit().putBoolean(COMBINE_FLAG_KEY, is_combine_app).commit();
    }
    
    public static boolean getAppCombineProperity(){
        SharedPreferences sp = ApplicationContextManager.appContext.getSharedPreferences("app_properity", Context.MODE_PRIVATE);
        return sp.getBoolean(COMBINE_FLAG_KEY, false);
    }
    
    /*
     * 设置皮肤
     * */
    public static final String CUR_SKIN_TEXT_ID = "TEXT_ID";
    public static final String CUR_SKIN_COLOR_ID = "COLOR_ID";
    
    public static void setSkinType(SkinType skinType){
        SharedPreferences sp = ApplicationContextManager.appContext.getSharedPreferences("skins_value", Context.MODE_PRIVATE);
        // Persists the skin's theme color resource ID, not the enum, so getSkinType has to map the
        // number back.
        sp.edit().putInt(CUR_SKIN_COLOR_ID, skinType.getThemeColorID()).commit();
    }
    
    public static SkinType getSkinType(){
        SharedPreferences sp = ApplicationContextManager.appContext.getSharedPreferences("skins_value", Context.MODE_PRIVATE);
        // Nothing stored gives 0, which is never a valid resource ID, so it falls through to
        // lakeblue; any other unmatched value does the same, so the result is never null. Matching
        // needs the stored ID to equal the R.color value of the running build.
        int type = sp.getInt(CUR_SKIN_COLOR_ID, 0);
        SkinType skinType = null;
        if(type == R.color.skin_color_sunsetpowde){
            skinType = SkinType.sunsetpowder;
        }else if(type == R.color.skin_color_grassgreen){
            skinType = SkinType.grassgreen;
        }else if(type == R.color.skin_color_inkblue){
            skinType = SkinType.inkblue;
        }else if(type == R.color.skin_color_lakeblue){
            skinType = SkinType.lakeblue;
        }else{
            skinType = SkinType.lakeblue;
        }
        return skinType;
    }
}
