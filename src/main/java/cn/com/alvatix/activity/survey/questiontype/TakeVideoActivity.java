/*
 * Records a short video with the device camera into one fixed temp file and returns that file's
 * path to the caller. onCreate reads the size and duration limits from the intent and prepares the
 * temp path. The surface callbacks open the camera preview, and the take button's tag drives a
 * cycle of ready, recording and finished. Recording starts a countdown thread that posts a tick
 * each second to mHandler and a StopRecord message when it ends. The recorder's info listener, the
 * stop click and that message can each end recording through videoTaked, and the shared camera and
 * recorder fields are released on surface destruction and in onDestroy.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;

import java.io.IOException;

/**
 * 拍視頻的Activity
 */
@SuppressLint("HandlerLeak")
public class TakeVideoActivity extends Activity implements SurfaceHolder.Callback, OnClickListener {
	private Button takevideo_takebtn;
	private Button takevideo_retake_btn;
	private SurfaceView takevideo_surfaceview;
	private TextView takevideo_countdown_tv;
	/** 默認時間限制60秒 */
	private int maxDuration;
	/** 文件大小限制 */
	private int maxFileSize;
	/**
	 * Limit text built once by UtilsMethods.convertSecondToHMS from maxDuration and shown after
	 * each tick's elapsed time.
	 */
	private String maxSecods;
	/**
	 * 開始拍攝
	 */
	public static final int startRecord = 3;
	/**
	 * 停止拍攝視頻
	 */
	private static final int StopRecord = 4;
	/**
	 * 視頻拍攝完成
	 */
	private static final int phototaked = 2;
	/**
	 * 正在拍攝
	 */
	private static final int taking = 1;
	/***
	 * 准備拍攝
	 */
	private static final int preparetake = 0;
	private SurfaceHolder mHolder;
	private MediaRecorder mediaRecorder;
	private boolean isRecording = false;
	private Camera camera;
	/** 返回结果 */
	private Intent resultIntent;
	/**
	 * Message code for a countdown tick: arg1 carries the elapsed seconds and arg2 the limit.
	 */
	private static final int RefreshCountDown = 39;
	/** 視頻路徑Key */
	public static final String VIDEO_PATH = "video_path";
	/** 視頻暫存路徑 */
	public String video_temp_file_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		String rootPath = SharedPreferencesUtilSurvey.getRootPath(this);
		FileTools.isFileExist("/videotemp", "d");
		// The recorder always writes to this one file, so each new take overwrites the last and
		// the returned path is the same every time.
		video_temp_file_path = rootPath + "/videotemp/videoTempFile.mp4";
		FileTools.isFileExist("/videotemp/videoTempFile.mp4", "f");
		resultIntent = new Intent();
		// Starts empty so that a screen closed without finishing, which still sets RESULT_OK in
		// onDestroy, hands back "".
		resultIntent.putExtra(VIDEO_PATH, "");
		Intent intent = this.getIntent();
		// Defaults when the caller sets no limits are 10000000 bytes and 60 seconds; the duration
		// is in seconds and is multiplied by 1000 for the recorder.
		maxFileSize = intent.getIntExtra(MediaStore.EXTRA_SIZE_LIMIT, 10000000);
		maxDuration = intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
		maxSecods = UtilsMethods.convertSecondToHMS(maxDuration);
		setContentView(R.layout.takevideo);
		findViews();
		ShowToastCenterUtil.showToastText(this, LanguageContent.getText("touchtofocus"));
	}

	private void startRecorder() {
		// The preview must stop and the camera be unlocked before MediaRecorder.setCamera can use
		// it; videoTaked locks it again afterwards.
		camera.stopPreview();
		camera.unlock();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();
		// Hitting either limit ends the take the same way a stop click does, so the file is
		// finalized and the finished state is shown.
		mediaRecorder.setOnInfoListener(new OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					ShowToastCenterUtil.showToast(TakeVideoActivity.this, LanguageContent.getText("MAX_DURATION_REACHED"));
					videoTaked();
				} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
					ShowToastCenterUtil.showToast(TakeVideoActivity.this, LanguageContent.getText("MAX_FILESIZE_REACHED"));
					videoTaked();
				}
			}
		});
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// The low-quality profile with its frame forced to 320x240 keeps files small against
		// maxFileSize.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		profile.videoFrameHeight = 240;
		profile.videoFrameWidth = 320;
		mediaRecorder.setProfile(profile);
		mediaRecorder.setMaxFileSize(maxFileSize);
		// For example, maxDuration 60 gives 60000 ms.
		mediaRecorder.setMaxDuration(maxDuration * 1000);
		mediaRecorder.setOutputFile(video_temp_file_path);
		mediaRecorder.setPreviewDisplay(mHolder.getSurface());
		try {
			// prepare must come after every set call; a failure here releases both the recorder
			// and the camera, and videoTaking detects this by the null recorder.
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			releashRecorder();
		} catch (Exception e) {
			e.printStackTrace();
			releashRecorder();
		}
	}

	private void prepareTake() {
		takevideo_takebtn.setBackgroundResource(R.drawable.takevideo_takebg);
		// onClick reads this tag to choose the take button's next action; videoTaking sets taking
		// and videoTaked sets phototaked.
		takevideo_takebtn.setTag(preparetake);
		takevideo_countdown_tv.setText(LanguageContent.getText("Video_Prepare_Recorded"));
		cameraPreview();
	}

	private void videoTaking() {
		takevideo_takebtn.setBackgroundResource(R.drawable.takevideo_stopbg);
		takevideo_takebtn.setTag(taking);
		// Retake stays disabled while recording, so the preview can't be restarted under the
		// running recorder.
		takevideo_retake_btn.setEnabled(false);
		startRecorder();
		// startRecorder releases the recorder when prepare or start fails: back to the ready state
		if (mediaRecorder == null) {
			takevideo_retake_btn.setEnabled(true);
			prepareTake();
			return;
		}
		isRecording = true;
		// Counts elapsed seconds from 0 up to and including maxDuration, for example 0 to 60 for a
		// 60-second limit.
		CountDownTimeThread ctt = new CountDownTimeThread(0, maxDuration);
		ctt.start();
	}

	/**
	 * This can be reached from the info listener, the stop click and the StopRecord message. After
	 * the first call the recorder is null and isRecording false, so StopRecord no longer calls it.
	 */
	private void videoTaked() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded yet, as right after the start: the recorder
			// is released and the screen goes back to the ready state.
			e.printStackTrace();
			isRecording = false;
			releashRecorder();
			takevideo_retake_btn.setEnabled(true);
			prepareTake();
			return;
		}
		// Clearing the flag makes the countdown thread leave its loop and post StopRecord, which
		// then finds nothing to stop.
		isRecording = false;
		// The camera is still held here, so cameraPreview takes its lock-and-restart branch rather
		// than opening a new camera.
		cameraPreview();
		takevideo_takebtn.setBackgroundResource(R.drawable.takefinishbg2);
		takevideo_takebtn.setTag(phototaked);
		takevideo_retake_btn.setEnabled(true);
		if (camera != null) {
			camera.lock();
		}
	}

	private void stopPreview() {
		if (camera != null) {
			try {
				// Stopping, releasing and nulling the camera makes the next cameraPreview open a
				// fresh instance.
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void cameraPreview() {
		try {
			// If Camera.open throws, only a toast is shown; camera stays null, and the taps that
			// need it are skipped by their null checks.
			if (camera == null) {
				try {
					camera = Camera.open();
				} catch (Exception e) {
					ShowToastCenterUtil.showToast(TakeVideoActivity.this, LanguageContent.getText("Survey_camera_open_fail"));
					return;
				}
				// The parameters are read and written back unchanged.
				Parameters parameters = camera.getParameters();
				camera.setParameters(parameters);
				camera.setPreviewDisplay(mHolder);
				camera.startPreview();
			} else {
				camera.lock();
				camera.startPreview();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void findViews() {
		takevideo_takebtn = (Button) findViewById(R.id.takevideo_takebtn);
		takevideo_retake_btn = (Button) findViewById(R.id.takevideo_retake_btn);
		takevideo_surfaceview = (SurfaceView) findViewById(R.id.takevideo_surfaceview);
		takevideo_surfaceview.setOnClickListener(this);
		takevideo_countdown_tv = (TextView) findViewById(R.id.takevideo_countdown_tv);
		mHolder = takevideo_surfaceview.getHolder();
		// Push-buffer surfaces are what the camera preview needs on older Android versions.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each surface change releases the camera and opens a new preview, which also puts the
		// take button back in the ready state.
		stopPreview();
		prepareTake();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The buttons get their listeners only once the surface exists, so no take can start
		// before there is a surface to preview on.
		takevideo_takebtn.setEnabled(true);
		takevideo_takebtn.setOnClickListener(this);
		takevideo_retake_btn.setOnClickListener(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releashRecorder();
	}

	/**
	 * Releases the recorder before the camera it was given; nulling both lets later null checks
	 * treat them as gone.
	 */
	private void releashRecorder() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The focus result is ignored; a tap on the surface only triggers one autofocus pass.
	 */
	private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {

		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.takevideo_surfaceview) {
			if (camera != null) {
				camera.autoFocus(autoFocusCallback);
			}
		} else if (id == R.id.takevideo_retake_btn) {
			prepareTake();
		} else if (id == R.id.takevideo_takebtn) {
			// A ready tag starts recording, a recording tag stops it, and a finished tag returns
			// the file path.
			int viewTag = (Integer) takevideo_takebtn.getTag();
			if (viewTag == preparetake) {
				videoTaking();
			} else if (viewTag == taking) {
				videoTaked();
			} else if (viewTag == phototaked) {
				// 完成拍攝，返回视频文件路径
				resultIntent.putExtra(VIDEO_PATH, video_temp_file_path);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		setResult(Activity.RESULT_OK, resultIntent);
		// A running countdown ends, and its StopRecord opens no camera for this closed screen.
		isRecording = false;
		releashRecorder();
		super.onDestroy();
	}

	class CountDownTimeThread extends Thread {
		int pastSeconds;
		int countdownSeconds;

		public CountDownTimeThread(int starttime, int countdowns) {
			countdownSeconds = countdowns;
			pastSeconds = starttime;
		}

		@Override
		public void run() {
			// Each countdown thread installs this handler as the process-wide default for uncaught
			// exceptions.
			MyUnCaughtExceptionHandler unCaughtExceptionHandler;
			unCaughtExceptionHandler = MyUnCaughtExceptionHandler.getInstance();
			unCaughtExceptionHandler.init(TakeVideoActivity.this);
			Thread.setDefaultUncaughtExceptionHandler(unCaughtExceptionHandler);
			// isRecording is checked before every tick, so a stop is noticed within about one
			// second.
			while (pastSeconds <= countdownSeconds) {
				if (!isRecording) {
					break;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = RefreshCountDown;
				msg.arg1 = pastSeconds;
				msg.arg2 = countdownSeconds;
				mHandler.sendMessage(msg);
				try {
					Thread.currentThread();
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				pastSeconds++;
			}
			// This is sent whether the time ran out or recording had already stopped. The handler
			// stops only a recording that is still running.
			mHandler.sendEmptyMessage(StopRecord);
			super.run();
		}
	}

	/**
	 * Created on the main thread as the activity is built, so its messages run there and can
	 * update views; the countdown thread only posts to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RefreshCountDown:
				int pastSeconds = msg.arg1;
				String pastSecondStr = UtilsMethods.convertSecondToHMS(pastSeconds);
				takevideo_countdown_tv.setText(pastSecondStr + " / " + maxSecods);
				break;
			case StopRecord:
				if (isRecording) {
					videoTaked();
				}
				break;
			default:
				break;
			}
		}
	};
}
