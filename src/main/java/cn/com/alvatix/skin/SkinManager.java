package cn.com.alvatix.skin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 皮肤图片管理：每种皮肤的图片放在 assets/skin/&lt;皮肤文件夹名&gt;/ 下，按文件名取用。
 * 皮肤文件夹名即皮肤名称的文字（BaseActivity.skinFolderName）。
 */
public class SkinManager {

	private static SkinManager skinManager = null;
	private Context appContext;

	private SkinManager(Context context) {
		// The application context is kept so the shared instance outlives whichever activity first
		// asked for it.
		appContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls make only one instance; later calls ignore the
	 * context they pass.
	 */
	public static synchronized SkinManager getInstance(Context context) {
		if (skinManager == null) {
			skinManager = new SkinManager(context);
		}
		return skinManager;
	}

	/**
	 * 取皮肤图片
	 * 
	 * @param skinFolderName
	 *            皮肤文件夹名
	 * @param imgName
	 *            图片文件名，如 survey_position_bg.png
	 * @return 图片；文件不存在时为 null
	 */
	public Drawable getSkinDrawable(String skinFolderName, String imgName) {
		try {
			InputStream in = appContext.getAssets().open(
					"skin/" + skinFolderName + "/" + imgName);
			Drawable drawable = new BitmapDrawable(appContext.getResources(),
					BitmapFactory.decodeStream(in));
			in.close();
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
