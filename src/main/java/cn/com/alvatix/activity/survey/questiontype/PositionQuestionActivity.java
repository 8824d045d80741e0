/*
 * Shows a survey question that captures the device's longitude and latitude, either showing them
 * to the user or, in auto-record mode, recording them without a layout and moving on to the next
 * question. onCreate reads the question from the intent and strips marker tokens from its text to
 * set the auto-record and not-required flags. onResume registers the platform network and GPS
 * listeners and the Baidu map listener, and starts a LocationThread that polls once a second. Each
 * of the three location listeners writes the shared location field, and the thread posts a result
 * code to myHandle, which stops every listener and then updates the view or advances. The
 * formatted coordinates kept in jing_doub and wei_doub are what checkAnswer passes to the
 * controller.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.skin.SkinManager;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.PositionQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.XmlHelper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class PositionQuestionActivity extends BaseQuestionActivity implements
		OnClickListener {

	private static final String BMAP_API_KEY = "YOUR_BAIDU_MAP_API_KEY";
	/**
	 * Marker embedded in a question text item; initQInfo removes it and turns on auto-record, so
	 * no layout, progress dialog or settings dialog is built.
	 */
	private static final String AUTO_RECORD_FLAG = "^autoRecord^";
	/**
	 * Marker that sets not-required; an auto-record marker in the same text item forces that flag
	 * back to false.
	 */
	private static final String NOT_REQUIRED_FLAG = "^notRequired^";
	public Intent intent;
	public PositionQuestionInfo position_Q;
	// 经纬度
	public TextView longi_jing_text, lang_wei_text;
	public long RespId;
	public long pjId;
	private TextView questInstructionText;
	private ProgressDialog pd;
	private boolean isGPSEnabled;
	private boolean isNetWorkEnabled;
	private Dialog settingDialog;
	private LocationThread locationThread;
	// 定位管理对象
	private LocationManager locationManager;
	private BMapManager bMapManager;
	// 经纬度
	protected double latitude;
	protected double longitude;

	/**
	 * Formatted longitude and latitude from the last accepted fix; they stay empty until
	 * getLocationDetail sees both values positive.
	 */
	private String jing_doub = "";
	private String wei_doub = "";
	// 定位完成
	protected boolean locationComplete = false;
	// 开始定位
	private boolean startLocation = true;
	// 定位信息
	private Location location;

	/**
	 * Result codes posted by LocationThread and dispatched in myHandle on the main thread.
	 */
	private static final int LOCATION_EXCEPTION_OCCURED = 1;
	private static final int LOCATION_SUCCESS_NORMAL = 0;
	private static final int LOCATION_FAILED = 2;
	private static final int LOCATION_SUCCESS_AUTO = 3;

	private LinearLayout question_lablelinear;
	private PositionQuestionController positionQuestionController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		positionQuestionController = new PositionQuestionController();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        QuestionManager.addQuestionStack(this);

        locationThread = new LocationThread();

        // gps是否开启
        isGPSEnabled = checkGpsStatus();

        // 网络是否开启
        isNetWorkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Also copies pjId and RespId from QuestionManager; onClick later uses RespId to delete
        // this response's saved codes.
        initBaiduMap();

        // Must run before the isAutoRecord check below, because that flag is only set from the
        // text markers.
        initQInfo();

		// In auto-record mode this block is skipped, so pd and settingDialog stay null for the
		// life of the activity.
		if (!position_Q.isAutoRecord()) {

			setContentView(R.layout.position_question_layout);

			initView();

			pd = DialogUtil.getProgressDialog(this);

			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);

			pd.setMessage(LanguageContent.getText("Survey_GetPosition"));

			// Cancel clears startLocation, so LocationThread leaves its loop at the next check and
			// posts its final result, while stopFind removes every listener.
			pd.setButton(LanguageContent.getText("Survey_ButtonCancel"),

			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					startLocation = false;
					stopFind();
				}
			});

			String[] buttonNames = new String[] { LanguageContent.getText("Home_Setting"),
					LanguageContent.getText("Survey_ButtonCancel") };

			OnClickListener[] buttonClicks = new OnClickListener[2];

			// Opens the system location settings; when the user returns, onResume re-reads the GPS
			// state.
			buttonClicks[0] = new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);

					startActivityForResult(intent, 0);
				}
			};

			try {

				settingDialog = DialogUtil.get2ButtonAlertDialog(this,

				LanguageContent.getText("Survey_Open_GPS"), buttonNames, buttonClicks);

			} catch (Exception e) {

				e.printStackTrace();
			}

			if (!isGPSEnabled) {

				settingDialog.show();
			}
		}
	}

	public void initBaiduMap() {

		pjId = QuestionManager.pjId;

		RespId = QuestionManager.respId;

		// The null check keeps the manager created on the first call, because doRefreshView calls
		// this method again.
		if (bMapManager == null) {

			// 实例化BMapManager对象

			bMapManager = new BMapManager(getApplication());

			bMapManager.init(BMAP_API_KEY, new MyMKGeneralListener());

		}
	}

	private void initQInfo() {
		// 问题对象取得
		Q_info = position_Q = (PositionQuestionInfo) getIntent()
				.getSerializableExtra("Intent_BasicQuest_NAME");

		if (position_Q != null) {
			List<QuestionTextInfo> questionTextInfoList = position_Q
					.getQuestionTexts();
			List<TextForMinInfo> textForMinInfoList = questionTextInfoList
					.get(0).getTextForMin();
			// Only the Text items of the first question text are scanned; each marker found is
			// removed and the cleaned text written back so it is not displayed.
			for (TextForMinInfo textForMinInfo : textForMinInfoList) {
				if (textForMinInfo.getType() == TextType.Text) {
					String text = textForMinInfo.getText();
					if (text.contains(NOT_REQUIRED_FLAG)) {
						position_Q.setNotRequired(true);
						text = text.replace(NOT_REQUIRED_FLAG, "");
						textForMinInfo.setText(text);
					}
					if (text.contains(AUTO_RECORD_FLAG)) {
						position_Q.setAutoRecord(true);
						position_Q.setNotRequired(false);
						text = text.replace(AUTO_RECORD_FLAG, "");
						textForMinInfo.setText(text);
						// Returns at the first auto-record marker, so later items keep their
						// markers. Example: "Where? ^notRequired^^autoRecord^" sets not-required,
						// strips it, then sets auto-record, forces not-required false and leaves
						// "Where? ".
						return;
					}
				}
			}
		}
	}

	private void initView() {

		// 说明
		questInstructionText = (TextView) findViewById(R.id.question_instruction_text);

		// 问题LabelLinear
		question_lablelinear = (LinearLayout) findViewById(R.id.question_lablelinear);
		RelativeLayout option_box = (RelativeLayout)findViewById(R.id.option_box);
		// The option box background comes from the current skin folder rather than a layout
		// resource.
		option_box.setBackgroundDrawable(SkinManager.getInstance(this).getSkinDrawable(skinFolderName, "survey_position_bg.png"));

		// 经度值
		longi_jing_text = (TextView) findViewById(R.id.postion_longitude_jing_text);

		// 纬度值
		lang_wei_text = (TextView) findViewById(R.id.postion_latitude_wei_text);

		List<QuestionTextInfo> questionTextInfoList = position_Q
				.getQuestionTexts();
		List<TextForMinInfo> textForMinInfoList = questionTextInfoList.get(0)
				.getTextForMin();
		if (questionTextInfoList == null || questionTextInfoList.size() == 0
				|| questionTextInfoList.get(0) == null) {
			question_lablelinear.setVisibility(View.GONE);
		} else {
			// 问题标签文本
			addQuestionLabel(this, question_lablelinear, textForMinInfoList);

			// The instruction view is filled only when the first question text has a non-empty
			// instruction.
			String instructionInfo = questionTextInfoList.get(0)
					.getInstruction();

			// 说明
			if (!StringUtil.isEmpty(instructionInfo)) {
				setTextAttr(questInstructionText, instructionInfo);
			}
		}
	}

	// 开始定位
	@Override
	protected void onResume() {

		super.onResume();

		// Closes a settings dialog left open before the user went to the settings screen, so the
		// GPS check below decides afresh whether to show it again.
		if(settingDialog!=null&&settingDialog.isShowing()){
			settingDialog.dismiss();
		}
		// gps是否开启
		isGPSEnabled = checkGpsStatus();

		// Once a fix is held in location, resuming does nothing more, so an existing fix is kept
		// and not fetched again.
		if (!isGPSEnabled && (!position_Q.isAutoRecord())
				&& (!settingDialog.isShowing())) {

			settingDialog.show();

		} else if (location == null) {

			// The progress dialog is shown only for visible questions; its cancel button ends the
			// search.
			if (!position_Q.isAutoRecord()) {
				pd.show();
			}

			// Registers all three sources at once; LocationThread then switches which of them stay
			// registered as the seconds pass.
			startFind();

			// A Thread can be started only once, so a finished thread is replaced by a new one;
			// startLocation is reset because stopFind cleared it.
			if (!locationThread.isAlive()) {
				if (locationThread.getState() != Thread.State.NEW) {
					locationThread = new LocationThread();
				}
				startLocation = true;
				locationThread.start();
			}
		}
	}

	private boolean checkGpsStatus() {

		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Zero minimum time and distance ask for every update; with no Looper argument the callbacks
	 * run on the calling main thread.
	 */
	private void startFind() {

		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0,0,networkLocationListener);

		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,gpsLocationListener);

		bMapManager.getLocationManager().requestLocationUpdates(

		baiduLocationListener);

		bMapManager.start();
	}

	/**
	 * Can be called repeatedly; clearing startLocation also makes LocationThread stop at its next
	 * loop check.
	 */
	private void stopFind() {

		startLocation = false;

		if (locationManager != null) {

			locationManager.removeUpdates(gpsLocationListener);

			locationManager.removeUpdates(networkLocationListener);
		}

		if (bMapManager != null) {

			bMapManager.getLocationManager().removeUpdates(baiduLocationListener);
		}

		if (pd != null && pd.isShowing()) {

			pd.dismiss();
		}
	}

	/**
	 * The back button deletes the XML codes stored for this question in the current response,
	 * steps the question pointer back and closes the activity.
	 */
	public void onClick(View v) {

		final int ItemId = v.getId();

		if (ItemId == R.id.iv_back_head) {

			if ( XmlHelper.delXmlCode( RespId , position_Q.getAllCode())) {

				Log.d("Postion","del xml code succ");
			}

			QuestionManager.questionPointer--;

			finish();
		}
	}

	// 定位监听Handler
	private Handler myHandle = new Handler() {

		// The Handler is created with the activity on the main thread, so views can be touched
		// here; every result first removes all listeners.
		public void handleMessage(Message msg) {

			stopFind();

			switch (msg.what) {
			case LOCATION_SUCCESS_NORMAL:
				if (location != null) {
					updateView(location);
				}
				break;
			case LOCATION_SUCCESS_AUTO:
				// Fills jing_doub and wei_doub from the fix, leaving them unchanged when location
				// is null or not positive, then asks the parent activity, which must be a
				// BaseViewActivity, to go to the next question.
				getLocationDetail(location);

				BaseViewActivity parentActivity = (BaseViewActivity)getParent();

				parentActivity.nextQuestion();

				break;
			case LOCATION_FAILED:
				pd.dismiss();
				// Tells the user no position was found; the coordinate labels keep their previous
				// text.
				DialogUtil.showAlertDialog(false,PositionQuestionActivity.this,
						LanguageContent.getText("Survey_w_Msg2"),new String[]{ LanguageContent.getText("Survey_ButtonConfirm")},null);
				break;
			case LOCATION_EXCEPTION_OCCURED:
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	};

	// 定位状态监听器，监听卫星的运行状况
	GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i("Position", "GPS_EVENT_FIRST_FIX ");
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				GpsStatus gpsStatus = locationManager.getGpsStatus(null);
				// 获取最大的卫星数（这个只是一个预设值）
				int maxSatellites = gpsStatus.getMaxSatellites();
				// 创建一个迭代器保存所有卫星
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					count++;
				}
				break;
			// 定位启动
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i("Position", "GPS_EVENT_STARTED");
				break;
			// 定位结束
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i("Position", "GPS_EVENT_STOPPED");
				break;
			}
		}
	};

	/**
	 * GPS定位Listener
	 */
	private LocationListener gpsLocationListener = new LocationListener() {
		// 获取定位
		public void onLocationChanged(Location location) {

			// Only non-null fixes are stored, and the newest fix from any source replaces the
			// previous one.
			if (location != null ) {
				PositionQuestionActivity.this.location = location;
			}

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private LocationListener networkLocationListener = new LocationListener() {

		// 获取定位
		public void onLocationChanged(Location location) {

			if (location != null ) {
				PositionQuestionActivity.this.location = location;
			}

		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	};

	/**
	 * Feeds the same location field as the platform listeners, so whichever source answers first
	 * ends the thread's loop.
	 */
	private com.baidu.mapapi.LocationListener baiduLocationListener = new com.baidu.mapapi.LocationListener() {

		@Override
		public void onLocationChanged(Location location) {

			if (location != null ) {

				PositionQuestionActivity.this.location = location;
			}
		}
	};

	/**
	 * 定位thread
	 */
	private class LocationThread extends Thread {

		/**
		 * Polls once a second. cycleIndex is compared before it is incremented, so steps 1 to 9
		 * use only Baidu, 10 to 19 only the network provider, 20 to 30 only GPS, step 31 changes
		 * nothing, and the loop breaks at the next check, about 31 seconds in all.
		 */
		@Override
		public void run() {

			Looper.prepare();
	        
            //实例化未捕获异常处理器
			MyUnCaughtExceptionHandler ueh = MyUnCaughtExceptionHandler.getInstance();
            // setDefaultUncaughtExceptionHandler applies to every thread of the process, not only
            // this one.
            ueh.init(PositionQuestionActivity.this);
            //设置未捕获异常处理器为默认的处理器
            Thread.setDefaultUncaughtExceptionHandler(ueh);
						
			int cycleIndex = 0;

			while (location == null && startLocation) {

				if (cycleIndex++ > 30) {

					break;
				}
				// 30秒后定位停止

				if (cycleIndex < 10) {

					locationManager.removeUpdates(gpsLocationListener);

					locationManager.removeUpdates(networkLocationListener);

					bMapManager.getLocationManager().requestLocationUpdates(
							baiduLocationListener);

					bMapManager.start();

				} else if (cycleIndex >= 10 && cycleIndex < 20) {

					bMapManager.getLocationManager().removeUpdates(
							baiduLocationListener);
					// Passing the main Looper makes the listener callbacks run on the main thread,
					// even though this thread prepared its own Looper.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0,
							0, networkLocationListener, Looper.getMainLooper());

				} else if (cycleIndex >= 20 && cycleIndex<= 30) {

					bMapManager.getLocationManager().removeUpdates(
							baiduLocationListener);
					locationManager.removeUpdates(networkLocationListener);

					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0,
							0, gpsLocationListener, Looper.getMainLooper());

				}

				try {
					// An interrupt abandons the search and only posts the exception code, without
					// a success or failure result.
					sleep(1000);
				} catch (InterruptedException e) {
					// 事件处理和终止己取得的数据不在处理
					myHandle.sendEmptyMessage(LOCATION_EXCEPTION_OCCURED);
					return;
				}

				// A fix found during this step ends the thread at once with the result code for
				// the current mode.
				if (location != null) {
					if( position_Q.isAutoRecord() ){
						myHandle.sendEmptyMessage(LOCATION_SUCCESS_AUTO);
					}
					else{
						myHandle.sendEmptyMessage(LOCATION_SUCCESS_NORMAL);
					}
					return;
				}
			}

			// After a timeout or cancel, auto-record mode still posts the auto result so the
			// survey moves on; with no fix the coordinates stay empty.
			if (position_Q.isAutoRecord()) {
				myHandle.sendEmptyMessage(LOCATION_SUCCESS_AUTO);
			} else {
				if (location != null) {
					myHandle.sendEmptyMessage(LOCATION_SUCCESS_NORMAL);
				} else {
					myHandle.sendEmptyMessage(LOCATION_FAILED);
				}
			}
		}
	}

	/**
	 * 设置和显示经纬度
	 */
	private void updateView(Location location) {

		// Nothing is displayed when getLocationDetail rejects the fix.
		String[] p = getLocationDetail(location);

		if (p != null) {
			longi_jing_text.setText(LanguageContent.getText("Survey_LongitudeLabel") + " " +p[0]);
			lang_wei_text.setText(LanguageContent.getText("Survey_latitudeLabel") + " " + p[1]);
		}
	}

	private String[] getLocationDetail(Location location) {
		String[] locationDetail = null;
		// Only positive longitude and latitude are accepted; a fix with either value zero or
		// negative returns null and leaves the stored strings as they were.
		if (location != null &&location.getLongitude() > 0 && location.getLatitude() > 0) {

			locationDetail = new String[2];

			DecimalFormat df = new DecimalFormat();

			// The pattern drops grouping and keeps at most six decimals, so 116.3974281 becomes
			// "116.397428"; the decimal separator follows the default locale.
			String style = "###.######";
			df.applyPattern(style);

			// 经纬度
			locationDetail[0] = df.format(location.getLongitude());
			jing_doub = locationDetail[0];

			locationDetail[1] = df.format(location.getLatitude());
			wei_doub = locationDetail[1];
		}
		return locationDetail;
	}



	@Override
	protected void doRefreshView() {
		// Rebuilds the screen from the intent again; a fix already held is shown at once instead
		// of searching again.
		setContentView(R.layout.position_question_layout);
		initBaiduMap();
		initQInfo();
		initView();
		if (location != null) {
			updateView(location);
		}
	}

	@Override
	protected boolean checkAnswer() {
		boolean validResult = false;
		// Validation runs only when the work directory check passes; otherwise the answer is
		// reported invalid.
		if(SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)){
			validResult = positionQuestionController.checkAnswer(this,position_Q,jing_doub,wei_doub);
		}
		return validResult;
	}

	@Override
	protected boolean saveAnswer() {
		return positionQuestionController.saveAnswer();
	}

	@Override
	protected boolean parseAndExecuteJson() {
		// This question has no JSON step, so this always reports success.
		return true;
	}

	private class MyMKGeneralListener implements MKGeneralListener {

		@Override
		public void onGetPermissionState(int iError) {

			// Only permission error code 300 is handled, by closing the progress dialog and
			// showing a failure toast; other codes are ignored.
			if (iError == 300) {

				if (pd != null && pd.isShowing()) {

					pd.dismiss();
				}

				Toast.makeText(getApplicationContext(),
						LanguageContent.getText("Survey_Position_Fail"),
						Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onGetNetworkState(int iError) {

			// Only network error code 2 is handled, the same way, with the no-network message.
			if (iError == 2) {

				if (pd != null && pd.isShowing()) {

					pd.dismiss();
				}

				Toast.makeText(getApplicationContext(),
						LanguageContent.getText("Comm_NoNetWork"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes all listeners before destruction; clearing startLocation also lets a running
		// LocationThread leave its loop.
		stopFind();
		
		super.onDestroy();
	}
	
	
}
