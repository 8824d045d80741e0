package cn.com.alvatix.activity.login;

import android.app.Activity;
import android.content.Context;

import cn.com.alvatix.model.DeviceInfo;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;

/**
 * 上传或更新设备信息
 * Collects the device info off the UI thread, then sends it silently (no dialog, no alert) from
 * the UI thread, where AsyncNet must be started.
 */
public class UploadOrUpdateDeviceInfoThread extends Thread {

	private Activity context;
	private UserFullInfo userFullInfo;
	/**
	 * True from the start of run() until the server has answered.
	 */
	private volatile boolean uploading = false;

	public UploadOrUpdateDeviceInfoThread(Context context, UserFullInfo userFullInfo) {
		// The context must be an Activity, since runOnUiThread needs one; any other Context throws
		// ClassCastException here.
		this.context = (Activity) context;
		this.userFullInfo = userFullInfo;
	}

	public boolean isUploading() {
		return uploading;
	}

	@Override
	public void run() {
		uploading = true;
		final DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context, userFullInfo);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HttpRequestUtilMethod.uploadDeviceInfo(context, deviceInfo, new AsyncNet.AsyncNetCallback(true) {
					@Override
					public void onConnectSucc(String json) {
						// Only a successful answer clears the flag.
						uploading = false;
					}
				});
			}
		});
	}
}
