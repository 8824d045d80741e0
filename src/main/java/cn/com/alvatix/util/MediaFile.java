/*
 * Classifies a path as audio, image or video by the lowercased text after its last dot, looked up
 * in fixed extension lists.
 */
package cn.com.alvatix.util;

import java.util.Arrays;
import java.util.List;

/**
 * 描述: 多媒体文件类型判断
 * Tells audio, image and video files apart by the extension of their path, case ignored.
 */
public class MediaFile {

	private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "aac", "flac", "mid", "midi", "3gpp");
	private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp");
	/**
	 * 3gpp is in both the audio and video lists, so such a path is true for both checks.
	 */
	private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2", "mpeg", "mpg", "wmv", "asf", "avi", "mkv", "webm", "mov");

	public static boolean isAudioFileType(String path) {
		return AUDIO_TYPES.contains(getExtension(path));
	}

	public static boolean isImageFileType(String path) {
		return IMAGE_TYPES.contains(getExtension(path));
	}

	public static boolean isVideoFileType(String path) {
		return VIDEO_TYPES.contains(getExtension(path));
	}

	/**
	 * 取扩展名(小写), 没有扩展名时返回空串
	 */
	private static String getExtension(String path) {
		// The last dot in the whole path is used, so /a.b/c gives b/c, which matches no list; a
		// null path throws.
		int dot = path.lastIndexOf('.');
		return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
	}
}
