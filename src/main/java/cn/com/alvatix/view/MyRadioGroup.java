/*
 * A LinearLayout that keeps a single choice among RadioButtons nested at any depth below it. Each
 * child added through addView is searched for RadioButtons, which are recorded and given one
 * shared listener. When one of them is checked, that listener unchecks every other recorded button
 * and then reports the checked button's id to the group's listener.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * 单选组：与 RadioGroup 不同，RadioButton 可以放在子布局里（如矩阵题每个单元格一个 LinearLayout），组内只能选中一个。
 */
public class MyRadioGroup extends LinearLayout {

	private OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * Holds only the buttons found in a child's tree at the moment the child is added; buttons put
	 * into that subtree later are not recorded.
	 */
	private ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
	private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking a button calls this listener again with false; returning early keeps
			// those calls from cascading or being reported.
			if (!isChecked) {
				return;
			}
			for (RadioButton radioButton : radioButtons) {
				if (radioButton != buttonView) {
					radioButton.setChecked(false);
				}
			}
			if (onCheckedChangeListener != null) {
				// The reported id is the checked button's own view id, so buttons need distinct
				// ids to be told apart.
				onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The other addView overloads of ViewGroup end in this one, so children from inflation and
		// from code are both scanned.
		super.addView(child, index, params);
		addRadioButtons(child);
	}

	/**
	 * 找出 view 里（含 view 本身）的 RadioButton，纳入本组
	 */
	private void addRadioButtons(View view) {
		if (view instanceof RadioButton) {
			// This replaces any checked-change listener the button had before.
			radioButtons.add((RadioButton) view);
			((RadioButton) view).setOnCheckedChangeListener(childListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				addRadioButtons(group.getChildAt(i));
			}
		}
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
