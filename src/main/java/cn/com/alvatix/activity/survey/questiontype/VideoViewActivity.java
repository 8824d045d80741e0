/*
 * Full-screen player for the path given in the "videoPath" extra. Playback starts when the surface
 * is created, and tapping the surface toggles between pause and play. The activity finishes with
 * RESULT_OK when the clip completes, and with RESULT_OK plus a "play_error" flag and the path when
 * the player cannot be created or reports an error.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.alvatix.survey.R;
import cn.com.alvatix.util.UtilsMethods;

import java.io.IOException;

/**
 * Video问题，本地播放器
 */
public class VideoViewActivity extends Activity implements SurfaceHolder.Callback {
	private SurfaceView videoview_surfaceview;//视频播放
	private ImageView videoview_pause_iv;//视频播放按钮
	private MediaPlayer mediaPlayer;//视频播放类
	/**
	 * True while the surface exists; taps are ignored otherwise.
	 */
	private boolean mediaSurfaceViewCreated;
	private String videoPath;//视频路径


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_view);
		videoPath = getIntent().getStringExtra("videoPath");
		findVies();
	}

	private void findVies() {
		//绑定视图控件
		videoview_surfaceview = (SurfaceView) findViewById(R.id.videoview_surfaceview);
		videoview_pause_iv = (ImageView) findViewById(R.id.videoview_pause_iv);
		//添加回调监听
        videoview_surfaceview.getHolder().addCallback(this);
        videoview_surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
        @Override
	public void surfaceCreated(SurfaceHolder holder) {
		videoview_surfaceview.setBackgroundDrawable(null);
		videoview_surfaceview.setBackgroundColor(Color.TRANSPARENT);
		videoview_surfaceview.setOnClickListener(new MyOnclickListener());
		mediaSurfaceViewCreated = true;
		//创建和开始播放视频
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		initAndPlay();
		//将暂停标记隐藏
		videoview_pause_iv.setVisibility(View.INVISIBLE);
	}
        //创建和开始播放视频
	private void initAndPlay() {
        //创建预置数据属性
		mediaPlayer = MediaPlayer.create(this, Uri.parse(videoPath), videoview_surfaceview.getHolder());
		// MediaPlayer.create returns null when it cannot open the source; the caller then receives
		// the error flag and the failing path.
		if (mediaPlayer == null) {//创建失败时触发处理事件
			Intent intent = new Intent();
			intent.putExtra("play_error", true);
			intent.putExtra("videoPath", videoPath);
			setResult(RESULT_OK, intent);
			finish();
		} else  {
            //设置视频文件的音频流类型属性
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //动态适应屏幕分辨率，重新设置视频显示的尺寸
            int videoHeight=mediaPlayer.getVideoHeight();
            int videoWidth=mediaPlayer.getVideoWidth();
            int[] deviceWidthAndHeight= UtilsMethods.caculateDeviceSize(this);
            // The surface is sized to the video scaled to fit the device dimensions from
            // UtilsMethods.caculateDeviceSize.
            int[] fixedSize= UtilsMethods.getScaleBitmapSize(videoWidth, videoHeight, deviceWidthAndHeight[0], deviceWidthAndHeight[1]);
            videoview_surfaceview.getHolder().setFixedSize(fixedSize[0],fixedSize[1]);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					videoview_pause_iv.setVisibility(View.VISIBLE);
					setResult(RESULT_OK);
					finish();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					//播放出错时返回错误标记
					Intent intent = new Intent();//Intent中包含是否播放失败以及视频路径
					intent.putExtra("play_error", true);
					intent.putExtra("videoPath", videoPath);
					setResult(RESULT_OK, intent);
					finish();
					return false;
				}
			});
            //启动视频播放
			mediaPlayer.stop();
			try {
				mediaPlayer.prepare();// 预缓冲
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			mediaPlayer.start();
			videoview_pause_iv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mediaSurfaceViewCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaSurfaceViewCreated = false;
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		setResult(RESULT_CANCELED);
		super.onDestroy();
	}

	//预览视频暂停
	class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// When there is no player but the surface exists, the tap builds a new player and
			// starts it.
			if(mediaSurfaceViewCreated){
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						videoview_pause_iv.setVisibility(View.VISIBLE);
					} else {
						videoview_surfaceview.setBackgroundDrawable(null);
						videoview_surfaceview.setBackgroundColor(Color.TRANSPARENT);
						mediaPlayer.start();
						videoview_pause_iv.setVisibility(View.INVISIBLE);
					}
				} else {
					initAndPlay();
				}
			}
		}
	}
}
