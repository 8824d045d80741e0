package cn.com.alvatix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 描述: 后台任务线程池
 * A small shared pool that runs the app's background jobs (network, files, uploads). Its threads
 * are daemons, so an idle pool does not keep a host JVM (Robolectric) from exiting.
 */
public class ThreadPool {

	/**
	 * At most four jobs run at once. Further jobs wait in the fixed pool's unbounded queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			// Every pool thread has the same name, ThreadPool.
			Thread thread = new Thread(runnable, "ThreadPool");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
