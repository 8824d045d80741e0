/*
 * Stand-in for the Baidu map SDK's LocationListener (com.baidu.mapapi.LocationListener), which is
 * not served here: receives the fixes of MKLocationManager.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
