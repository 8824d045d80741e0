/*
 * Loads translation strings for the language code stored in preferences, serves lookups and fills
 * placeholders. initLangContent parses a .lang XML file into the static languageMap. getText runs
 * that load on first use, or whenever the map is empty, before returning a value. format replaces
 * %@ placeholders in a string with its arguments in order. The map is shared static state, so a
 * reload replaces it for every caller.
 */
package cn.com.alvatix.language;

import android.util.Xml;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.ShowToastCenterUtil;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 语言包逻辑处理类
 */
public class LanguageContent {


	/**
	 * Returns the map object itself, so callers see its current entries and can change them; null
	 * before the first load.
	 */
	public static HashMap<String, String> getLanguageMap() {
		return languageMap;
	}

	// 翻译文件内容
	private static HashMap<String, String> languageMap;

	private LanguageContent() {

	}

	/**
	 * 初始化内容，从语言文件中读取内容，并存在map中
	 */
	public static void initLangContent() {
		String value = "";
		// The old map is replaced before parsing starts, so a failed parse leaves an empty or
		// partial map.
		languageMap = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		int langCode = SharedPreferencesUtilSurvey.getLangCode();
		try {
			// The path is resolved through FileTools.isFileExist; the file name is the numeric
			// language code followed by .lang.
			FileInputStream fis = new FileInputStream(FileTools.isFileExist("/lang/" + langCode + ".lang", "f"));
			parser.setInput(fis, "utf-8");
			// 获取事件类型
			int eventType = parser.getEventType();
			String tagName = null;
			String key = null;
			// Pulls events until the end of the document; only string start tags are used.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 获得解析器所指的当前元素的标签名称
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("string".equals(tagName)) {
						key = parser.getAttributeValue(null, "name");
						// nextText returns the element's text and leaves the parser on its end
						// tag.
						value = parser.nextText();
						// A duplicate name keeps the later value and shows a centered toast naming
						// the key.
						if(languageMap.put(key, value)!=null){
							ShowToastCenterUtil.showToast(ApplicationContextManager.appContext, ApplicationContextManager.appContext.getString(R.string.langfiledupliid)+".langname = "+key);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据语言包中的key，获取相应该语言的value
	 * 
	 * @param name
	 *            语言包中的key
	 * @return 语言包中与key对应的值
	 */
	public static String getText(String name) {
		// An empty file or a failed parse leaves the map empty, so every later call tries the load
		// again.
		if (languageMap == null || languageMap.size() == 0) {
			initLangContent();
		}
		// A missing key gives an empty string; stored backslash-n sequences become real line
		// breaks.
		return languageMap.get(name) != null ? languageMap.get(name).replace("\\n", "\n") : "";

	}

	/**
	 * 实现%@占位符替换
	 */
	public static String format(String str, String... args) {

		// Placeholders are filled left to right with args in order; for example, format("%@ of
		// %@", "3", "10") gives "3 of 10".
		Pattern p = Pattern.compile("%@");
		Matcher m = p.matcher(str);

		int count = 0;
		int length = args.length;
		int start = 0;

		while (m.find(start)) {
			start = m.start();

			String replacement = "";

			// Placeholders beyond the argument count become empty strings; extra arguments are
			// ignored.
			if (count < length) {
				replacement = args[count];
			}

			// The search resumes after the inserted text, so an argument that contains %@ is not
			// replaced again. For "%@ of %@" with "3", start becomes 1 and the next match is found
			// at index 5.
			start = start + replacement.length();
			// replaceFirst reads $ and \ in the replacement as group syntax, so the argument is
			// quoted to keep them literal.
			str = m.replaceFirst(Matcher.quoteReplacement(replacement));
			// A new matcher is needed because str has changed, while the old matcher still refers
			// to the previous text.
			m = p.matcher(str);

			count++;
		}
		return str;
	}

}
