package cn.com.alvatix;

import android.content.Context;

/**
 * 描述: 保存应用的全局 Context
 * The application context, set by BaseApplication.onCreate, for code that has no Context of its own.
 */
public class ApplicationContextManager {

	/**
	 * Holds null until assigned, so any read made before then must allow for null.
	 */
	public static Context appContext;
}
