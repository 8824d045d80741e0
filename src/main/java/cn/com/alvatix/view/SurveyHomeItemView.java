/*
 * A clickable, centred item for the survey home screen, built in code rather than inflated. An
 * icon, a language-pack label and a hidden count badge are added in that order. Its looks come
 * from the home_item attributes, and setMsgCount later fills the badge and shows it only for
 * positive counts.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;

/**
 * 调查首页的条目：图标、名称和数量（为 0 时不显示）。
 * 布局属性 global:item_text 为语言包的 key，item_icon、item_color、item_text_size 为图标、文字颜色和大小，
 * orientation 为图标与文字的排列方向（默认 vertical）。
 */
public class SurveyHomeItemView extends LinearLayout {

	private TextView msgCountText;

	public SurveyHomeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.home_item);
		// The attribute's value goes to setOrientation as it is; without the attribute the item
		// stacks vertically.
		setOrientation(a.getInt(R.styleable.home_item_orientation, VERTICAL));
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(a.getDrawable(R.styleable.home_item_item_icon));
		addView(icon);
		TextView text = new TextView(context);
		text.setText(LanguageContent.getText(a.getString(R.styleable.home_item_item_text)));
		text.setTextColor(a.getColor(R.styleable.home_item_item_color, Color.DKGRAY));
		// getDimension returns pixels, so COMPLEX_UNIT_PX applies the size without scaling it
		// again; without the attribute the TextView keeps its own default size.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.home_item_item_text_size, text.getTextSize()));
		addView(text);
		// Recycled only after the last attribute has been read.
		a.recycle();
		msgCountText = new TextView(context);
		msgCountText.setBackgroundResource(R.drawable.shape_4_survey_msg_circle_box);
		msgCountText.setTextColor(Color.WHITE);
		msgCountText.setGravity(Gravity.CENTER);
		msgCountText.setVisibility(GONE);
		addView(msgCountText);
	}

	public void setMsgCount(int count) {
		msgCountText.setText(String.valueOf(count));
		// Zero or below hides the badge; the text is set in every case, so the number is current
		// whenever the badge is shown.
		msgCountText.setVisibility(count > 0 ? VISIBLE : GONE);
	}
}
