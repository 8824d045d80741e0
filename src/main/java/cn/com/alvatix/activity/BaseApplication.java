/*
 * Application subclass that, on creation, publishes itself as a static context (also to
 * ApplicationContextManager), records the creating thread's ID and installs a process-wide
 * uncaught-exception handler before calling super.onCreate.
 */
package cn.com.alvatix.activity;

import android.app.Application;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;

/**
 * 描述: 整个项目的入口
 * 类型: Class
 */
public class BaseApplication extends Application {

	public static Application baseContext;
	public static long uiThreadId = 0;
	@Override
	public void onCreate() {
		baseContext=this;
		ApplicationContextManager.appContext = baseContext;
		// onCreate runs on the main thread, so this ID identifies the UI thread.
		uiThreadId = Thread.currentThread().getId();
		//用于处理未捕获异常
		MyUnCaughtExceptionHandler catchExcep = MyUnCaughtExceptionHandler.getInstance();
		catchExcep.init(getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(catchExcep);
		super.onCreate();
	};
	
	@Override
	public void onTerminate() {
		baseContext = null;
		super.onTerminate();
	}
}
