/*
 * Downloads a picture from its address into the image cache directory, naming it the way
 * ImageFileCache does, and deletes any partly written file on failure.
 */
package cn.com.alvatix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 从网络下载图片到文件缓存
 */
public class ImageGetFromHttp {

	/**
	 * 下载图片，存到 ImageFileCache 的目录下
	 * 
	 * @param url
	 *            图片地址
	 * @return 图片文件的路径，下载失败时为 null
	 */
	public static String downloadBitmap(String url) {
		// Same directory and name rule as ImageFileCache.getImage, so the picture is found by its
		// address.
		File file = new File(ImageFileCache.getDirectory(),
				ImageFileCache.convertUrlToFileName(url));
		try {
			InputStream in = new URL(url).openStream();
			FileTools.copyFile(in, file);
			in.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// 不留下残缺的文件
			file.delete();
			return null;
		}
	}
}
