/*
 * Builds a PersonalInfoBean from the language-map entries whose keys hold the prefix followed by
 * digits. If the map is null or empty, it loads the language content first.
 */
package cn.com.alvatix.beans;

import cn.com.alvatix.language.LanguageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalInfoBeanHelper {
	public static PersonalInfoBean getPersonInfo(String prefix) {
		PersonalInfoBean bean;
		ArrayList<PInfoBean> pInfoList = new ArrayList<PInfoBean>();
		HashMap<String, String> languageMap = LanguageContent.getLanguageMap();
		if (languageMap == null || languageMap.size() == 0) {
			LanguageContent.initLangContent();
			languageMap = LanguageContent.getLanguageMap();
		}
		// The prefix goes into the regex as it stands. With prefix "sex", the key "sex2" yields
		// code 2.
		Pattern p = Pattern.compile("\\b" + prefix + "(\\d+)");
		// HashMap order is arbitrary, so the list stays unordered until getSortedBeans sorts it.
		for (Map.Entry<String, String> next : languageMap.entrySet()) {
			String key = next.getKey();
			Matcher matcher = p.matcher(key);
			if (matcher.find()) {
				String code = matcher.group(1);
				try {
					int codeI = Integer.valueOf(code);
					pInfoList.add(new PInfoBean(codeI, next.getValue()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty result gets one placeholder pair (0, "0"), so callers always receive at least
		// one entry.
		if (pInfoList.size() == 0) {
			pInfoList.add(new PInfoBean(0, "0"));
			bean = new PersonalInfoBean(prefix, pInfoList);
		} else
			bean = new PersonalInfoBean(prefix, pInfoList);
		return bean;
	}
}
