/*
 * Gathers facts about the device, the app and the network into public fields, and converts them to
 * and from JSON with Gson. The context-based factory builds a fresh instance from system
 * parameters, package data, network state and one manifest meta-data value. toJsonString
 * serializes an instance, and the string factory parses a stored copy back. That factory yields
 * null instead of throwing on empty or malformed input.
 */
package cn.com.alvatix.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import cn.com.alvatix.util.DeviceUuidFactory;
import cn.com.alvatix.util.UtilsMethods;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	/**
	 * 设备信息, Model实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public String MacAddress;
	public String OSVersion;
	public String MobileModel;
	public String IpAddress;
	public int OS;
	public String DeviceName;

	/**
	 * Spare string slots; only Other1 is filled by the factory, with the manifest meta-data value.
	 */
	public String Other1;
	public String Other2;
	public String Other3;
	public String Other4;
	public String Other5;
	public String Other6;
	public String Other7;
	public String Other8;
	
	public String UserPassportId;
	public String DateCreated;
	public String UserDeviceId;
	public String TokenKey;        //设备Id
	public String UDID;            //设备Id
	public String IMEI;            //设备Id
	
	public String AppKey;             //程序包名
	public String AppName;             // 应用名称, 例如:dscj888
	public String AppVersion;             //程序版本名
	
	public String NetWorkCondition;  // 网络状态，例如：wifi
	public String TimeStamp;         //时间
	public String SystemVersion;     // Android系统版本
	
	/**
	 * Gson writes each non-null instance field under its exact Java name and skips static fields
	 * and null values by default, so renaming a field changes its JSON key.
	 */
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	
	/**
	 * Returns null for an empty string or for text Gson rejects as malformed JSON, so callers must
	 * check for null before use.
	 */
	public static DeviceInfo getDeviceInfo(String deviceInfoStr)
	{
		Gson gson = new Gson();
		DeviceInfo dInfo = null;
		if(!"".equals(deviceInfoStr))
		   {
				try {
					dInfo = gson.fromJson(deviceInfoStr, DeviceInfo.class);
				} catch (JsonSyntaxException e) {
					dInfo = null;
				}
		    }
		return dInfo;
	}

	
	public static DeviceInfo getDeviceInfo(Context context, UserFullInfo userFullInfo)
	{
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String appVersion = "";
		String appKey = "";
		// If the package lookup failed, the version and package name stay empty strings.
		if(packageInfo != null)
		{
			appVersion = packageInfo.versionName;
			appKey = packageInfo.packageName;
		}
		
		String netWorkType = "";
		// Network label: no active network gives "can not record", Wi-Fi gives "wifi", and mobile
		// gives the network's extra info when it is non-empty; any other type, or mobile without
		// extra info, leaves an empty string.
		if(networkInfo== null)
		{
			netWorkType = "can not record";
		}else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			netWorkType = "wifi";
		}
		else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			 String extraInfo = networkInfo.getExtraInfo();
 	         if (extraInfo != null && !"".equals(extraInfo)) {
 	        	 netWorkType = extraInfo;
 	         } 
		}
		DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
		
		SystemParams params = UtilsMethods.getSystemParams(context);
		
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.DateCreated = params.getSys_Start_Time();
		deviceInfo.DeviceName = params.getSys_DeviceName();
		deviceInfo.IpAddress = params.getSys_IPAddress();
		deviceInfo.MacAddress = params.getSys_MacAddress();
		// MobileModel and OS are constants written into every instance built here.
		deviceInfo.MobileModel = "Android";
		deviceInfo.OS = 2;
		deviceInfo.OSVersion = params.getSys_OSVersion();
		// TokenKey comes from DeviceUuidFactory while IMEI comes from the system parameters, so
		// the two ids are filled from different sources.
		deviceInfo.TokenKey = deviceUuidFactory.getDeviceUuid();
		// Always the string "0" on a freshly built instance.
		deviceInfo.UserDeviceId ="0";
		// With no user, UserPassportId stays null and Gson leaves it out of the JSON.
		if(userFullInfo!=null)
		{
			deviceInfo.UserPassportId = userFullInfo.UserPassportId;
		}
		
		deviceInfo.IMEI = params.getSys_DeviceId();
		deviceInfo.AppName = "dscj888";
		deviceInfo.AppVersion = appVersion;
		deviceInfo.AppKey = appKey;
		deviceInfo.NetWorkCondition = netWorkType;
		// Milliseconds since the epoch as a decimal string; for example, 1234 ms becomes "1234".
		deviceInfo.TimeStamp =System.currentTimeMillis()+"";
		deviceInfo.SystemVersion = Build.VERSION.RELEASE ;
		
		String KEY_APP_KEY = "JPUSH_APPKEY";
		String appKey_JPUSH = "";
		Bundle metaDataBundle = null;
		
		try{
				// Meta-data is populated only when GET_META_DATA is passed. A missing key or a
				// failed lookup leaves Other1 null. NameNotFoundException is swallowed, so the
				// factory still returns an instance.
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null) {
					metaDataBundle = appInfo.metaData;
				}
				if (metaDataBundle != null) {
					appKey_JPUSH = metaDataBundle.getString(KEY_APP_KEY);
						deviceInfo.Other1 = appKey_JPUSH;
					if (appKey_JPUSH == null ||  appKey_JPUSH.length() < 0) {
					}
				}
			   }catch (PackageManager.NameNotFoundException e) {
					
			}
		return deviceInfo;
		
	}
	
}
