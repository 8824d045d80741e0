package cn.com.alvatix.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述: 字符串转日期
 * Reads a date answer as the savers write it ("yyyy-MM-ddTHH:mm:ss", see StringConverter.getDataStr)
 * or in the plainer forms "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd".
 */
public class ConvertToDateUtil {

	private static final String[] PATTERNS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	/**
	 * Returns null for null or for any text that no pattern reads to its end, such as an open-text
	 * answer.
	 */
	public static Date formatDate(String value) {
		if (value == null) {
			return null;
		}
		for (String pattern : PATTERNS) {
			// A new format for each pattern and call, since SimpleDateFormat keeps state while
			// parsing.
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Not lenient, so a value such as month 13 fails instead of rolling over into the next
			// year.
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(value, position);
			// The index check rejects trailing text. "2020-01-01 abc" stops at index 10 in
			// "yyyy-MM-dd", so all three patterns fail.
			if (date != null && position.getIndex() == value.length()) {
				return date;
			}
		}
		return null;
	}
}
