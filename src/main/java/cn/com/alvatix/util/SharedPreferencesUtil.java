/*
 * Reads and writes the app's saved settings in Android SharedPreferences, from the logged-in
 * user's unified info stored as JSON to the survey URL, the working directory and the language.
 * Each accessor opens its preference file by name, and every write uses commit(), so a value is
 * stored before the method returns. User-info methods hold a class-wide lock. The language methods
 * use BaseApplication.baseContext instead of a caller's context, and many files and keys are the
 * same as in SharedPreferencesUtilSurvey.
 */
package cn.com.alvatix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.alvatix.activity.BaseApplication;
import cn.com.alvatix.beans.LanguageListBean;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;

public class SharedPreferencesUtil {

	public final static String userFullInfo = "userFullInfo";
	public final static String SYS_SETTING = "SYS_SETTING";
	public final static String SYS_SETTING_DIR_ROOTPATH = "sys_setting_dir_rootpath";
	public final static String SYS_SETTING_AskUpdate = "SYS_SETTING_AskUpdate";

	/**
	 * Orders only the UNIFY_INFO, LAST_USER and USER_INFO methods of this class;
	 * SharedPreferencesUtilSurvey holds a different lock object, so its methods on the same files
	 * are not ordered against these.
	 */
	private static Object lock = new Object();
	
	public final static String SYS_SETTING_DIR_TYPE = "sys_setting_dir_type";
	
	public final static String SYS_LANGUAGELIST = "sys_languagelist";
	/**
	 * get logined user info
	 * */
	public static UserFullInfo getLoginedUserInfo(Context context) {
		synchronized (lock) {
			SharedPreferences sp = context.getSharedPreferences(
					"UNIFY_INFO", Context.MODE_PRIVATE);
			// Null is handed to UnifiedStoreModel.getUnifyInfo when nothing is stored; this method
			// returns null whenever that parse yields no model.
			String strModel = sp.getString("UNIFY_INFO", null);
			UnifiedStoreModel storeModel = UnifiedStoreModel.getUnifyInfo(strModel);
			UserFullInfo infoModel = null;
			if (storeModel != null) {
				infoModel = storeModel.getUserFullInfo();
			}
			return infoModel;
		}
	}
	
	/**
	 * save common info
	 * */
	public static void saveUnifyInfo(Context context, UnifiedStoreModel model) {
		synchronized (lock) {
			SharedPreferences sp = context.getSharedPreferences(
					"UNIFY_INFO", Context.MODE_PRIVATE);
			// Stores the whole model as JSON, then copies its user's UserName into the separate
			// LAST_USER file, which cleanUnifyInfo does not touch, so getLastUserName still
			// returns it afterwards.
			sp.edit().putString("UNIFY_INFO", model.toJsonString()).commit();
			if (model != null) {
                UserFullInfo info = model.getUserFullInfo();
                SharedPreferences szglUserName = context.getSharedPreferences("LAST_USER",
                        Context.MODE_PRIVATE);
                szglUserName.edit().putString("LAST_USER_NAME", info.UserName).commit();
            }

		}
	}
	
	/**
	 * get common info
	 * */
	public static UnifiedStoreModel getUnifyInfo(Context context) {
		synchronized (lock) {
			SharedPreferences sp = context.getSharedPreferences(
					"UNIFY_INFO", Context.MODE_PRIVATE);
			String strModel = sp.getString("UNIFY_INFO", null);
			return UnifiedStoreModel.getUnifyInfo(strModel);
		}
	}
	/**
	 * clean user login info
	 * */
	public static void cleanUnifyInfo(Context context) {
		synchronized (lock) {
			SharedPreferences sp = context.getSharedPreferences(
					"UNIFY_INFO", Context.MODE_PRIVATE);
			// Removes only the UNIFY_INFO key; the LAST_USER name and the USER_INFO file stay as
			// they are.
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
			// Empty string when no name was ever saved through saveUnifyInfo.
			return szglUserName.getString("LAST_USER_NAME", "");
		}
	}

	/**
	 * 设置当前访谈的url
	 * */
	public static void setCurrentSurveyDownUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(
				"SURVEY_CONFIG", Context.MODE_PRIVATE);
		// Stores the full base URL that getCurrentSurveyDownUrl returns; with nothing stored that
		// getter returns the same literal as SharedPreferencesUtilSurvey.V1_4.
		sp.edit().putString("SURVEY_CONFIG_SERVER_VERSION", url).commit();
	}

	/**
	 * 获取当前访谈的服务器地址
	 * */
	public static String getCurrentSurveyDownUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"SURVEY_CONFIG", Context.MODE_PRIVATE);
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
		// Returns true until a value is saved with setAskUpdate.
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
	
	/**
	 * Same SYS_SETTING file and key as SharedPreferencesUtilSurvey, so a type saved through either
	 * class is read by both; unset defaults to "sdcard", equal to
	 * SharedPreferencesUtilSurvey.SDCARD.
	 */
	public static String getFileDirPos(Context context){
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING, Context.MODE_PRIVATE);
		return sp.getString(SYS_SETTING_DIR_TYPE, "sdcard");
	}
	
	public static void cleanUserFullInfo(Context context){
		synchronized(lock){
			SharedPreferences sp = context.getSharedPreferences(
	                "USER_INFO", Context.MODE_PRIVATE);
			// Overwrites the USER_INFO entry with an empty string instead of removing it, in a
			// file separate from UNIFY_INFO.
			sp.edit().putString("USER_INFO", "").commit();
		}
	}
	/**
	 * 检查工作空间状态是否正常
	 * */
	public static boolean checkWorkDirState(Context baseContext) {
		String workingDirType = SharedPreferencesUtilSurvey
				.getFileDirPos(baseContext);
		// True when the saved type is anything but "sdcard", or when external storage reports
		// MEDIA_MOUNTED; e.g. "sdcard" with a card in MEDIA_MOUNTED_READ_ONLY gives false.
		return !SharedPreferencesUtilSurvey.SDCARD.equals(workingDirType)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
	}
	
	public static boolean checkWorkDirStateAndDialogNoti(Context baseContext){
	    boolean workDirStateNormal = checkWorkDirState(baseContext);
	    // The dialog only informs; false is still returned so the caller decides whether to stop.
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
	public static LanguageListBean getLanguageList(){
		// Uses the same "setting_constance" file as SharedPreferencesUtilSurvey.getLanguageList,
		// through BaseApplication.baseContext, which must be set before this runs; an absent or
		// empty entry returns null.
		SharedPreferences sp = BaseApplication.baseContext.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		String languageStr = sp.getString(SYS_LANGUAGELIST, "");
		if(!TextUtils.isEmpty(languageStr)){
			return LanguageListBean.fromString(LanguageListBean.class,languageStr);
		}
		return null;
	}
	
	/**
	 * save language list
	 * */
	public static void updateLanguageList(LanguageListBean listBean){
		SharedPreferences sp = BaseApplication.baseContext.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SYS_LANGUAGELIST, listBean.toJsonString());
		editor.commit();
	}
	
	/**
	 * set Language
	 * */
	 private static final String LANGUAGE_KEY = "language_value";
	public static void setLangCode(int logCode){
		SharedPreferences sp = BaseApplication.baseContext.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the new code is already stored when
		// LanguageContent.initLangContent runs.
		sp.edit().putInt(LANGUAGE_KEY, logCode).commit();
		//重新初始化文本内容
		LanguageContent.initLangContent();
	}
	
	/**
	 * Reads the same file and key as SharedPreferencesUtilSurvey.getLangCode, so a stored code is
	 * seen identically by both.
	 */
	public static int getLangCode(){
		SharedPreferences sp = BaseApplication.baseContext.getSharedPreferences("setting_constance", Context.MODE_PRIVATE);
		// Defaults to English. The Survey getter defaults to LANGUAGE_CODE_CN instead.
		return sp.getInt(LANGUAGE_KEY,SharedPreferencesUtilSurvey.LANGUAGE_CODE_EN);
	}
}
