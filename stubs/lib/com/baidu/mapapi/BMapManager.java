/*
 * Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi.BMapManager), which is not served
 * here. Location only: its MKLocationManager is fed from Android's own LocationManager. There is
 * no key to check and no map engine, so init and start only make the location manager ready.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	/**
	 * The key and the listener serve the real SDK's online permission and network checks, which
	 * this stand-in has none of.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		// Any key, even null, gives true; the real SDK checks it.
		return true;
	}

	/** Starts the fixes of the listeners requested so far, and of later ones. */
	public boolean start() {
		locationManager.start();
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
