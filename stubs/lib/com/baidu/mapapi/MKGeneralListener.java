/*
 * Stand-in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi.MKGeneralListener), which is
 * not served here: the SDK's network and permission reports.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
