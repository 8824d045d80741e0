/*
 * A SeekBar that adds nothing of its own; both constructors pass straight through to the platform
 * class.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 评分题、情绪追踪题用的滑动条
 */
public class CustomSeekBar extends SeekBar {

	public CustomSeekBar(Context context) {
		super(context);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
