/*
 * Stand-in for the Baidu map SDK's MKLocationManager (com.baidu.mapapi.MKLocationManager), which is
 * not served here. Each requested listener gets the fixes of every enabled provider of Android's own
 * LocationManager, on the main thread, from BMapManager.start until removeUpdates.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

	private final LocationManager locationManager;
	/** Each Baidu listener with the Android listener that forwards to it. */
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean started = false;

	MKLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Requesting a listener again keeps its one registration. */
	public synchronized void requestLocationUpdates(final LocationListener listener) {
		if (!listeners.containsKey(listener)) {
			listeners.put(listener, new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			});
			if (started) {
				register(listeners.get(listener));
			}
		}
	}

	public synchronized void removeUpdates(LocationListener listener) {
		android.location.LocationListener forwarder = listeners.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	synchronized void start() {
		if (!started) {
			started = true;
			for (android.location.LocationListener forwarder : listeners.values()) {
				register(forwarder);
			}
		}
	}

	private void register(android.location.LocationListener forwarder) {
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, 0, 0, forwarder, Looper.getMainLooper());
		}
	}
}
