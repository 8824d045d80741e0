/*
 * Base for the app's activities: onCreate makes the window fullscreen without a title, loads the
 * saved language code and skin, and locks phones (devices that are not pads) to portrait. onResume
 * compares the saved language code with the one seen last and, when they differ, asks the subclass
 * to rebuild its views through doRefreshView.
 */
package cn.com.alvatix.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.com.alvatix.Enumerations.skin.SkinType;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.UtilsMethods;

import java.util.Locale;

/*
 * 所有Activity的基类
 */
public abstract class BaseActivity extends Activity {

	protected boolean		isPad			= false;
	/**
	 * Static, so every activity shares the skin loaded by whichever onCreate ran last.
	 */
	protected static SkinType	skinType;
	protected static String skinFolderName; // 皮肤文件夹名

	// 当前语言
	protected Locale		oldLocale;
	/**
	 * Language code seen at creation or at the last refresh; onResume compares the stored code
	 * against it.
	 */
	protected int			oldLangCode;

	protected int[]			screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

		// 当前语言
		oldLangCode = SharedPreferencesUtilSurvey.getLangCode();

		// 皮肤
		skinType = SharedPreferencesUtilSurvey.getSkinType();
		skinFolderName = getResources().getString(skinType.getThemeNameTextID());

		// 窗口背景
		getWindow().setBackgroundDrawableResource(R.color.bg_default_color2);

		// 设置方向
		screen = UtilsMethods.caculateDeviceSize(this);
		isPad = UtilsMethods.isPad(this);
		if (!isPad) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		// 判断语言是否有改变
		int curLangCode = SharedPreferencesUtilSurvey.getLangCode();
		// Refresh first, then record the new code so the next resume does not refresh again.
		if (curLangCode != oldLangCode) {
			doRefreshView();
			oldLangCode = curLangCode;
		}
		super.onResume();
	}

	/**
	 * 重新刷新视图
	 */
	protected abstract void doRefreshView();
}
