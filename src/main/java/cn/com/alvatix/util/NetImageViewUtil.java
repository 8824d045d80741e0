/*
 * Shows a bitmap full screen in a PopupWindow over an activity, either from a Bitmap passed in or
 * from the bitmap NetImageViewCache returns for a URL. Both overloads build an ImageView sized
 * from UtilsMethods.caculateDeviceSize and wrap it in a window that fills the parent. They store
 * that window in the shared static popupWindow, which the image's click listener dismisses, so a
 * click closes whichever window was opened last.
 */
package cn.com.alvatix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class NetImageViewUtil {

	public Context context;

	public NetImageViewUtil(Context context) {

	}

	/**
	 * Shared by both overloads and read by each click listener at click time rather than captured
	 * per call.
	 */
	public static PopupWindow popupWindow;

	/**
	 * FIT_CENTER scales the bitmap up or down to fit the view, over a translucent black backdrop
	 * with alpha 0xcc.
	 */
	public static void showBigImg(Activity activty, Bitmap bitmap) {
		ImageView big = new ImageView(activty);
		int[] screen_size = UtilsMethods.caculateDeviceSize(activty);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screen_size[0], screen_size[1] - 50);// ImageView添加到view中的LayoutParams
		lp.gravity = Gravity.CENTER;
		big.setLayoutParams(lp);
		// The view height is the second size entry minus 50, less another 100 of padding; e.g. an
		// entry of 1920 gives a 1870 tall view with 1770 left for the image.
		big.setPadding(0, 50, 0, 50);
		big.setScaleType(ScaleType.FIT_CENTER);
		BitmapDrawable bdl = new BitmapDrawable(bitmap);
		big.setImageDrawable(bdl);

		popupWindow = new PopupWindow(big, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		big.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// 背景边的黑色
		PaintDrawable pDrawable = new PaintDrawable(Color.parseColor("#cc000000"));
		popupWindow.setBackgroundDrawable(pDrawable);
		popupWindow.setTouchable(true);
		// popupWindow was just replaced by a new window, so isShowing is false here and the else
		// branch shows it, offset 50 down from the top centre of the decor view.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(activty.getWindow().getDecorView(),
					Gravity.CENTER_HORIZONTAL, 0, 50);
		}
	}


	/**
	 * CENTER_INSIDE only shrinks, so a small cached image keeps its own size, shown on an opaque
	 * black backdrop.
	 */
	public static void showBigImg(Activity activty, String url) {
		ImageView big = new ImageView(activty);
		int[] screen_size = UtilsMethods.caculateDeviceSize(activty);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screen_size[0], screen_size[1] - 50);// ImageView添加到view中的LayoutParams
		lp.gravity = Gravity.CENTER;
		big.setLayoutParams(lp);
		big.setPadding(0, 50, 0, 50);
		big.setScaleType(ScaleType.CENTER_INSIDE);

		big.setImageBitmap(NetImageViewCache.getInstance().get(url));
		popupWindow = new PopupWindow(big, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		big.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// 背景边的黑色

		PaintDrawable pDrawable = new PaintDrawable(Color.BLACK);
		popupWindow.setBackgroundDrawable(pDrawable);
		popupWindow.setTouchable(true);
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(activty.getWindow().getDecorView(),
					Gravity.CENTER_HORIZONTAL, 0, 50);
		}
	}

}
