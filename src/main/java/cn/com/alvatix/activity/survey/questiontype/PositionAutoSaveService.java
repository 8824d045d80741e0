/*
 * Fills in a position answer without a screen. On each start it reads the PositionQuestionInfo
 * from the intent and, if GPS is enabled, listens for fixes from the platform GPS and network
 * providers and from the Baidu map location manager at once. A background thread polls once a
 * second for about 31 seconds, then posts to myHandle. Message 0 picks a fix (GPS, then network,
 * then Baidu), formats it into jing_doub and wei_doub, stops all listeners and passes the strings
 * to PositionQuestionController.checkAnswer before the service stops itself; message 3 stops
 * without answering. With GPS disabled the answer is checked at once with empty strings.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.app.Service;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.survey.controller.PositionQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.MyUnCaughtExceptionHandler;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.text.DecimalFormat;
import java.util.Iterator;

public class PositionAutoSaveService extends Service {

	public PositionQuestionInfo position_Q;
	public Intent intent;
	protected double longitude;
	protected double latitude;
	/**
	 * Longitude and latitude text written by updateView; they stay empty when no usable fix is
	 * formatted.
	 */
	private String jing_doub = "";
	private String wei_doub = "";
	protected boolean locationComplete = false;
	private LocationManager locationManager;
	/**
	 * Latest fix from each source, set by its listener; whether any is non-null decides if a
	 * search starts and which one is saved.
	 */
	private Location gpsFindedLocation = null;
	private Location baiduLocation = null;
	private Location networkFindedLocation = null;
	private BMapManager bMapManager;
	/**
	 * Cleared by stopFind so the polling thread leaves its loop.
	 */
	private boolean startLocation = true;
	public long pjId;
	public long RespId;
	private PositionQuestionController positionQuestionController=null;
	/**
	 * Created with the service, so messages posted by the polling thread are handled on the
	 * service's main thread, where stopFind also runs.
	 */
	private Handler myHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// GPS is preferred over network, and network over Baidu.
				if (gpsFindedLocation != null) {
					updateView(gpsFindedLocation, 0);
				} else if (networkFindedLocation != null) {
					updateView(networkFindedLocation, 1);
				} else if (baiduLocation != null) {
					updateView(baiduLocation, 1);
				}
				stopFind();
				// The answer is checked even if updateView left the strings empty, e.g. for a fix
				// with a non-positive coordinate.
				positionQuestionController.checkAnswer(PositionAutoSaveService.this, position_Q, jing_doub, wei_doub);
				PositionAutoSaveService.this.stopSelf();
				break;
			case 2:
				// Replaces the network and GPS fixes with the providers' last known locations,
				// which may be null.
				networkFindedLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				gpsFindedLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				break;
			// The search gave up: listeners are removed and the service stops without passing
			// anything to the controller.
			case 3:
				stopFind();
				PositionAutoSaveService.this.stopSelf();
				break;
			default:
				break;
			}
		}
	};

	GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i("Position", "GPS_EVENT_FIRST_FIX ");
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				GpsStatus gpsStatus = locationManager.getGpsStatus(null);
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					count++;
				}
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i("Position", "GPS_EVENT_STARTED");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i("Position", "GPS_EVENT_STOPPED");
				break;
			}
		}
	};
	private LocationListener gpsLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// Each new GPS fix overwrites the previous one, so the handler uses the latest.
				gpsFindedLocation = location;
				Log.i("Position", "gpsFindedLocation=    "
						+ gpsFindedLocation.getLatitude() + " ----"
						+ gpsFindedLocation.getLongitude());
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {

			}
		}
	};

	private LocationListener networkLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				networkFindedLocation = location;
				Log.i("Position", "networkFindedLocation=   "
						+ networkFindedLocation.getLatitude() + " ----"
						+ networkFindedLocation.getLongitude());
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {

			}
		}
	};

	private com.baidu.mapapi.LocationListener baiduLocationListener = new com.baidu.mapapi.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// Baidu fixes are kept separately; the polling loop's condition ignores this
				// field, but its in-loop check accepts it.
				baiduLocation = location;
			}
		}

	};

	/**
	 * Zero minimum time and distance ask GPS and network for every update they produce.
	 */
	private void startFind() {
		bMapManager.getLocationManager().requestLocationUpdates(
				baiduLocationListener);
		bMapManager.start();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
				0, gpsLocationListener);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0,
				networkLocationListener);
	}

	/**
	 * Runs before each stopSelf in the handler; clearing startLocation also ends the polling loop.
	 */
	private void stopFind() {
		startLocation = false;
		locationManager.removeUpdates(gpsLocationListener);
		locationManager.removeUpdates(networkLocationListener);
		bMapManager.getLocationManager().removeUpdates(baiduLocationListener);
	}

	/**
	 * 初始化定位所需数据
	 */
	public void initData() {
		// Copies the current project and respondent ids from QuestionManager at start time.
		pjId = QuestionManager.pjId;
		RespId = QuestionManager.respId;
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The map manager is created and initialised only once per service instance, even across
		// repeated starts.
		if (bMapManager == null) {
			bMapManager = new BMapManager(getApplication());
			bMapManager.init("YOUR_BAIDU_MAP_API_KEY",
					new MKGeneralListener() {
						@Override
						public void onGetPermissionState(int iError) {
						}

						@Override
						public void onGetNetworkState(int iError) {
							Log.d("MyGeneralListener", "onGetNetworkState error is "
									+ iError);
						}
					});
		}
	}

	/**
	 * 判断GPS是否被用户打开
	 */
	private boolean checkGpsStatus() {
		boolean gpsIsOpen = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsIsOpen;
	}

	/**
	 * 将位置格式化为经纬度字符串
	 * 
	 * @param newLocation
	 */
	private void updateView(Location newLocation, int GoogleOrBaidu) {
		// Only fixes with both coordinates above zero are formatted; otherwise the earlier strings
		// stay. The pattern keeps up to six decimals and drops trailing zeros, e.g. longitude
		// 116.4073948 becomes 116.407395 and 30.5 stays 30.5.
		if (newLocation.getLongitude() > 0 && newLocation.getLatitude() > 0) {
			DecimalFormat df = new DecimalFormat();
			String style = "###.######";
			df.applyPattern(style);
			jing_doub = df.format(newLocation.getLongitude());
			wei_doub = df.format(newLocation.getLatitude());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Only the question reference is cleared here; the listeners are removed in stopFind.
		position_Q = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new controller is made on each start, and the question comes from the
		// PositionQuestionInfo extra.
		positionQuestionController=new PositionQuestionController();
		//获取传过来的参数
		position_Q = (PositionQuestionInfo) intent.getSerializableExtra("PositionQuestionInfo");
		initData();
		boolean checkGpsStatus = checkGpsStatus();
		if (checkGpsStatus) { 
			// A search starts only while no source has a fix; the fields persist across starts of
			// the same instance, so a later start after a fix neither searches nor answers.
			if (networkFindedLocation == null && gpsFindedLocation == null && baiduLocation == null) {
				startFind();// 开始定位
				// 在子线程中等待定位结果
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 自定义全局UncaughtExceptionHandler
						MyUnCaughtExceptionHandler uncaughtExceptionHandler = MyUnCaughtExceptionHandler
								.getInstance();
						// Installs the app's uncaught-exception handler as the process-wide
						// default from this worker thread.
						uncaughtExceptionHandler
								.init(PositionAutoSaveService.this);
						Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
						int i = 0;
						// Polls up to 31 times, one second apart, while no GPS or network fix
						// exists and stopFind has not run.
						while (networkFindedLocation == null
								&& gpsFindedLocation == null
								&& startLocation
								&& (i <= 30)) {
							i++;
							Log.i("Position", "findedtimes=" + i);
							try {
								Thread.currentThread().sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								myHandle.sendEmptyMessage(1);
								break;
							}
							// A fix from any of the three sources ends the wait with message 0.
							if (networkFindedLocation != null
									|| gpsFindedLocation != null
									|| baiduLocation != null) {
								myHandle.sendEmptyMessage(0); // 定位成功
								break;
							}

						}
						// Failure (message 3) is posted only when all three sources are still
						// empty after the loop.
						if (networkFindedLocation == null
								&& gpsFindedLocation == null
								&& baiduLocation == null) {
							myHandle.sendEmptyMessage(3); // 定位失败
						}

					}
				}).start();
			}
		} else {
			//定位开关未打开时
			positionQuestionController.checkAnswer(PositionAutoSaveService.this, position_Q, "", "");
			this.stopSelf();
		}
		// START_STICKY_COMPATIBILITY lets the system restart the service after it is killed,
		// without a guarantee that onStartCommand is called again.
		return START_STICKY_COMPATIBILITY;
	}

}
