/*
 * Full-screen camera screen that returns the path of one captured photo to its caller. The preview
 * surface's callbacks own the camera: surfaceCreated opens and configures it and starts the
 * preview, and surfaceDestroyed stops and releases it. The take button works in two steps kept in
 * its tag: the first press captures and writes the JPEG to a temp file, the second returns
 * RESULT_OK with that path under "photoTempFile". Retake restarts the preview, and tapping the
 * preview asks for autofocus.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.ShowToastCenterUtil;

import java.io.IOException;

public class TakePictureActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {
	private Button takepicture_take_btn;
	private Button takepicture_retake_btn;
	private SurfaceHolder holder;
	private SurfaceView takepicture_surfaceview;
	private Camera camera;
	private Intent resultIntent;
	/**
	 * Tag values for the take button: preparetake means the next press captures, phototaked means
	 * the next press confirms.
	 */
	private static final int preparetake = 0;
	private static final int phototaked = 1;
	private String picTempPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏Activity的窗口栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.takepicture);
		resultIntent = new Intent();
		String rootPath = SharedPreferencesUtilSurvey
				.getRootPath(TakePictureActivity.this);
		FileTools.isFileExist("/pictemp/", "d");
		// The current time in milliseconds gives each opening its own file, such as
		// rootPath/pictemp/tempFile<millis>.jpg.
		picTempPath = rootPath + "/pictemp/tempFile"
				+ System.currentTimeMillis() + ".jpg";
		findViews();
	}

	/**
	 * Retake is disabled while the preview runs, as nothing has been captured yet.
	 */
	private void prepareTake() {
		camera.startPreview();
		takepicture_take_btn.setBackgroundResource(R.drawable.takephoto_takebg);
		takepicture_take_btn.setTag(preparetake);
		takepicture_retake_btn.setEnabled(false);
	}

	/**
	 * Re-enables the take button that onClick disabled, now acting as the confirm step.
	 */
	private void photoTaked() {
		camera.stopPreview();
		takepicture_take_btn.setBackgroundResource(R.drawable.takefinishbg);
		takepicture_take_btn.setTag(phototaked);
		takepicture_take_btn.setEnabled(true);
		takepicture_retake_btn.setEnabled(true);
	}

	private void findViews() {
		takepicture_take_btn = (Button) findViewById(R.id.takepicture_take_btn);
		takepicture_take_btn.setEnabled(true);
		takepicture_take_btn.setOnClickListener(this);
		takepicture_retake_btn = (Button) findViewById(R.id.takepicture_retake_btn);
		takepicture_retake_btn.setEnabled(true);
		takepicture_retake_btn.setOnClickListener(this);
		takepicture_surfaceview = (SurfaceView) findViewById(R.id.takepicture_surfaceview);
		takepicture_surfaceview.setOnClickListener(this);
		// 获得SurfaceHolder对象
		holder = takepicture_surfaceview.getHolder();
		// 设置为推送缓冲区类型，用于相机预览
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 注册处理SurfaceHolder的回调函数
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the default camera; a failure to open lands in the general catch, which
			// cancels and closes.
			camera = Camera.open();
			ShowToastCenterUtil.showToastText(TakePictureActivity.this,
					LanguageContent.getText("touchtofocus"));
			// 方向
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setRotation(90);
			camera.setParameters(parameters);

			// The preview display has to be attached before prepareTake starts the preview.
			camera.setPreviewDisplay(holder);
			prepareTake();
		} catch (IOException exception) {
			exception.printStackTrace();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			ShowToastCenterUtil.showToast(TakePictureActivity.this, LanguageContent
					.getText("error_opencamera"));
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Guards against a camera that never opened; clearing it lets the surface tap's null check
		// skip autofocus afterwards.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.takepicture_retake_btn) {
			prepareTake();
		} else if (id == R.id.takepicture_take_btn) {
			int step = (Integer) takepicture_take_btn.getTag();
			// Disabling at once blocks a second capture while takePicture is pending; photoTaked
			// turns it back on.
			takepicture_take_btn.setEnabled(false);
			if (step == preparetake) {
				// 拍照并自动保存
				camera.takePicture(null, null,
						new Camera.PictureCallback() {
							@Override
							public void onPictureTaken(byte[] data, Camera camera) {
								// The picture bytes are written first, then the path is put in the
								// result intent and the screen switches to the confirm step.
								FileTools.writefile(data, picTempPath);
								Bundle bundle = new Bundle();
								bundle.putString("photoTempFile", picTempPath);
								resultIntent.putExtras(bundle);
								photoTaked();
							}
						});
			} else if (step == phototaked) {
				// Confirm returns the intent carrying the temp file path.
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		} else if (id == R.id.takepicture_surfaceview) {
			if (camera != null) {
				try {
					// The focus result is ignored; an exception from autofocus is caught and shown
					// as a toast.
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {

						}
					});
				} catch (Exception e) {
					ShowToastCenterUtil.showToast(TakePictureActivity.this,
										LanguageContent.getText("Picture_Auto_Focusing_Fail"));
					e.printStackTrace();							
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
