package cn.com.alvatix.util;

/**
 * Base64 编码，与 android.util.Base64 的标志位相同（0 即 DEFAULT：每 76 个字符换行）。
 */
public class Base64 {

	/**
	 * @param input
	 *            待编码的数据
	 * @param flags
	 *            android.util.Base64 的标志位
	 * @return 编码后的 ASCII 字节
	 */
	public static byte[] encode(byte[] input, int flags) {
		// The output and the flags are exactly those of android.util.Base64.
		return android.util.Base64.encode(input, flags);
	}
}
