/*
 * Bridges a background network request to the UI thread: each on* method posts a Runnable through
 * the activity's runOnUiThread, where it shows or dismisses one shared, non-cancelable progress
 * dialog and forwards results to an AsyncNet.AsyncNetCallback. AsyncNet calls onStartConnect
 * first, then either onConnectSucc followed by onConnectComplete, or one of the two failure
 * methods.
 */
package cn.com.alvatix.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import cn.com.alvatix.language.LanguageContent;

public class AsyncHandler {

	public String curStep;
	public Object object;
	private Dialog alertDialog2;
	private View.OnClickListener[] listeners;
	private int arg1;

	/**
	 * 开始连接
	 */
	public static final int StartConnection = 0;

	/**
	 * 连接错误
	 */
	public static final int ConnectionError = 2;
	/**
	 * 连接成功
	 */
	public static final int ConnectionDone = 3;

	protected static final String Msg = "Msg";

	private ProgressDialog progressDialog;

	private Context context;
	private Activity activity;

	private AsyncNet.AsyncNetCallback callback;

	private AsyncHandler() {

	}

	public void onConnectComplete() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog.isShowing())
						progressDialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onStartConnect(final String curStep) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != curStep && !"".equals(curStep.trim())) {
					// A callback marked autoRun never shows the progress dialog, and a null or
					// blank step also skips it.
					if (!callback.autoRun) {
						progressDialog.setMessage(curStep);
						try {
							progressDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	public void onConnectError(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				// Unlike onConnectFail, this also pops an alert with a single confirm button, but
				// only for non-autoRun callbacks; for autoRun callbacks it only dismisses the
				// dialog.
				if (null != callback && !callback.autoRun) {
					callback.onConnectFail(msg);
					DialogUtil.showAlertDialog(false, context, msg,
							new String[] { LanguageContent
									.getText("Survey_ButtonConfirm") },
							null);
				}
			}
		});

	}

	public void onConnectSucc(final String converStringStreamToString) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (null != callback) {
					callback.onConnectSucc(converStringStreamToString);
				}
			}
		});
	}

	public void onConnectFail(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				if (null != callback) {
					callback.onConnectFail(msg);
				}
			}
		});
	}

	public AsyncHandler(Context context, AsyncNet.AsyncNetCallback callback) {
		this.context = context;
		// The context is cast to Activity, so it must be one, and every UI call here depends on
		// its runOnUiThread.
		activity = (Activity) this.context;
		this.callback = callback;
		progressDialog = DialogUtil.getProgressDialog(context);
		// Touch-outside and back cancellation are both disabled, so the dialog closes only through
		// the dismiss calls above.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}

}
