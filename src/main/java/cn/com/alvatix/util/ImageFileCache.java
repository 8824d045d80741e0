package cn.com.alvatix.util;

import java.io.File;

/**
 * 图片文件缓存：下载的图片存在工作目录的 /imagecache 下，文件名由地址转换而来。
 */
public class ImageFileCache {

	/**
	 * @return 缓存目录的绝对路径（不存在时创建）
	 */
	public static String getDirectory() {
		return FileTools.isFileExist("/imagecache", "d");
	}

	/**
	 * 把地址中不能作文件名的字符换成下划线，如 http://host/a/b.png 得 http___host_a_b.png
	 */
	public static String convertUrlToFileName(String url) {
		// Each character other than a letter, digit, underscore, dot or hyphen becomes one
		// underscore, so the name keeps the address's length.
		return url.replaceAll("[^\\w.-]", "_");
	}

	/**
	 * 查找图片文件：先找缓存目录，再把 url 当作本地文件路径（如问卷资源图片）。
	 * 
	 * @return 文件的绝对路径，都不存在时为 null
	 */
	public String getImage(String url) {
		File file = new File(getDirectory(), convertUrlToFileName(url));
		// The address is tried as a local path only when no cached download exists.
		if (!file.exists()) {
			file = new File(url);
		}
		return file.exists() ? file.getAbsolutePath() : null;
	}
}
