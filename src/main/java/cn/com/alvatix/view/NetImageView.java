/*
 * An ImageView that shows a picture from a URL. A hit in NetImageViewCache is shown at once;
 * otherwise BitmapUtil is called on a ThreadPool thread, and its result is cached and posted back
 * through the view's handler. The url field holds the latest request, so when a reused view has
 * moved on to another address, a late result for the older address is dropped.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.alvatix.util.BitmapUtil;
import cn.com.alvatix.util.NetImageViewCache;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;

/**
 * 显示网络图片的 ImageView：先取 NetImageViewCache，没有时在后台经 BitmapUtil（内存缓存、文件缓存、下载）取得。
 */
public class NetImageView extends ImageView {

	/** 最近一次请求的地址，列表行被复用时只显示它的图片 */
	private String url;
	/** 图片所在的框，设了之后图片按框的大小等比缩放 */
	private View container;
	/**
	 * Bound to the looper of the thread that builds the view, so posted results run on that
	 * thread.
	 */
	private Handler handler = new Handler();

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContainer(View container) {
		this.container = container;
	}

	/**
	 * 载入网络图片
	 * 
	 * @param url
	 *            图片地址，空时不载入
	 * @param activityId
	 *            所属窗体 id，窗体销毁时图片随之回收
	 * @param width
	 *            解码的目标宽
	 * @param height
	 *            解码的目标高
	 */
	public void loadImage(final String url, final long activityId,
			final int width, final int height) {
		// Recorded before the empty check, so an empty url also stops a pending result for an
		// earlier url from being shown.
		this.url = url;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = NetImageViewCache.getInstance().get(url);
		if (bitmap != null) {
			showBitmap(bitmap);
			return;
		}
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtil.getInstance().getBitmap(url,
						width, height, activityId);
				if (bitmap == null) {
					return;
				}
				// Cached before posting, so a later loadImage for the same url is served from the
				// cache even if this view no longer wants it.
				NetImageViewCache.getInstance().put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Compares the url this task loaded with the view's latest one: after
						// loadImage(A) and then loadImage(B), A's late result is skipped.
						if (url.equals(NetImageView.this.url)) {
							showBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void showBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
		if (container != null) {
			ViewGroup.LayoutParams box = container.getLayoutParams();
			// Fits the bitmap's size into the container's layout width and height; the two values
			// returned become this view's size.
			int[] size = UtilsMethods.getScaleBitmapSize(bitmap.getWidth(),
					bitmap.getHeight(), box.width, box.height);
			// This view must already have layout params, that is, it must already be in a parent.
			getLayoutParams().width = size[0];
			getLayoutParams().height = size[1];
			requestLayout();
		}
	}
}
