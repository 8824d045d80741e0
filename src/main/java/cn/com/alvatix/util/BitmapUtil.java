/*
 * Turns an image URL into a scaled Bitmap through three tiers: the memory cache, then the on-disk
 * file cache, then a download, with each decoded result added to the memory cache under its file
 * path.
 */
package cn.com.alvatix.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.alvatix.ApplicationContextManager;

public class BitmapUtil {

	private static BitmapUtil bitmapUtil = null;
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;

	private BitmapUtil() {
		memoryCache = ImageMemoryCache
				.getImageMemoryCache(ApplicationContextManager.appContext);
		fileCache = new ImageFileCache();
	}

	public static BitmapUtil getInstance() {
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtil();
		}
		return bitmapUtil;
	}

	/**
	 * 从网络获取图片
	 * 
	 * @param url
	 *            --待取图片的地址
	 * @param ActivityWidth
	 *            --适应当前Activity的宽
	 * @param ActivityHeight
	 *            --适应当前Activity的高
	 * @param mainQuestionId
	 * @return
	 */
	public Bitmap getBitmap(String url, int ActivityWidth, int ActivityHeight,
			long mainQuestionId) {
		// Memory entries are stored under local file paths, so the file-cache path built from the
		// URL is tried first, then the raw URL.
		Bitmap bitmap = memoryCache.getBitmapFromCache(ImageFileCache
				.getDirectory()
				+ "/"
				+ ImageFileCache.convertUrlToFileName(url));
		if (bitmap == null) {
			bitmap = memoryCache.getBitmapFromCache(url);
		}

		if (bitmap == null) {
			// 从内存卡上查找是否存在Bitmap，若存在，则放到缓存中并返回
			String bitmapFilePath = fileCache.getImage(url);

			if (TextUtils.isEmpty(bitmapFilePath)) {

				// On a file-cache miss the image is downloaded; an empty returned path leaves
				// bitmap null, and null is returned as is.
				String realPath = ImageGetFromHttp.downloadBitmap(url);

				if (!TextUtils.isEmpty(realPath)) {
					bitmap = UtilsMethods.safeDecodeStream(realPath,
							ActivityWidth, ActivityHeight, mainQuestionId);

					memoryCache.addBitmapToCache(realPath, bitmap);
				}

			} else {
				bitmap = UtilsMethods.safeDecodeStream(bitmapFilePath,
						ActivityWidth, ActivityHeight, mainQuestionId);

				memoryCache.addBitmapToCache(bitmapFilePath, bitmap);
			}
		}

		return bitmap;
	}
}
