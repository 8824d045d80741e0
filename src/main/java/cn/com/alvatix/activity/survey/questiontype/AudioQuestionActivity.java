/*
 * An audio question screen in a survey: the user either records from the microphone into a fixed
 * temporary AMR file or picks an audio file through the system content picker, then plays it back
 * before the answer is checked and saved through AudioQuestionController. One status field decides
 * what the main button does on each click, moving between record-ready, recording, play-ready and
 * playing. Timer runnables on ThreadPool post RefreshCountDown messages to mHandler, which updates
 * the time text on the main thread; the recording timer also posts StopRecord when its loop ends.
 * After a recording or a pick, preparePlayBackAudio checks the file, reads its length in seconds
 * and makes the screen ready to play.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.skin.SkinManager;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.AudioQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.MediaFile;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewTouchUtil;
import cn.com.alvatix.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AudioQuestionActivity extends BaseQuestionActivity implements
		View.OnClickListener {

	/**
	 * Upper limit for one recording, in seconds; the recording timer counts up to it and re()
	 * shows it as the total.
	 */
	private final static int MaxAudioSeconds = 300;// 音频最大录制时长

	// 当前录制或者播放时间的handler消息
	private static final int RefreshCountDown = 39;
	/**
	 * Message codes read by mHandler: RefreshCountDown carries elapsed seconds in arg1 and the
	 * total in arg2, and StopRecord makes the main thread call stopRecord.
	 */
	private static final int StopRecord = 40;

	// 录音跟放音
	private static final int prepare_record = 1001;
	private static final int recording = 1002;
	private static final int prepare_play = 2001;
	private static final int playing = 2002;
	/**
	 * onClick picks the main button's action from this value: startRecord sets recording,
	 * stopRecord and preparePlayBackAudio set prepare_play, startPlay sets playing, stopPlay goes
	 * back to prepare_play and re() goes back to prepare_record.
	 */
	private int currentStatus = prepare_record;

	public ImageView show_pic_iv;
	public ImageButton media_takeaudio_ib, Audio_rerecording_ib,
			Audio_Choose_File_ib;
	private TextView audio_countdown_tv;
	private LinearLayout question_lablelinear;
	private TextView questInstructionText;

	private MediaRecorder mediaRecord;
	private MediaPlayer mediaPlayer;
	/**
	 * Whole seconds from getDuration()/1000, so a 4500 ms clip gives 4; checkAnswer compares it
	 * with the question's minimum.
	 */
	private int duration; // 音频时长
	/** 指向用户选择的音频文件 **/
	private File file;
	/** 指定用户录音时产生的临时文件 **/
	private File audioTempFile;

	private AnimationDrawable recordAnimation;
	private AnimationDrawable playAnimation;

	/**
	 * The timers are kept so that other methods can clear their run flag and end their loop.
	 */
	private CountDownTimeThread playCdThread;
	private CountDownTimeThread recordCdThread;
	private RelativeLayout content_frame;

	public AudioQuestionInfo audio_Q;
	private AudioQuestionController audioQuestionController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_question_layout);
		initial();
		QuestionManager.addQuestionStack(this);
		audioQuestionController = new AudioQuestionController();
	}

	/**
	 * Runs from onCreate and again from doRefreshView, each time after setContentView, so it
	 * rebinds every view; it leaves currentStatus, file and duration as they are.
	 */
	private void initial() {
		// 获取题目信息
		audio_Q = (AudioQuestionInfo) this.getIntent().getSerializableExtra(
				"Intent_BasicQuest_NAME");
		Q_info = this.audio_Q;

		String sdcardRootPath = SharedPreferencesUtilSurvey
				.getRootPath(AudioQuestionActivity.this);
		// Every recording goes to the same path under the configured root, so a new recording
		// overwrites the last one.
		audioTempFile = new File(sdcardRootPath + "/audiotemp/"
				+ "audioTempFile.amr");
		FileTools.isFileExist("/audiotemp", "d");

		// 语音图片
		this.show_pic_iv = (ImageView) findViewById(R.id.show_pic_iv);

		// 录音动画资源
		int[] recordRes = new int[] { R.drawable.survey_audio_mic_00_icn,
				R.drawable.survey_audio_mic_01_icn,
				R.drawable.survey_audio_mic_02_icn,
				R.drawable.survey_audio_mic_03_icn,
				R.drawable.survey_audio_mic_04_icn };
		recordAnimation = getAnimationDrawable(recordRes);

		// 播放动画资源
		int[] playRes = new int[] { R.drawable.survey_audio_sound_01_icn,
				R.drawable.survey_audio_sound_02_icn,
				R.drawable.survey_audio_sound_03_icn,
				R.drawable.survey_audio_sound_04_icn };
		playAnimation = getAnimationDrawable(playRes);

		content_frame = (RelativeLayout) findViewById(R.id.content_frame);
		content_frame.setBackgroundDrawable(SkinManager.getInstance(this)
				.getSkinDrawable(skinFolderName,
						"survey_audio_button_bg.png"));
		this.questInstructionText = (TextView) findViewById(R.id.question_instruction_text);
		audio_countdown_tv = (TextView) findViewById(R.id.audio_countdown_tv);
		audio_countdown_tv.setText("");
		question_lablelinear = (LinearLayout) findViewById(R.id.question_lablelinear);

		Audio_rerecording_ib = (ImageButton) findViewById(R.id.Audio_rerecording_tv);
		Audio_rerecording_ib.setEnabled(false);
		ViewUtil.setComponentSelectorFor(Audio_rerecording_ib,
				AudioQuestionActivity.this,
				"survey_audio_resetclick_btn.png",
				String.valueOf(R.drawable.survey_audio_reset_btn));

		media_takeaudio_ib = (ImageButton) findViewById(R.id.media_takeaudio_iv);
		Audio_Choose_File_ib = (ImageButton) findViewById(R.id.Audio_Choose_File_tv);
		ViewUtil.setComponentSelectorFor(Audio_Choose_File_ib,
				AudioQuestionActivity.this,
				"survey_browse_fileclick_btn.png",
				String.valueOf(R.drawable.survey_browse_file_btn));

		ViewTouchUtil.createTouchDelegate(Audio_rerecording_ib,
				UtilsMethods.px2dip(AudioQuestionActivity.this, 30.0F));
		ViewTouchUtil.createTouchDelegate(media_takeaudio_ib,
				UtilsMethods.px2dip(AudioQuestionActivity.this, 30.0F));
		ViewTouchUtil.createTouchDelegate(Audio_Choose_File_ib,
				UtilsMethods.px2dip(AudioQuestionActivity.this, 30.0F));
		Audio_rerecording_ib.setOnClickListener(this);
		media_takeaudio_ib.setOnClickListener(this);

		// Without question data the method returns before the file button gets a listener and
		// before the label is filled.
		if (this.audio_Q == null) {
			return;
		}

		// When browsing is not allowed the button stays disabled, because the methods that
		// re-enable it check this same flag first.
		if (audio_Q.isAllowBrowseFile()) // 是否允许选择文件
			Audio_Choose_File_ib.setOnClickListener(this);
		else
			Audio_Choose_File_ib.setEnabled(false);

		List<QuestionTextInfo> questionTextInfoList = audio_Q
				.getQuestionTexts();
		// Only the first question text is shown; the label row is hidden when the list is null or
		// empty or its first entry is null.
		if (questionTextInfoList != null && questionTextInfoList.size() > 0
				&& questionTextInfoList.get(0) != null) {
			addQuestionLabel(AudioQuestionActivity.this,
					question_lablelinear, this.audio_Q
							.getQuestionTexts().get(0).getTextForMin());
			String instructionInfo = questionTextInfoList.get(0)
					.getInstruction();
			if (!StringUtil.isEmpty(instructionInfo)) {
				setTextAttr(questInstructionText, instructionInfo);
			}
		} else {
			question_lablelinear.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a looping animation with 200 ms per frame, so the five microphone frames make a
	 * one-second cycle and the four sound frames a 0.8-second one.
	 */
	private AnimationDrawable getAnimationDrawable(int[] drawableRes) {
		AnimationDrawable animationDrawable = new AnimationDrawable();

		for (int i = 0; i < drawableRes.length; i++) {
			Drawable drawable = getResources().getDrawable(drawableRes[i]);
			animationDrawable.addFrame(drawable, 200);
		}
		animationDrawable.setOneShot(false);

		return animationDrawable;
	}

	@Override
	public void onClick(View v) {
		// The picker is launched from the shared BaseViewActivity.context, with
		// curQuestionActivity pointing back here; the chosen Uri comes back in myOnActivityResult.
		BaseViewActivity context = BaseViewActivity.context;
		int ItemId = v.getId();
		if (ItemId == R.id.Audio_rerecording_tv) {
			re();
		} else if (ItemId == R.id.Audio_Choose_File_tv) {// 选择文件
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.setType("audio/*");
			context.curQuestionActivity = this;
			context.startActivityForResult(innerIntent, 0);
		} else if (ItemId == R.id.media_takeaudio_iv) {// 录音
			// The single main button records, stops, plays or pauses depending on currentStatus.
			if (currentStatus == prepare_record)
				startRecord();
			else if (currentStatus == recording)
				stopRecord();
			else if (currentStatus == prepare_play)
				startPlay();
			else if (currentStatus == playing)
				stopPlay();
		} else if (ItemId == R.id.iv_back_head) {
			// The shared question pointer is stepped back by one before the screen closes.
			QuestionManager.questionPointer--;
			finish();
		}

	}

	/**
	 * 停止播放
	 */
	private void stopPlay() {
		// Only reached from the playing state, where startPlay has already created mediaPlayer.
		media_takeaudio_ib
				.setImageResource(R.drawable.survey_audio_start_btn);
		show_pic_iv.setImageResource(R.drawable.survey_audio_mic_04_icn);
		if (playCdThread != null)
			playCdThread.run = false;
		if (mediaPlayer.isPlaying()) {
			// Pausing keeps the player, so the next startPlay skips setup and resumes from the
			// paused position.
			mediaPlayer.pause();
			try {
				// Blocks the calling thread for 1020 ms, a little longer than one 1000 ms timer
				// tick, before the buttons are enabled again.
				Thread.currentThread().sleep(1020);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Audio_rerecording_ib.setEnabled(true);
			if (audio_Q.isAllowBrowseFile())
				Audio_Choose_File_ib.setEnabled(true);
		}
		currentStatus = prepare_play;
	}

	/**
	 * 把需要播放的文件转为交给多媒体 播放器播放
	 */
	private void startPlay() {
		// Does nothing when no file has been recorded or picked.
		if (file != null) {
			media_takeaudio_ib
					.setImageResource(R.drawable.survey_audio_stop_btn);
			Audio_rerecording_ib.setEnabled(false);
			Audio_Choose_File_ib.setEnabled(false);
			try {
				// A player is built only when none exists; preparePlayBackAudio drops the old one,
				// so a new file or the end of a playback leads to a fresh player.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// When playback ends the same file is prepared again, which
									// resets the status to prepare_play and the time text to zero.
									preparePlayBackAudio(file);
									show_pic_iv
											.setImageResource(R.drawable.survey_audio_mic_04_icn);
								}
							});
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// *********************播出前要更新
					// 音频文件路径************************************
					mediaPlayer.setDataSource(file.getAbsolutePath());
					mediaPlayer.prepare();
					mediaPlayer.start();
					mediaPlayer.setVolume(1, 1);
				}
				mediaPlayer.start();
				show_pic_iv.setImageDrawable(playAnimation);
				playAnimation.start();

				// 播放进度显示
				currentStatus = playing;
				// The timer starts from the current position, so resuming after a pause at 12,400
				// ms counts on from 12 up to duration.
				int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
				// Type 0 marks a playback timer, which posts no StopRecord when it ends.
				playCdThread = new CountDownTimeThread(currentPosition,
						duration, 0);
				ThreadPool.execute(playCdThread);

				// 音量设置为最高
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int maxVolume = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Sets the music stream to its device maximum each time playback starts.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void myOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful pick is handled; the base class is called in every case.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			file = convertUriToFile(uri);
			preparePlayBackAudio(file);
		}

		super.myOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param needPlayFile
	 *            需要播放的文件
	 */
	private void preparePlayBackAudio(File needPlayFile) {
		// The status becomes prepare_play even if the file is rejected below.
		currentStatus = prepare_play;
		if (playCdThread != null)
			playCdThread.run = false;
		Audio_rerecording_ib.setEnabled(true);
		if (audio_Q.isAllowBrowseFile())
			Audio_Choose_File_ib.setEnabled(true);
		media_takeaudio_ib
				.setImageResource(R.drawable.survey_audio_start_btn);
		file = needPlayFile;
		// A null or zero-length file shows the Info_Msg2 dialog, and a file whose path is not an
		// audio type shows the survey_Msg26 dialog; both clear file.
		if (file != null && file.length() != 0) {
			if (!MediaFile.isAudioFileType(file.getAbsolutePath())) {
				DialogUtil.showAlertDialog(false, this,
						LanguageContent.getText("survey_Msg26"),
						new String[] { LanguageContent
								.getText("Survey_ButtonConfirm") }, null);
				file = null;
				return;
			}

			try {

				// Dropping the reference makes the next startPlay build a new player for this
				// file.
				if (mediaPlayer != null) {
					mediaPlayer = null;
				}
				// 仅用于读取音频时长的临时播放器
				MediaPlayer durationMediaPlayer = new MediaPlayer();
				durationMediaPlayer.reset();
				durationMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				durationMediaPlayer.setDataSource(file.getAbsolutePath());
				durationMediaPlayer.prepare();
				duration = durationMediaPlayer.getDuration() / 1000;

				Message msg = mHandler.obtainMessage();
				msg.what = RefreshCountDown;
				msg.arg1 = 0;
				msg.arg2 = duration;
				// Posts one update after 500 ms, so the text shows zero over the new length, for
				// example a 4 second clip gives zero over 4.
				mHandler.sendMessageDelayed(msg, 500);

				durationMediaPlayer.release();// 释放资源
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {// 音频内容为空 ， 提示重新选择音频文件
			DialogUtil.showAlertDialog(false, this,
					LanguageContent.getText("Info_Msg2"),
					new String[] { LanguageContent
							.getText("Survey_ButtonConfirm") }, null);
			file = null;
		}

	}

	/**
	 * Returns to the record-ready state: the picked or recorded file is forgotten, duration goes
	 * to zero and any player is stopped and released.
	 */
	private void re() {
		media_takeaudio_ib
				.setImageResource(R.drawable.survey_audio_befor_start_btn);
		show_pic_iv.setImageResource(R.drawable.survey_audio_mic_00_icn);
		audio_countdown_tv.setText("00 : 00 / "
				+ UtilsMethods.convertSecondToHMS(MaxAudioSeconds));
		currentStatus = prepare_record;
		file = null;
		duration = 0;
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	/**
	 * Records from the microphone in a 3GPP container with AMR-NB encoding into audioTempFile; the
	 * reset and browse buttons stay disabled until the recording stops.
	 */
	private synchronized void startRecord() {
		Audio_rerecording_ib.setEnabled(false);
		Audio_Choose_File_ib.setEnabled(false);
		mediaRecord = new MediaRecorder();
		mediaRecord.reset();
		try {
			mediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecord.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecord.setOutputFile(audioTempFile.getAbsolutePath());
			mediaRecord.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If start throws, the status stays prepare_record and no timer starts.
		try {
			mediaRecord.start();
			media_takeaudio_ib
					.setImageResource(R.drawable.survey_audio_recording_btn);
			currentStatus = recording;
			// Type 1 marks a recording timer, which counts 0 to MaxAudioSeconds and then posts
			// StopRecord.
			recordCdThread = new CountDownTimeThread(0, MaxAudioSeconds, 1);
			ThreadPool.execute(recordCdThread);
			show_pic_iv.setImageDrawable(recordAnimation);
			recordAnimation.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called both by the button and by the StopRecord message; the status check lets only the
	 * first call stop the recorder and prepare playback.
	 */
	private synchronized void stopRecord() {
		try {
			if (currentStatus == recording) {
				if (recordCdThread != null)
					recordCdThread.run = false;
				// The status changes before stop() so that a failure in the steps that follow
				// lands in the catch, which sets prepare_record.
				currentStatus = prepare_play;
				mediaRecord.stop();
				recordAnimation.stop();
				show_pic_iv.setImageResource(R.drawable.survey_audio_mic_04_icn);
				preparePlayBackAudio(audioTempFile);
				Audio_rerecording_ib.setEnabled(true);
				if (audio_Q.isAllowBrowseFile())
					Audio_Choose_File_ib.setEnabled(true);
			}
		} catch (Exception e) {
			currentStatus = prepare_record;
			e.printStackTrace();
		} finally {
			// The recorder is released in every case, so each recording needs the new recorder
			// that startRecord creates.
			if (mediaRecord != null)
				mediaRecord.release();
		}
	}

	/**
	 * 倒计时线程
	 * 
	 */
	class CountDownTimeThread implements Runnable {
		/**
		 * 1 for recording, 0 for playback.
		 */
		int type;
		int countdownSeconds;
		int pastSeconds;
		/**
		 * Cleared by stopPlay, stopRecord and preparePlayBackAudio to end the loop within one
		 * tick.
		 */
		boolean run;

		public CountDownTimeThread(int pastSeconds, int countdowns, int type) {
			this.countdownSeconds = countdowns;
			this.pastSeconds = pastSeconds;
			this.type = type;
			run = true;
		}

		public void run() {
			try {
				// The bound is inclusive: a 300 second limit sends 301 updates, 0 through 300, and
				// the loop ends about one second after the last.
				while (pastSeconds <= countdownSeconds && run) {
					Message msg = mHandler.obtainMessage();
					msg.what = RefreshCountDown;
					msg.arg1 = pastSeconds;
					msg.arg2 = countdownSeconds;
					mHandler.sendMessage(msg);
					try {
						Thread.currentThread().sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pastSeconds++;
				}
				// StopRecord is also posted when the loop ended because run was cleared;
				// stopRecord then acts only if the status is still recording.
				if (type == 1)// 录音
					mHandler.sendEmptyMessage(StopRecord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Created as a field while the activity is built, so its messages are handled on the main
	 * thread, where views can be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int pastSeconds = 0;
			int maxSeconds = MaxAudioSeconds;
			switch (msg.what) {
			case RefreshCountDown:
				pastSeconds = msg.arg1;
				maxSeconds = msg.arg2;
				String pastSecondStr = UtilsMethods
						.convertSecondToHMS(pastSeconds);
				String maxSecondStr = UtilsMethods
						.convertSecondToHMS(maxSeconds);
				audio_countdown_tv.setText(pastSecondStr + " / "
						+ maxSecondStr);
				break;
			case StopRecord:
				stopRecord();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		// Playback is paused, but currentStatus and the running timer are left unchanged.
		media_takeaudio_ib.setImageResource(R.drawable.survey_audio_start_btn);
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onPause();
	};

	@Override
	protected void onDestroy() {
		// Releases both the player and the recorder that the screen still holds.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			if (mediaRecord != null)
				mediaRecord.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected boolean parseAndExecuteJson() {
		return true;
	}

	@Override
	protected boolean checkAnswer() {
		// No answer is accepted while a recording is running.
		if (currentStatus == recording)/* 判断是否在录制音频 */{
			DialogUtil.showAlertDialog(false, this,
					LanguageContent.getText("Audio_Finish_Record"),
					new String[] { LanguageContent
							.getText("Survey_ButtonConfirm") }, null);

			return false;
		} else if (SharedPreferencesUtilSurvey
				.checkWorkDirStateAndDialogNoti(this)) {
			// A non-empty file shorter than the question's minimum is refused, for example 3
			// seconds against a minimum of 5; with no file, the controller decides.
			if (file != null && file.length() > 0 && duration < audio_Q.getMinSecond()) {
				// The text's %@ placeholder becomes %s so String.format can insert the minimum
				// seconds.
				String msg = LanguageContent.getText("Audio_FileDuction_Tip")
						.replaceAll("%@", "%s");
				DialogUtil.showAlertDialog(
						false,
						this,
						String.format(msg,
								audio_Q.getMinSecond()),
						new String[] { LanguageContent
								.getText("Survey_ButtonConfirm") }, null);
			} else {
				return audioQuestionController.checkAnswer(this, audio_Q, file);
			}
		}
		return false;
	}

	@Override
	protected boolean saveAnswer() {
		// Saves whatever file is current, which is null after re() or after a rejected pick.
		return audioQuestionController.saveAnswer(audio_Q, file);
	}

	@Override
	protected void doRefreshView() {
		// 返回上一步更新界面内容
		setContentView(R.layout.audio_question_layout);
		// Rebuilds the layout when the user comes back to this question, keeping the earlier file,
		// duration and status.
		initial();
	}

}
