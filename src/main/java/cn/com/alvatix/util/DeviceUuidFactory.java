package cn.com.alvatix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识
 * The id is made at random on first use and kept in preferences, so it stays the same for the
 * life of the installation.
 */
public class DeviceUuidFactory {

	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";

	private String uuid;

	public DeviceUuidFactory(Context context) {
		// The class lock stops two first constructions from making and saving two different ids.
		synchronized (DeviceUuidFactory.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			uuid = prefs.getString(PREFS_DEVICE_ID, null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before the constructor returns.
				prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
			}
		}
	}

	/**
	 * 获取设备唯一标识
	 */
	public String getDeviceUuid() {
		return uuid;
	}
}
