/*
 * Lets the respondent answer a video question by recording a clip in TakeVideoActivity or picking
 * one from the gallery, then previews the chosen file on a SurfaceView. The chosen file is held in
 * `file`. myOnActivityResult validates it, and preparePlayBack reads its length with a throwaway
 * MediaPlayer and moves currentStatus to prepare_play. Tapping show_pic_iv creates the playback
 * player lazily, starts it and launches CountDownTimeThread, which posts elapsed seconds to
 * mHandler so the "elapsed / total" label is updated on the UI thread. While a clip plays, the
 * record and browse buttons are disabled; pausing and completion re-enable them. checkAnswer
 * enforces the minimum duration before handing the file to VideoQuestionController.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.skin.SkinManager;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.VideoQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.MediaFile;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;
import cn.com.alvatix.view.GlobalButton;

import java.io.File;
import java.util.List;

public class VideoQuestionActivity extends BaseQuestionActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private VideoQuestionInfo video_Q;
    private SurfaceHolder holder;
    /**
     * Set when the preview surface exists; playback refuses to start before then because the
     * player needs `holder` as its display.
     */
    private boolean isSurfaceCreate = false;
    /**
     * The selected video; null when nothing is chosen or when validation or duration probing
     * failed, and passed as-is to the controller in checkAnswer.
     */
    private File file;
    /**
     * Playback player, created on the first play tap; preparePlayBack and stopPlaying set it to
     * null, so null means a fresh player is built on the next tap.
     */
    private MediaPlayer mp;
    private TextView questInstructionText, video_countdown_tv;
    private ImageView show_pic_iv;
    private SurfaceView video_surface;
    private GlobalButton take_video_btn, browse_video_btn;

    /**
     * Whole seconds, from integer division of milliseconds, e.g. 65400 ms gives 65; it stays 0
     * until preparePlayBack succeeds.
     */
    private int playbackVideoDuration = 0;
    private String maxVideoSecondsStr;
    private static final int RefreshCountDown = 0x0027;// 视频倒计时
    private final static int prepare_record = 0x03E9;
    private final static int recording = 0x03EA;
    private final static int prepare_play = 0x07D1;
    private final static int playing = 0x07D2;//播放
    /**
     * State machine: prepare_record means nothing playable, prepare_play means a file is ready or
     * paused, playing means the player is running; the `recording` value is not assigned anywhere
     * here.
     */
    private int currentStatus = prepare_record;
    
    private VideoQuestionController videoQuestionController=null;
    
    private LinearLayout question_lablelinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_question_layout);
        videoQuestionController=new VideoQuestionController();
        initial();

        QuestionManager.addQuestionStack(this);
    }

    private void initial() {
        
        
        // The question model arrives serialized in the launching intent, and Q_info gives the base
        // class the same object.
        video_Q = (VideoQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
        Q_info = video_Q;

        questInstructionText = (TextView) findViewById(R.id.question_instruction_text);

        video_countdown_tv = (TextView) findViewById(R.id.video_countdown_tv);
        video_countdown_tv.setText(LanguageContent.getText("ToPreview"));

        take_video_btn = (GlobalButton) findViewById(R.id.take_video_btn);
        take_video_btn.setBackgroundDrawable(SkinManager.getInstance(this).getSkinDrawable(skinFolderName, "survey_takephoto_button_bg.9.png"));
        ViewUtil.setButtonDrawableLeftSelector(take_video_btn, this, "survey_takevideo_icon_click.png", R.drawable.survey_takevideo_icon);
        take_video_btn.setOnClickListener(this);
        browse_video_btn = (GlobalButton) findViewById(R.id.browse_video_btn);
        browse_video_btn.setBackgroundDrawable(SkinManager.getInstance(this).getSkinDrawable(skinFolderName, "survey_takephoto_button_bg.9.png"));
        ViewUtil.setButtonDrawableLeftSelector(browse_video_btn, this, "survey_browse_fileclick_btn.png", R.drawable.survey_browse_file_btn);

        show_pic_iv = (ImageView) findViewById(R.id.show_pic_iv);
        show_pic_iv.setOnClickListener(this);
        video_surface = (SurfaceView) findViewById(R.id.video_surface);
        // Registering this class as the callback lets surfaceCreated capture the holder used for
        // playback.
        video_surface.getHolder().addCallback(this);
        video_surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (video_Q != null) {
        	//拍摄视频“浏览文件”按钮的启用与禁用
        	if(video_Q.isAllowBrowseFile())
        		browse_video_btn.setOnClickListener(this);
        	else
        		browse_video_btn.setEnabled(false);
        	
        	//获取问题标签
        	List<QuestionTextInfo> questionTextInfoList=video_Q.getQuestionTexts();
        	question_lablelinear=(LinearLayout)findViewById(R.id.question_lablelinear);
        	// Only the first QuestionTextInfo is used, for both the label and the instruction;
        	// with no usable first entry the label row is hidden and the instruction is left
        	// unset.
        	if(questionTextInfoList==null||questionTextInfoList.size()==0||questionTextInfoList.get(0)==null){
        		question_lablelinear.setVisibility(View.GONE);
        	}else{
        		addQuestionLabel(this, question_lablelinear,questionTextInfoList.get(0).getTextForMin());
	            String instructionInfo = video_Q.getQuestionTexts().get(0).getInstruction();
	    		if (!StringUtil.isEmpty(instructionInfo)) {
	    			setTextAttr(questInstructionText, instructionInfo);
	    		}
        	}
        }

    }

    @Override
    public void onClick(View v) {
    	// Picker and recorder are started from the shared BaseViewActivity.context after this
    	// activity is recorded in its curQuestionActivity. The request code is the id of the
    	// pressed button, which myOnActivityResult matches on.
    	BaseViewActivity context=BaseViewActivity.context;
    	
        int ItemId = v.getId();
        if (ItemId == R.id.browse_video_btn){//浏览视频文件
            // Stopping first releases a running player and resets the state to prepare_record
            // before the new choice replaces the file.
            if (currentStatus == playing) stopPlaying();
            Intent innerIntent = new Intent(Intent.ACTION_PICK);
            innerIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            context.curQuestionActivity=this;
            
            context.startActivityForResult(innerIntent, R.id.browse_video_btn);
        }else if (ItemId == R.id.take_video_btn){//拍摄视频
            if (currentStatus == playing) stopPlaying();
            Intent recordIntent = new Intent(this, TakeVideoActivity.class);
            // The MediaStore extras handed to TakeVideoActivity are a 3000000-byte size limit, 0.9
            // quality and a 60-second duration limit.
            recordIntent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT, 3000000);
            recordIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.9f);
            recordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

            context.curQuestionActivity=this;
            context.startActivityForResult(recordIntent, R.id.take_video_btn);
        }else if (ItemId == R.id.show_pic_iv){// 播放或暂停视频
            // In prepare_play, the first tap builds a new player. A tap after a pause reuses the
            // paused mp, so playback resumes from where it stopped.
            if (currentStatus == prepare_play){
                if (isSurfaceCreate == false){
                    Toast.makeText(this, LanguageContent.getText("Survey_w_Msg3"), Toast.LENGTH_SHORT).show();
                } else {
                    try{
                        // Data source, stream type, display and prepare must all come before
                        // start. The completion listener releases the player and calls
                        // preparePlayBack, which nulls mp and restores prepare_play, so the next
                        // tap replays from the beginning.
                        if (mp == null){
                            mp = new MediaPlayer();
                            mp.setDataSource(file.getAbsolutePath());
                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mp.setDisplay(holder);
                            mp.prepare();
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                    preparePlayBack(file);
                                    show_pic_iv.setImageResource(R.drawable.survey_video_start_btn);
                                    enableButton();
                                }
                            });
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Clears the play icon so it does not cover the running video.
                    show_pic_iv.setImageResource(0);
                    try{
                        mp.start();
                        currentStatus = playing;
                        disableButton();
                        //从当前播放位置开始显示计时
                        int currentSecond = mp.getCurrentPosition() / 1000;
                        new CountDownTimeThread(currentSecond, playbackVideoDuration).start();
                        mp.setVolume(1.0f, 1.0f);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (currentStatus == playing){
                try{
                    // Pausing keeps mp alive so that the next tap in prepare_play resumes it
                    // instead of recreating it.
                    if (mp != null && mp.isPlaying()){
                        mp.pause();
                        currentStatus = prepare_play;
                        show_pic_iv.setImageResource(R.drawable.survey_video_pause_btn);
                        enableButton();
                    }
                } catch (IllegalStateException e){
                    e.printStackTrace();
                }
            }
        }
        else if(ItemId == R.id.iv_back_head){
        	// The header back button steps QuestionManager.questionPointer back by one before
        	// closing this question.
        	QuestionManager.questionPointer--;
        	finish();
        }


    }

    // Video问题，与播放、拍摄、浏览文件冲突。于是控制按钮的属性
    private void enableButton() {
        take_video_btn.setEnabled(true);
        take_video_btn.setClickable(true);
        browse_video_btn.setEnabled(true);
        browse_video_btn.setClickable(true);

    }

    private void disableButton() {
        take_video_btn.setEnabled(false);
        take_video_btn.setClickable(false);
        browse_video_btn.setEnabled(false);
        browse_video_btn.setClickable(false);
    }

    /**
     * Returns to the no-video state: stops playback, clears the file and duration, and shows the
     * placeholder image in place of the surface.
     */
    private void re(){
        stopPlaying();
        file = null;
        playbackVideoDuration = 0;
        show_pic_iv.setVisibility(View.VISIBLE);
        video_surface.setVisibility(View.GONE);
        currentStatus = prepare_record;
    }

    @Override
    protected void myOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling here but are still passed to the base
        // class.
        if (resultCode == RESULT_OK){// 判断操作结果
			if (requestCode == R.id.take_video_btn) {

				// The recorder returns its output path in the "video_path" extra. An empty path
				// shows the placeholder and returns early, which also skips the base-class call.
				String videopath = data.getStringExtra("video_path");

				if (!StringUtil.isEmpty(videopath)){
					file = new File(videopath);
				} else {
					show_pic_iv.setImageResource(R.drawable.survey_video_pic);
					return;
				}
			} else if (requestCode == R.id.browse_video_btn) {// 浏览文件返回数据

				Uri uri = data.getData();
				// The picker returns a content Uri that convertUriToFile maps to a File; a null
				// result is handled by the check below.
				file = convertUriToFile(uri);
			}
			if (file == null) {
				show_pic_iv.setImageResource(R.drawable.survey_video_pic);
				Toast.makeText(VideoQuestionActivity.this, LanguageContent.getText("Info_Msg2"), Toast.LENGTH_LONG).show();
				return;
			}

			// A file that MediaFile does not accept as video is rejected, and `file` is cleared so
			// that checkAnswer sees no answer.
			if (!MediaFile.isVideoFileType(file.getAbsolutePath())) {
				show_pic_iv.setImageResource(R.drawable.survey_video_pic);
				Toast.makeText(VideoQuestionActivity.this, LanguageContent.getText("survey_Msg50"), Toast.LENGTH_LONG).show();
				file = null;
				return;
			}

			// Sets the music stream to half its maximum before preview, e.g. a maximum of 15 gives
			// 7 by integer division.
			AudioManager mvideoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mvideoManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mvideoManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
			show_pic_iv.setBackgroundResource(0);
			show_pic_iv.setImageResource(R.drawable.survey_video_start_btn);
			video_surface.setVisibility(View.VISIBLE);

			preparePlayBack(file);
		}
        super.myOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Probes the clip length with a separate player that is released at once. It works on the
     * `file` field, and on any failure it shows an error, stops playback and clears `file`.
     */
    private void preparePlayBack(File f){
        try{
            // Drops the reference to any previous playback player so that the next play tap builds
            // a new one for this file.
            mp=null;
            
			MediaPlayer duringMp = new MediaPlayer();
			duringMp.reset();
			duringMp.setDataSource(file.getAbsolutePath());
			duringMp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			duringMp.prepare();
			playbackVideoDuration = duringMp.getDuration() / 1000;

			maxVideoSecondsStr = UtilsMethods.convertSecondToHMS(playbackVideoDuration);
			// A clip shorter than one second gives 0 here and leaves the label unchanged.
			if (playbackVideoDuration != 0)
				video_countdown_tv.setText("00 : 00" + " / " + maxVideoSecondsStr);
			duringMp.reset();
			duringMp.release();
			duringMp = null;

			// This line is reached only when the probe succeeded, so prepare_play always means
			// `file` is readable.
			currentStatus = prepare_play;
        } catch (Exception e){
            e.printStackTrace();
            stopPlaying();
            Toast.makeText(this, LanguageContent.getText("Info_Msg2"), Toast.LENGTH_LONG).show();
            file = null;
        }
    }

    /**
     * Resets the label and the state to prepare_record. The player is stopped and released only if
     * it is currently playing, but mp is always cleared in the finally block.
     */
    protected void stopPlaying(){
    	currentStatus = prepare_record;
        show_pic_iv.setImageResource(R.drawable.survey_video_pause_btn);
        video_countdown_tv.setText("00 : 00" + " / " + "00 : 00");
        try{
            if (mp != null && mp.isPlaying()){
                mp.stop();
                mp.release();
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        } finally{
            mp = null;
        }
    }

    @Override
    protected void onPause() {
        // Pausing here also ends CountDownTimeThread, whose loop stops once isPlaying is false; a
        // clip that was playing moves to prepare_play so a tap resumes it, and the buttons are
        // restored.
        if (mp != null){
            mp.pause();
            if (currentStatus == playing){
                currentStatus = prepare_play;
                show_pic_iv.setImageResource(R.drawable.survey_video_pause_btn);
                enableButton();
            }
        }

        super.onPause();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        isSurfaceCreate = true;
        // Kept for mp.setDisplay when playback starts.
        holder = arg0;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mp != null){
            mp.stop();
            mp.release();
        }
        super.onDestroy();
    }

    /**
     * Background ticker for the playback label. Starting from pastSeconds, it posts one
     * RefreshCountDown message per second while the count has not passed the total and mp is
     * playing, e.g. (12, 65) posts at most 12 through 65.
     */
    class CountDownTimeThread extends Thread {
        int countdownSeconds;
        int pastSeconds;

        public CountDownTimeThread(int pastSeconds, int countdowns) {
            this.countdownSeconds = countdowns;
            this.pastSeconds = pastSeconds;
        }

        @Override
        public void run() {
        	
        	// Each run installs the app's uncaught-exception handler as the process-wide default
        	// for all threads.
        	MyUnCaughtExceptionHandler caughtExceptionHandler = MyUnCaughtExceptionHandler.getInstance();	
			 caughtExceptionHandler.init(VideoQuestionActivity.this);
		     Thread.setDefaultUncaughtExceptionHandler(caughtExceptionHandler);	

            try{
                // mp is read from this worker thread, and any exception it throws, such as when mp
                // has become null, is caught and logged below.
                while (pastSeconds <= countdownSeconds && mp.isPlaying()) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = RefreshCountDown;
                    msg.arg1 = pastSeconds;
                    msg.arg2 = countdownSeconds;
                    mHandler.sendMessage(msg);
                    try{
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pastSeconds++;
                }
                super.run();
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Built during construction on the UI thread, so handleMessage runs there and can touch the
     * label; arg2 is ignored, and the total comes from maxVideoSecondsStr.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RefreshCountDown:
                    int pastSeconds = msg.arg1;
                    String pastSecondStr = UtilsMethods.convertSecondToHMS(pastSeconds);
                    video_countdown_tv.setText(pastSecondStr + " / " + maxVideoSecondsStr);
                    break;
            }
        }
    };

	@Override
	protected boolean checkAnswer() {
		
		boolean result = false;
		// When the work directory check fails, the answer is refused without any further checks.
		if (!SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
			return result;
		}
		/*已有非空视频文件但时长不足最短时长时给出提示，
		 * 其余情况交由控制器检查*/
		if (file != null&&file.length()>0&&playbackVideoDuration < video_Q.getMinSecond()) {
			// The localized text uses "%@" placeholders, which are turned into "%s" for
			// String.format, e.g. a minimum of 5 puts "5" into the message.
			int duratin = video_Q.getMinSecond();
			String msg = LanguageContent.getText("Video_FileDuction_Tip");
			msg=msg.replaceAll("%@", "%s");
			msg = String.format(msg, duratin);
			DialogUtil.showAlertDialog(false, this, msg, new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, null);
			return result;
		}
		
		// Every other case, including no file at all, is decided by the controller.
		result=videoQuestionController.checkAnswer(this, video_Q, file);
		
		return result;
		
		
	}

	@Override
	protected boolean saveAnswer() {
		// Uses the same controller instance that checkAnswer used.
		return videoQuestionController.saveAnswer();
	}


	@Override
	protected void doRefreshView() {
		// Re-inflates the layout and rebinds all views; file, playbackVideoDuration and
		// currentStatus keep their values.
		setContentView(R.layout.video_question_layout);
		initial();
		
	}

	@Override
	protected boolean parseAndExecuteJson() {
		// Always reports success; this question type does no JSON work.
		return true;
	}

}
