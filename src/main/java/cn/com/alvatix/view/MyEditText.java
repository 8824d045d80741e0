/*
 * A compound input field inflated from comb_edittext, whose constructor wires its three child
 * views together. The left icon follows the field's focus, the clear button follows whether the
 * field has text, and a click on that button empties the field. The hint and both icons come from
 * layout attributes, with the hint looked up through LanguageContent. Other code reads the text
 * through getText or through the public et field.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;

/**
 * 组合输入框（comb_edittext）：左边图标、输入框 et、有内容时出现的清除按钮。
 * 布局属性 global:hint 为语言包的 key，global:drawable_normal / drawable_focused 为输入框失去 / 获得焦点时的左边图标。
 */
public class MyEditText extends LinearLayout {

	public EditText et;
	private ImageView leftIcon;
	private ImageButton deleteBtn;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.comb_edittext, this, true);
		et = (EditText) findViewById(R.id.et);
		leftIcon = (ImageView) findViewById(R.id.left_icon_img);
		deleteBtn = (ImageButton) findViewById(R.id.delet_imgBtn);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.global);
		// The hint key goes straight to LanguageContent.getText; a layout without global:hint
		// passes it null, since getString returns null for a missing attribute.
		et.setHint(LanguageContent.getText(a.getString(R.styleable.global_hint)));
		// Both drawables are read before the array is recycled and are kept in finals for the
		// focus listener below.
		final Drawable normal = a.getDrawable(R.styleable.global_drawable_normal);
		final Drawable focused = a.getDrawable(R.styleable.global_drawable_focused);
		a.recycle();
		// The field starts without focus, so the normal icon is shown first.
		leftIcon.setImageDrawable(normal);
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				leftIcon.setImageDrawable(hasFocus ? focused : normal);
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including setText from code and the clear button's own
				// setText(""), which hides the button again.
				deleteBtn.setVisibility(s.length() > 0 ? VISIBLE : GONE);
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
			}
		});
	}

	public Editable getText() {
		return et.getText();
	}

	public void setHint(CharSequence hint) {
		et.setHint(hint);
	}

	public void hideLeftIcon() {
		leftIcon.setVisibility(GONE);
	}

	/**
	 * 输入框取得焦点，并在框上提示 msg
	 */
	public void getFocusable(String msg) {
		// requestFocus also switches the left icon to its focused drawable through the focus
		// listener; setError then shows msg on the field.
		et.requestFocus();
		et.setError(msg);
	}

	/**
	 * 设置显示方式，如密码用 PasswordTransformationMethod
	 */
	public void setInputType(TransformationMethod method) {
		// Despite the method's name, this sets the transformation, not the input type: a
		// PasswordTransformationMethod masks the characters shown while the text stays the same.
		et.setTransformationMethod(method);
	}
}
