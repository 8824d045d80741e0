/*
 * Holds one shared map from address to soft-referenced bitmap, with every access synchronized on
 * the single instance.
 */
package cn.com.alvatix.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * NetImageView 已显示的图片，按地址保存（软引用），供列表复用和查看大图时直接取用。
 */
public class NetImageViewCache {

	private static NetImageViewCache instance = null;
	private HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized NetImageViewCache getInstance() {
		if (instance == null) {
			instance = new NetImageViewCache();
		}
		return instance;
	}

	/**
	 * @return 地址对应的图片；没有、已被回收（recycle 或被 GC 收走）时为 null
	 */
	public synchronized Bitmap get(String url) {
		SoftReference<Bitmap> reference = bitmaps.get(url);
		Bitmap bitmap = reference == null ? null : reference.get();
		// A bitmap cleared by the garbage collector, or recycled, reads as absent, but its entry
		// stays in the map until put replaces it.
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	public synchronized void put(String url, Bitmap bitmap) {
		// Putting an existing address replaces the earlier reference.
		bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
	}
}
