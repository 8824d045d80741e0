package cn.com.alvatix.activity.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.UpdateMessageModel;
import cn.com.alvatix.model.UpdateMsg;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileDownLoad;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

/**
 * 检查更新
 * Asks the server for the latest version and offers to download it when it is newer than the
 * installed one. An automatic check (isAuto) runs silently, is skipped after "don't ask again", and
 * offers that choice itself; a check the user asked for also reports "up to date" and errors.
 */
public class CheckUpdate extends Thread {

	private Activity context;
	private boolean isAuto;
	private ProgressDialog downloadDialog;

	public CheckUpdate(Context context, boolean isAuto) {
		this.context = (Activity) context;
		this.isAuto = isAuto;
	}

	/**
	 * AsyncNet has to be started on the UI thread, so the request is posted there.
	 */
	@Override
	public void run() {
		if (isAuto && !SharedPreferencesUtil.getAskUpdate(context)) {
			return;
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HttpRequestUtilMethod.checkUpdate(context, new AsyncNet.AsyncNetCallback(isAuto) {
					@Override
					public void onConnectSucc(String json) {
						try {
							UpdateMessageModel model = new Gson().fromJson(json, UpdateMessageModel.class);
							UpdateMsg msg = model.getResult() != null && model.getResult().size() > 0
									? model.getResult().get(0) : null;
							if (msg != null && isNewer(msg.getVersion(), UtilsMethods.getAppVersion(context))) {
								showUpdateDialog(msg);
							} else if (!isAuto) {
								ShowToastCenterUtil.showToast(context, LanguageContent.getText("Setting_NoUpdate"));
							}
						} catch (JsonSyntaxException e) {
							if (!isAuto) {
								ShowToastCenterUtil.showToast(context, LanguageContent.getText("Parse_Error_Msg"));
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 版本号逐段按数字比较, 例如 1.10 比 1.9 新
	 */
	private static boolean isNewer(String latest, String current) {
		String[] l = latest.split("\\."), c = current.split("\\.");
		for (int i = 0; i < Math.max(l.length, c.length); i++) {
			int a = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
			int b = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	/**
	 * Buttons: download now, later, and for an automatic check also "don't ask again". A null
	 * listener just closes the dialog.
	 */
	private void showUpdateDialog(final UpdateMsg msg) {
		View.OnClickListener download = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissCurrentDialog();
				download(msg);
			}
		};
		View.OnClickListener noMoreAsk = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.setAskUpdate(context, false);
				DialogUtil.dismissCurrentDialog();
			}
		};
		String text = LanguageContent.getText("Setting_NewVersion") + msg.getVersion() + "\n" + msg.getDescription();
		if (isAuto) {
			DialogUtil.showAlertDialog(false, context, text, new String[] { LanguageContent.getText("Setting_Download_Now"),
					LanguageContent.getText("button_later"), LanguageContent.getText("Setting_NoMoreAsk") },
					new View.OnClickListener[] { download, null, noMoreAsk });
		} else {
			DialogUtil.showAlertDialog(false, context, text, new String[] { LanguageContent.getText("Setting_Download_Now"),
					LanguageContent.getText("button_later") }, new View.OnClickListener[] { download, null });
		}
	}

	/**
	 * 下载安装包, 完成后打开安装界面
	 */
	private void download(UpdateMsg msg) {
		final String apkPath = FileTools.isFileExist("/update/update.apk", "f");
		downloadDialog = DialogUtil.getProgressDialog(context);
		downloadDialog.setMessage(LanguageContent.getText("Setting_Downloading"));
		downloadDialog.show();
		ThreadPool.execute(new FileDownLoad(msg.getUrl(), apkPath, msg.getFileSize(), new FileDownLoad.FileDLListener() {
			private boolean failed = false;

			/** After an error FileDownLoad stops without calling onDLComplete. */
			@Override
			public void onDLError(int errorNo) {
				failed = true;
				onDLComplete();
			}

			@Override
			public void onDLComplete() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downloadDialog.dismiss();
						if (failed) {
							ShowToastCenterUtil.showToast(context, LanguageContent.getText("Setting_DownloadFail"));
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}));
	}
}
