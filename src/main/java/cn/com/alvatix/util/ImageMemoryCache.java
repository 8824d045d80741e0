/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by address or file path and sized in
 * bytes, not entries. Bitmaps recycled elsewhere are dropped when looked up instead of being
 * returned.
 */
package cn.com.alvatix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：按地址或文件路径保存解码后的 Bitmap，容量为应用可用内存的 1/8。
 */
public class ImageMemoryCache {

	private static ImageMemoryCache memoryCache = null;
	private LruCache<String, Bitmap> cache;

	private ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Capacity in bytes: a memory class of 64 gives 64*1024*1024/8 = 8388608. sizeOf reports
		// each bitmap's byte count, so the least recently used bitmaps are evicted once that total
		// is passed.
		cache = new LruCache<String, Bitmap>(memClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageMemoryCache getImageMemoryCache(
			Context context) {
		if (memoryCache == null) {
			// The context is read only on the first call; contexts passed later are ignored.
			memoryCache = new ImageMemoryCache(context);
		}
		return memoryCache;
	}

	/**
	 * 取缓存的图片；已被回收的（所属 Activity 已调用 UtilsMethods.releaseBitmap）视为没有。
	 */
	public Bitmap getBitmapFromCache(String key) {
		Bitmap bitmap = cache.get(key);
		if (bitmap != null && bitmap.isRecycled()) {
			cache.remove(key);
			return null;
		}
		return bitmap;
	}

	/**
	 * 解码失败时 bitmap 为 null，不缓存。
	 */
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
