/*
 * A title bar whose background is the current skin's colour, applied once in the constructor and
 * again each time the skin controller calls onSkinChanged. Leaving the window removes it from
 * SkinChangedListenerController, so the controller does not go on calling a detached bar.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.alvatix.skin.OnSkinChangedListener;
import cn.com.alvatix.skin.SkinChangedListenerController;
import cn.com.alvatix.util.SkinUtil;

/**
 * 标题栏：背景为当前皮肤的主题色，换肤时随之改变（需注册到 SkinChangedListenerController）。
 */
public class MyHeadRelativeLayout extends RelativeLayout implements OnSkinChangedListener {

	public MyHeadRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		onSkinChanged(context);
	}

	@Override
	public void onSkinChanged(Context appContext) {
		setBackgroundColor(appContext.getResources().getColor(SkinUtil.getSkinColorID(appContext)));
	}

	@Override
	protected void onDetachedFromWindow() {
		SkinChangedListenerController.removeListener(this);
		super.onDetachedFromWindow();
	}
}
