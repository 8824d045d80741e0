/*
 * Runs Apache HttpClient requests on a ThreadPool worker and reports back through AsyncHandler,
 * which passes results to a caller-supplied AsyncNetCallback on the UI thread. excute wraps the
 * request in a Runnable that signals the start, executes the request, reads a 200 body as a
 * string, and sends non-200 responses and exceptions down a failure path. The failure path depends
 * on the URL: quota-check requests get a plain failure callback, and all others get an error
 * alert. getAsyncNet keeps one shared instance.
 */
package cn.com.alvatix.util;

import android.content.Context;

import cn.com.alvatix.language.LanguageContent;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AsyncNet {

	private static AsyncNet asyncNet;
	private static DefaultHttpClient httpClient;

	private Context appContext;

	private AsyncNet(Context context) {
		// Stores the application context rather than the passed one, so the shared instance does
		// not keep the caller's context.
		this.appContext = context.getApplicationContext();
	}

	public synchronized static AsyncNet getAsyncNet(Context context) {
		if (null == asyncNet) {
			asyncNet = new AsyncNet(context);
		}
		return asyncNet;
	}

	public void excute(final HttpRequestBase request, final Context context,
			final String dialogMsg, final AsyncNetCallback callback) {
		// A new handler is made for each call and bound to the calling context, so each request
		// has its own progress dialog and callback.
		final AsyncHandler callBackHandler = new AsyncHandler(context, callback);
		Runnable httpRunnable = new Runnable() {

			@Override
			public void run() {
				// 初始化未捕获的异常
				MyUnCaughtExceptionHandler caughtExceptionHandler = MyUnCaughtExceptionHandler
						.getInstance();
				caughtExceptionHandler.init(context);
				// The handler is installed as the default for all threads, not only this worker,
				// and is initialised again on every request.
				Thread.setDefaultUncaughtExceptionHandler(caughtExceptionHandler);
				try {
					callBackHandler.onStartConnect(dialogMsg);
					System.out
							.println("///////////////start request:...."
									);

					long start = System.currentTimeMillis();
					HttpResponse response = getHttpClient().execute(request);
					System.out.print("///////////////URL request spent: ");
					System.out.println(System.currentTimeMillis() - start);
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream stringInputstream = response.getEntity()
								.getContent();
						String converStringStreamToString = UtilsMethods
								.converStringStreamToString(stringInputstream);
						callBackHandler.onConnectSucc(converStringStreamToString);
						callBackHandler.onConnectComplete();
					} else {
						// CheckQuota requests use onConnectFail, which only dismisses the dialog
						// and calls the callback; all other requests use onConnectError, which
						// also shows an alert. The same split repeats for exceptions below.
						if (request.getURI()
								.toString()
								.contains(
										"/API/Quota/CheckQuota.aspx")) {
							callBackHandler.onConnectFail(LanguageContent
									.getText("CheckQuota_Net_Error"));
						} else {
							callBackHandler.onConnectError(LanguageContent
									.getText("Comm_NetWorkRequestError"));
						}
					}
				} catch (Exception e) {
					if (request.getURI()
							.toString()
							.contains(
									"/API/Quota/CheckQuota.aspx")) {
						callBackHandler.onConnectFail(LanguageContent
								.getText("CheckQuota_Net_Error"));
					} else {
						callBackHandler.onConnectError(LanguageContent
								.getText("Comm_NetWorkRequestError"));
					}
					e.printStackTrace();
				}
			}

		};
		ThreadPool.execute(httpRunnable);

	}

	public abstract static class AsyncNetCallback {

		public String args;
		public Object callBackObj;
		public Object obj;
		/**
		 * When true, AsyncHandler shows no progress dialog and no error alert for this request.
		 */
		public boolean autoRun = false;

		public AsyncNetCallback() {
		}

		public AsyncNetCallback(String args) {
			this.args = args;
		}

		public AsyncNetCallback(Object callBackObj) {
			this.callBackObj = callBackObj;
		}

		public AsyncNetCallback(boolean autoRun) {
			this.autoRun = autoRun;
		}

		public AsyncNetCallback(Object callBackObj, Object obj) {
			this.callBackObj = callBackObj;
			this.obj = obj;
		}

		/**
		 * An optional hook whose default does nothing, while onConnectSucc must be implemented.
		 */
		public void onConnectFail(String failStr) {
		}

		public abstract void onConnectSucc(String json);
	}

	/**
	 * Builds a fresh client, connection pool and scheme registry on every call and overwrites the
	 * static field, using HTTP 1.1, an ISO-8859-1 content charset, a 10 s wait for a pooled
	 * connection, and 30 s connect and read timeouts.
	 */
	public synchronized static DefaultHttpClient getHttpClient() {

		// 定义参数
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(httpParameters, true);
		// 设置客户端获取链接池中的链接的时间
		ConnManagerParams.setTimeout(httpParameters, 10000);
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		// 设置数据传输超时
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);

		// 支持schme即http和https
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// connection manager
		ClientConnectionManager conManager = new ThreadSafeClientConnManager(
				httpParameters, schReg);
		// 关闭过期的connection
		conManager.closeExpiredConnections();

		// HttpClient
		httpClient = new DefaultHttpClient(conManager, httpParameters);
		return httpClient;
	}
}
