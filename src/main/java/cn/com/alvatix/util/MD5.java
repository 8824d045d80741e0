/*
 * Hashes UTF-8 text into a 32-character lowercase hex MD5 digest.
 */
package cn.com.alvatix.util;

import java.security.MessageDigest;

/**
 * MD5摘要工具类
 */
public class MD5 {

	/**
	 * 取字符串(UTF-8)的MD5值，32位小写十六进制。请求签名Key用它。
	 * @param str
	 * @return
	 */
	public static String getMD5(String str) {
		StringBuilder builder = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
				// ff.
				builder.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When hashing fails, an empty string is returned instead of an exception.
		return builder.toString();
	}

	/**
	 * 上传数据块的校验值：对base64文本取MD5，服务器对收到的dt做同样的计算来校验。
	 * @param data
	 * @return
	 */
	public static String getMD5BySurveyEngine(String data) {
		return getMD5(data);
	}
}
