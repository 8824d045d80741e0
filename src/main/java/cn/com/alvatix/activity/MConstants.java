/*
 * Holds two integer language codes and the language strings of the English and Simplified Chinese
 * locales.
 */
package cn.com.alvatix.activity;

import cn.com.alvatix.Constances;

import java.util.Locale;

public class MConstants implements Constances {

	public static final int EN = 0x09; // EN
	public static final int CN = 0x804; // ZH_CN

	public static final String EN_str = Locale.ENGLISH.getLanguage(); // en
	public static final String zh_CN_str = Locale.SIMPLIFIED_CHINESE
			.getLanguage(); // zh
}
