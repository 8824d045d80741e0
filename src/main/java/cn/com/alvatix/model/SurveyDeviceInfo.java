/*
 * Gathers device, app and network details into a flat record and moves it to and from JSON with
 * Gson. getDeviceInfo(Context) reads connectivity, package and manifest data plus values from
 * UtilsMethods.getSystemParams and DeviceUuidFactory, and fills a new instance. toJsonString
 * serializes it, and getDeviceInfo(String) parses such text back. Because Gson maps fields by
 * name, the capitalized field names are the JSON keys, and renaming one changes the format.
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

public class SurveyDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String DeviceName;
    public int OS;
    public String IpAddress;
    public String MacAddress;
    public String UDID;
    public String MobileModel;
    public String OSVersion;
    public String TokenKey;
    public String UserDeviceId;
    public String DateCreated;
    public String UserPassportId;
    // 设备硬件号
    public String IMEI;
    public String AppKey;// 应用标识key
    public String AppName;// 应用的名称
    public String AppVersion;// 应用的版本
    public String NetWorkCondition; // 网络使用状态 wifi 3g或netType
    public String TimeStamp;// 时间戳

    public String Other1;
    public String Other2;
    public String Other3;
    public String Other4;
    public String Other5;
    public String Other6;
    public String Other7;
    public String Other8;
    public String SystemVersion;// Android操作系统版本号

    /**
     * Gson writes every field by reflection; fields left null are omitted under Gson's default
     * settings.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static SurveyDeviceInfo getDeviceInfo(String deviceInfoStr) {
        SurveyDeviceInfo dInfo = null;
        Gson gson = new Gson();
        // An empty string skips parsing and returns null. Malformed JSON raises
        // JsonSyntaxException, which is swallowed, so the result is null then too.
        if (!"".equals(deviceInfoStr)) {
            try {
                dInfo = gson.fromJson(deviceInfoStr, SurveyDeviceInfo.class);

            } catch (JsonSyntaxException e) {

            }
        }
        return dInfo;
    }

    public static SurveyDeviceInfo getDeviceInfo(Context context) {
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        PackageInfo packageInfo = null;
        try {
            // On NameNotFoundException the trace is printed and packageInfo stays null, which
            // leaves AppVersion and AppKey as empty strings.
            packageInfo = (context.getPackageManager()).getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        String AppVersion = "";
        String AppKey = "";
        if (packageInfo != null) {
            AppVersion = packageInfo.versionName;
            AppKey = packageInfo.packageName;

        }
        String netWorkType = "";
        // No active network yields "can not record" and Wi-Fi yields "wifi". Mobile yields
        // getExtraInfo when that is non-empty. Every other case, including mobile without extra
        // info, keeps the empty string.
        if (networkInfo == null) {
            netWorkType = "can not record";

        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkType = "wifi";

        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String mobileInfo = networkInfo.getExtraInfo();
            if (mobileInfo != null && !"".equals(mobileInfo)) {
                netWorkType = mobileInfo;
            }
        }
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        SystemParams SysParam = UtilsMethods.getSystemParams(context);
        SurveyDeviceInfo deviceInfo = new SurveyDeviceInfo();
        deviceInfo.DateCreated = SysParam.getSys_Start_Time();
        deviceInfo.DeviceName = SysParam.getSys_DeviceName();
        deviceInfo.IpAddress = SysParam.getSys_IPAddress();
        deviceInfo.MacAddress = SysParam.getSys_MacAddress();
        deviceInfo.MobileModel = "Android";
        deviceInfo.OS = 2;
        deviceInfo.OSVersion = SysParam.getSys_OSVersion();
        deviceInfo.TokenKey = deviceUuidFactory.getDeviceUuid();
        // Always "0" from this factory method.
        deviceInfo.UserDeviceId = "0";
        deviceInfo.IMEI = SysParam.getSys_DeviceId();
        deviceInfo.AppName = "dscj888";
        deviceInfo.AppVersion = AppVersion;
        deviceInfo.AppKey = AppKey;
        deviceInfo.NetWorkCondition = netWorkType;
        // Current time in milliseconds as decimal text, so each call gives a fresh value.
        deviceInfo.TimeStamp = System.currentTimeMillis() + "";
        deviceInfo.SystemVersion = Build.VERSION.RELEASE;
        // Manifest meta-data key whose string value, if present, goes into Other1; Other2 to
        // Other8 are not set here.
        String KEY_APP_KEY = "JPUSH_APPKEY";
        Bundle metaData = null;
        try {
            // If this lookup fails, the exception is swallowed and Other1 stays null, but the rest
            // of the record is still returned.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                deviceInfo.Other1 = metaData.getString(KEY_APP_KEY);
                if (null != deviceInfo.Other1) {
                    int len = deviceInfo.Other1.length();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        return deviceInfo;
    }

}
