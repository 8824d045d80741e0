package cn.com.alvatix.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.alvatix.skin.SkinManager;

/**
 * 描述: 控件公共属性设置
 * Common looks of inputs and buttons: a normal drawable from the app's resources, and the focused
 * or pressed one from the current skin folder (SkinManager), plus dividers and a two-second click
 * guard.
 */
public class ViewUtil {

	private static final ViewUtil instance = new ViewUtil();

	private ViewUtil() {
	}

	public static ViewUtil getInstance() {
		return instance;
	}

	/**
	 * 按钮两秒内不可重复点: the view is disabled now and enabled again two seconds later.
	 */
	public void setViewDisable2Sec(final View view) {
		// This blocks a second tap, such as a double submit, while the first is handled.
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 2000);
	}

	/**
	 * 输入框: the skin picture while focused, the resource drawable otherwise, and the hint.
	 */
	public static void setEditTextCommonAttr(EditText editText, Context context, String focusedPng, int normalResId, String hint) {
		editText.setBackgroundDrawable(getSelector(context, android.R.attr.state_focused, focusedPng, normalResId));
		editText.setHint(hint);
	}

	/**
	 * 按钮左侧图标: the skin picture while pressed, the resource drawable otherwise.
	 */
	public static void setButtonDrawableLeftSelector(Button button, Context context, String pressedPng, int normalResId) {
		Drawable selector = getSelector(context, android.R.attr.state_pressed, pressedPng, normalResId);
		// setCompoundDrawables draws only drawables with bounds set, so the intrinsic size is
		// given here.
		selector.setBounds(0, 0, selector.getIntrinsicWidth(), selector.getIntrinsicHeight());
		button.setCompoundDrawables(selector, null, null, null);
	}

	/**
	 * 控件背景: the skin picture while pressed, otherwise the drawable whose id is given as text
	 * (String.valueOf(R.drawable.x)).
	 */
	public static void setComponentSelectorFor(View view, Context context, String pressedPng, String normalResId) {
		// normalResId must parse as an int. Otherwise parseInt throws NumberFormatException.
		view.setBackgroundDrawable(getSelector(context, android.R.attr.state_pressed, pressedPng, Integer.parseInt(normalResId)));
	}

	/**
	 * 设置输入框是否可编辑
	 */
	public static void setEditableFor(EditText editText, boolean editable) {
		// All three change together: a box that is not editable takes no focus by touch and shows
		// no cursor, but its text stays visible.
		editText.setFocusable(editable);
		editText.setFocusableInTouchMode(editable);
		editText.setCursorVisible(editable);
	}

	/**
	 * 添加分割线: a light grey line of the given height in pixels across the layout.
	 */
	public static void addDividerFor(Context context, LinearLayout layout, int height) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.LTGRAY);
		// The height is in pixels, not dp.
		layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	private static StateListDrawable getSelector(Context context, int state, String skinPng, int normalResId) {
		// 当前皮肤文件夹, as BaseActivity names it
		String skinFolderName = context.getResources().getString(SharedPreferencesUtilSurvey.getSkinType().getThemeNameTextID());
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first matching entry, and the empty state set matches every
		// state. The skin state must therefore be added before the normal one, or it never shows.
		selector.addState(new int[] { state }, SkinManager.getInstance(context).getSkinDrawable(skinFolderName, skinPng));
		selector.addState(new int[] {}, context.getResources().getDrawable(normalResId));
		return selector;
	}
}
