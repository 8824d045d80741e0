/*
 * A Button whose label comes from the language pack. The constructor reads the key in global:text
 * and, when it is set, replaces the layout's text with LanguageContent's string for that key.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;

/**
 * 文字取自语言包的按钮：布局属性 global:text 为语言包的 key。
 */
public class GlobalButton extends Button {

	public GlobalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.global);
		String key = a.getString(R.styleable.global_text);
		// Recycled as soon as the key is read, because the platform reuses these arrays.
		a.recycle();
		// 没有 global:text 时保留 android:text
		if (key != null) {
			setText(LanguageContent.getText(key));
		}
	}
}
