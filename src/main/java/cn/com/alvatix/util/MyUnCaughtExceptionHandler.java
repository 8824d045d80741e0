package cn.com.alvatix.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述: 未捕获异常处理器
 * Writes each uncaught exception to a crash log file in the log folder (FileTools.initFileDir()[1]),
 * which FtpUtil uploads on the next start, then hands the exception on to the handler that was the
 * default before this one.
 */
public class MyUnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The instance is created eagerly, so getInstance needs no locking.
	 */
	private static MyUnCaughtExceptionHandler instance = new MyUnCaughtExceptionHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private MyUnCaughtExceptionHandler() {
	}

	public static MyUnCaughtExceptionHandler getInstance() {
		return instance;
	}

	/**
	 * Keeps the context and the previous default handler. Callers install this handler again and
	 * again, so the previous handler is only taken when it is not this one.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Keeping itself as the previous handler would make uncaughtException call itself without
		// end.
		if (current != this) {
			defaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 保存错误日志到日志目录
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		// init must have run before a crash, because the log folder is found through context.
		String logDir = FileTools.initFileDir(context)[1];
		FileTools.saveStr(time + " " + thread.getName() + "\n" + sw.toString(), logDir + "/crash_" + time + ".log");
		// Handing the exception on lets the platform's own crash handling still run. Without a
		// previous handler only the log is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
