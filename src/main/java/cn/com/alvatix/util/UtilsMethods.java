/*
 * Static helpers for a survey app's screens, grouped around images, sizes, files, device details
 * and video. Images are decoded with power-of-two downsampling, and each decoded bitmap is filed
 * under the caller's activity id so that releaseBitmap can later recycle every bitmap for that
 * screen at once. The two full-screen image popups share one static flag, so a second popup is
 * refused while one is up; the flag is cleared on tap or when the popup's view leaves the window.
 * The file-deletion methods pass their result through a shared static flag across recursive calls,
 * and px2dip and px2sp fill a shared, lazily computed scale. getSystemParams gathers device,
 * network and survey state into a SystemParams, and getVideoSurface builds a thumbnail view that
 * plays its video through MyHolerCallBack when tapped.
 */
package cn.com.alvatix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.SystemParams;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsMethods {
	/**
	 * Result of the latest deleteFile or deleteDirectory step, shared by all callers; DeleteFolder
	 * returns it unchanged for a missing path, so that answer depends on earlier calls.
	 */
	public static boolean deleteFoldsFlag = false;
	/**
	 * Reassigned on each deleteFile call to the File being deleted.
	 */
	private static File file;
	/**
	 * Fixed timestamp pattern, used by getSystemParams for the survey start time.
	 */
	public static SimpleDateFormat sdf2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Set only by the constructor; its pattern depends on the context's locale.
	 */
	public SimpleDateFormat sdf;
	Locale oldLocale;
	/**
	 * Maps an activity id to soft references for every bitmap safeDecodeStream returned under that
	 * id; releaseBitmap recycles and removes the entry.
	 */
	private static HashMap<Long, ArrayList<SoftReference<Bitmap>>> bitmaps = new HashMap<Long, ArrayList<SoftReference<Bitmap>>>();

	/**
	 * The ordinal suffix is chosen once from today's day of month and baked into the pattern as a
	 * literal. For example, on the 21st the day ends in "1" but not "11", so 'st' is used; on the
	 * 12th the "12" check sends it to 'th'.
	 */
	public UtilsMethods(Context context) {
		Configuration config = context.getResources().getConfiguration();
		oldLocale = config.locale;
		// Used only to read today's day number as text.
		sdf = new SimpleDateFormat("d");
		String date = sdf.format(new Date());
		// Locale.equals also compares country, so only a bare English locale takes this branch; a
		// locale such as en_US gets the numeric pattern.
		if (oldLocale.equals(Locale.ENGLISH)) {
			if (date.endsWith("1") && !date.endsWith("11"))
				sdf = new SimpleDateFormat("MMM d'st' HH:mm, yyyy", oldLocale);
			else if (date.endsWith("2") && !date.endsWith("12"))
				sdf = new SimpleDateFormat("MMM d'nd' HH:mm, yyyy", oldLocale);
			else if (date.endsWith("3") && !date.endsWith("13"))
				sdf = new SimpleDateFormat("MMM d'rd' HH:mm, yyyy", oldLocale);
			else
				sdf = new SimpleDateFormat("MMM d'th' HH:mm, yyyy", oldLocale);
		} else
			sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm", oldLocale);
	}

	/**
	 * Accepts a file path or a byte array. When either bound is positive, a bounds-only pass finds
	 * the source size first. For example, a 2000x1500 source with width 300 and height 0 halves to
	 * 1000x750 and then 500x375, and stops because 250 is under 300; it decodes with sample size
	 * 4.
	 */
	public static Bitmap safeDecodeStream(Object filePathOrByteArray,
			int width, int height, long activityId) {
		int scale = 1;
		int wei;
		int hei;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With both bounds zero or negative, the bounds pass is skipped and the image is decoded
		// at full size.
		if (width > 0 || height > 0) {
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			if (filePathOrByteArray instanceof String) {
				String filePath = (String) filePathOrByteArray;
				BitmapFactory.decodeFile(filePath, options);

			} else if (filePathOrByteArray instanceof byte[]) {
				byte[] byteArray = (byte[]) filePathOrByteArray;
				BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length,
						options);
			}

			wei = options.outWidth;
			hei = options.outHeight;

			// Stops at the first halving that would fall below a positive requested bound; a zero
			// bound takes no part in the check.
			while (true) {
				if (width > 0 && wei / 2 < width)
					break;
				if (height > 0 && hei / 2 < height)
					break;
				wei /= 2;
				hei /= 2;
				scale *= 2;
			}
		}
		// Must be cleared, or the second decode would again return only bounds and no pixels.
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap resultBitmap = null;
		if (filePathOrByteArray instanceof String) {
			String filePath = (String) filePathOrByteArray;
			resultBitmap = BitmapFactory.decodeFile(filePath, options);
			// A path that fails to decode has its file deleted and returns null without
			// registering anything.
			if (resultBitmap == null) {
				File file = new File(filePath);
				file.delete();
				return null;
			}
		} else if (filePathOrByteArray instanceof byte[]) {
			byte[] byteArray = (byte[]) filePathOrByteArray;
			resultBitmap = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length, options);
		}
		// For byte arrays, a failed decode is still registered as a reference to null;
		// releaseBitmap skips such entries.
		ArrayList<SoftReference<Bitmap>> bitmapList = null;
		if (bitmaps.get(activityId) != null) {
			bitmapList = bitmaps.get(activityId);
		} else {
			bitmapList = new ArrayList<SoftReference<Bitmap>>();
			bitmaps.put(activityId, bitmapList);
		}
		bitmapList.add(new SoftReference<Bitmap>(resultBitmap));
		return resultBitmap;
	}

	/**
	 * Recycles every bitmap for the id that the collector has not yet cleared, then forgets the
	 * list. Callers must not draw those bitmaps afterwards.
	 */
	public static void releaseBitmap(long activityId) {
		if (bitmaps.get(activityId) != null) {
			ArrayList<SoftReference<Bitmap>> arrayList = bitmaps
					.get(activityId);
			for (SoftReference<Bitmap> bitmapReference : arrayList) {
				Bitmap bitmap2 = bitmapReference.get();
				if (bitmapReference.get() != null) {
					Log.i("muliti", "UtilMethods release activityId="
							+ activityId + "\n" + bitmap2.toString());
					bitmap2.recycle();
				}
			}
			arrayList.clear();
			bitmaps.remove(activityId);
		}

		return;
	}

	/**
	 * Shared by both popup methods, so only one full-screen popup is shown at a time. It is reset
	 * when the popup leaves the window: by its own click listener, or with its screen.
	 */
	private static boolean popupIsShowing = false;

	/**
	 * Attached to each popup's content view, so any dismissal that removes the view from the
	 * window resets the shared flag, not only the tap handlers.
	 */
	private static final View.OnAttachStateChangeListener popupDetached = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			popupIsShowing = false;
		}
	};

	/**
	 * Synchronized on the class and a no-op while another popup is up. It shows the image at
	 * srcFilePath in a full-screen window, sized to the screen width and the screen height less
	 * 50. A tap recycles the bitmap and closes the popup.
	 */
	public synchronized static void addFullScreenPopup(final Activity context,
			final String srcFilePath, final long activityId) {
		if (popupIsShowing) {
			return;
		} else {
			Uri uri = null;
			int[] windowSize = caculateDeviceSize(context);
			uri = Uri.parse(srcFilePath);
			final ImageView iv = new ImageView(context);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					windowSize[0], windowSize[1] - 50);
			layoutParams.gravity = Gravity.CENTER;
			iv.setLayoutParams(layoutParams);
			iv.setPadding(0, 50, 0, 50);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Registered before the popup is shown, so the flag is cleared however the window is
			// later dismissed.
			iv.addOnAttachStateChangeListener(popupDetached);
			final PopupWindow popupWindow = new PopupWindow(iv,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			if (uri != null) {
				iv.setImageURI(uri);
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's image is cleared before the bitmap is recycled, so the view never
					// draws a recycled bitmap.
					if (popupWindow.isShowing()) {
						ImageView imageView = (ImageView) v;
						BitmapDrawable bd = (BitmapDrawable) imageView
								.getDrawable();
						imageView.setImageBitmap(null);
						if (bd != null) {
							bd.getBitmap().recycle();
						}
						popupWindow.dismiss();
						popupIsShowing = false;
					}
				}
			});
			PaintDrawable pd = new PaintDrawable(Color.parseColor("#cc000000"));
			popupWindow.setBackgroundDrawable(pd);
			popupWindow.setTouchable(true);
			popupWindow.showAtLocation(context.getWindow().getDecorView(),
					Gravity.CENTER, 0, 50);
			// Set only after showAtLocation has returned.
			popupIsShowing = true;
		}
	}

	/**
	 * Shows a spinner in an inflated layout while a worker thread loads the image at url, sized to
	 * the screen through BitmapUtil. The result is posted back to the calling thread's handler.
	 */
	public synchronized static void addFullScreenPopupWithUrl(
			final Activity context, final String url,
			final long activityId) {
		LayoutInflater inflater = context.getLayoutInflater();
		View inflate = inflater.inflate(R.layout.fullscreen_imagelayout, null);
		final ImageView iv_fullscn = (ImageView) inflate
				.findViewById(R.id.iv_fullscn);
		final ProgressBar pb_fullscn = (ProgressBar) inflate
				.findViewById(R.id.pb_fullscn);
		pb_fullscn.setVisibility(View.VISIBLE);
		final int[] windowSize = caculateDeviceSize(context);
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one, normally the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;
				iv_fullscn.setImageBitmap(bitmap);
				pb_fullscn.setVisibility(View.GONE);
			}
		};

		// The layout and handler are already built at this point; on refusal they are simply
		// dropped.
		if (popupIsShowing) {
			return;
		} else {
			// The load starts before the popup is shown. Its result is posted to the handler even
			// if the popup has been dismissed by then.
			ThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					BitmapUtil bitmapUtil = BitmapUtil.getInstance();
					Bitmap bitmap = bitmapUtil.getBitmap(url, windowSize[0], windowSize[1], activityId);
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.obj = bitmap;
					handler.sendMessage(obtainMessage);
				}
			});
			final PopupWindow popupWindow = new PopupWindow(inflate,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			PaintDrawable pd = new PaintDrawable(Color.parseColor("#cc000000"));
			popupWindow.setBackgroundDrawable(pd);
			popupWindow.setTouchable(true);
			popupWindow.showAtLocation(context.getWindow().getDecorView(),
					Gravity.CENTER, 0, 50);
			popupIsShowing = true;
			inflate.addOnAttachStateChangeListener(popupDetached);
			// Unlike the path-based popup, this tap only clears the view's image and leaves the
			// bitmap as BitmapUtil loaded it.
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						BitmapDrawable drawable = (BitmapDrawable) iv_fullscn
								.getDrawable();
						iv_fullscn.setImageBitmap(null);
						popupWindow.dismiss();
						popupIsShowing = false;
					}
				}
			});
		}
	}

	/**
	 * Trims both ends, then removes every tab, carriage return and line feed. For example, "
	 * a\tb\n " becomes "a\tb" after trimming and then "ab". A null argument throws
	 * NullPointerException at trim().
	 */
	public static String trimStr(String str) {
		String trim = str.trim();
		String dest = "";
		if (trim != null) {
			Pattern p = Pattern.compile("\t|\r|\n", 0);
			Matcher m = p.matcher(trim);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * The view is measured at exactly measureWidth with an unspecified height, so it takes its
	 * natural height, and is then laid out at the origin before its drawing cache is built.
	 */
	public static Bitmap convertViewToBitmap(View view, int measureWidth,
			int measureHeight) {
		view.setDrawingCacheEnabled(true);
		view.measure(
				View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Bitmap newbmp = null;
		if (bitmap == null) {
			return null;
		} else {
			// Copying gives the caller a mutable bitmap that does not depend on the view's drawing
			// cache, which the view may rebuild or free.
			newbmp = bitmap.copy(view.getDrawingCache().getConfig(), true);
			return newbmp;
		}
	}

	/**
	 * Reads the source bounds, decodes with downsampling, and then scales to a size that keeps the
	 * aspect ratio. For a 1200x1600 source with a 600x600 request, the portrait branch gives
	 * 450x600. For a 1600x900 source with an 800x300 request, it first gets 800x450, and the
	 * height clamp then gives 533x300.
	 */
	public static Bitmap resizeBitmap(Context context, String filePath,
			int width, int height, long activityId) {

		Bitmap createBitmap = null;

		int resizeWidth = 0, resizeHeight = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;

		BitmapFactory.decodeFile(filePath, options);

		// The request is clamped to the source size, so the result is never larger than the
		// original.
		if (width > options.outWidth) {
			width = options.outWidth;
		}

		if (height > options.outHeight) {
			height = options.outHeight;
		}
		createBitmap = UtilsMethods.safeDecodeStream(filePath, width, height,
				activityId);
		if (width > 0 || height > 0) {
			int w = options.outWidth, h = options.outHeight;
			if (w < h && height != 0) {
				resizeHeight = height;
				float resizeRatio = (float) height / h;
				resizeWidth = (int) (w * resizeRatio);
			} else {
				resizeWidth = width;
				float resizeRatio = (float) width / w;
				resizeHeight = (int) (h * resizeRatio);
			}
			// These two clamps keep both sides within the requested box after the first fit.
			if (resizeWidth > width) {
				float resizeRatio = (float) width / resizeWidth;
				resizeWidth = width;
				resizeHeight = (int) (resizeHeight * resizeRatio);
			}
			if (resizeHeight > height) {
				float resizeRatio = (float) height / resizeHeight;
				resizeHeight = height;
				resizeWidth = (int) (resizeWidth * resizeRatio);
			}

		}

		// When both requested sides are zero, the original dimensions are used.
		if (resizeWidth == 0)
			resizeWidth = options.outWidth;

		if (resizeHeight == 0)
			resizeHeight = options.outHeight;
		// The downsampled decode is scaled to the exact target size.
		return Bitmap.createScaledBitmap(createBitmap, resizeWidth,
				resizeHeight, true);
	}

	/**
	 * Writes a new file named by the current time under the root path's pictemp folder. If width
	 * and height are both zero, the bytes are copied as they are; otherwise the image is resized
	 * and encoded as a JPEG at quality 100. Exceptions are printed, and the path is returned
	 * whether or not the write finished.
	 */
	public static String resizeAndCopyBitmap(Context context, String filePath,
			int width, int height, long activityId) {
		String rootPath = SharedPreferencesUtilSurvey.getRootPath(context);
		FileTools.isFileExist("/pictemp/", "d");
		String picTempPath = rootPath + "/pictemp/tempFile"
				+ System.currentTimeMillis() + ".jpg";
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			if (width == 0 && height == 0) {
				File fromFile = new File(filePath);
				byte buffer[] = new byte[(int) fromFile.length()];
				fis = new FileInputStream(fromFile);
				fis.read(buffer);
				File toFile = new File(picTempPath);
				fos = new FileOutputStream(toFile);
				fos.write(buffer);
			} else {
				Bitmap bitmap = UtilsMethods.resizeBitmap(context, filePath,
						width, height, activityId);
				File toFile = new File(picTempPath);
				fos = new FileOutputStream(toFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(fis!=null){
					fis.close();
				}
				if(fos!=null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picTempPath;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and closes it when the read succeeds; an
	 * IOException is passed on to the caller.
	 */
	public static byte[] convertInputToBytes(InputStream input)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte array[] = new byte[1024];
		int len = 0;
		while ((len = input.read(array)) != -1) {
			baos.write(array, 0, len);
		}
		byte[] toByteArray = baos.toByteArray();
		input.close();
		baos.close();
		return toByteArray;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 10 dip gives 15.5, which truncates to 15.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Shared by px2dip and px2sp and computed only once, by whichever of them runs first, so later
	 * screen-size changes are not picked up.
	 */
	static float scale = 0;

	/**
	 * Scale is the smaller of width/480 and height/800, plus 0.4 when the width is 320 or 240. For
	 * a 720x1280 screen the ratios are 1.5 and 1.6, so 100 gives 150.
	 */
	public static int px2dip(Context context, float pxValue) {
		if (scale == 0) {
			int[] windowSize = UtilsMethods.caculateDeviceSize(context);
			float widthS = windowSize[0] / 480f;
			float heightS = windowSize[1] / 800f;
			scale = widthS >= heightS ? heightS : widthS;
			if (windowSize[0] == 320 || windowSize[0] == 240) {
				scale += 0.4f;
			}
		}
		return (int) (pxValue * scale + 0.5f);
	}

	/**
	 * Fills the shared scale if it is unset, adding 0.6 for widths of 320 or 240, which px2dip
	 * then reuses. The result itself always uses the factor 1.5, so 20 gives 30.
	 */
	public static int px2sp(Context context, float pxValue) {
		if (scale == 0) {
			int[] windowSize = UtilsMethods.caculateDeviceSize(context);
			float widthS = windowSize[0] / 480f;
			float heightS = windowSize[1] / 800f;
			scale = widthS >= heightS ? heightS : widthS;
			if (windowSize[0] == 320 || windowSize[0] == 240) {
				scale += 0.6f;
			}
		}
		return (int) (pxValue * 1.5 + 0.5f);
	}

	/**
	 * scaledDensity includes the user's font-size setting, so the result follows that setting.
	 */
	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * Reads the whole stream, decodes it as UTF-8, and returns null on an IOException. Both
	 * streams are closed in every case.
	 */
	public static String converStringStreamToString(InputStream stringInputstream) {
		String string = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = 0;
		try {
			while ((len = stringInputstream.read(buff)) != -1) {
				baos.write(buff, 0, len);
			}
			string = new String(baos.toByteArray(), "UTF-8");

		} catch (IOException e) {
			e.printStackTrace();
			string = null;
		} finally {
			try {
				baos.close();
				stringInputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}
		return string;
	}

	/**
	 * Fills a SystemParams for a new respondent. It reads the static respId from QuestionManager
	 * and sc from SurveyActivity, so those must already be set. getDeviceId needs the phone-state
	 * permission.
	 */
	public static SystemParams getSystemParams(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null || deviceId.trim().length() == 0) {
			// A blank device id falls back to the current time in milliseconds, so the id is never
			// empty past this point.
			deviceId = String.valueOf(System.currentTimeMillis());
		}
		String ipAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Each non-loopback address overwrites the last one, so the value kept is the
					// last one found, whether IPv4 or IPv6. A SocketException leaves it empty.
					if (!inetAddress.isLoopbackAddress()) {
						ipAddress = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
		if (deviceId.equals("")) {
			deviceId = deviceUuidFactory.getDeviceUuid();
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		SystemParams params = new SystemParams();
		params.setSys_DeviceId(deviceId);
		params.setSys_DeviceName(Build.MODEL);
		// The start time is taken now; the end time is left empty and the status starts as
		// InComplete.
		params.setSys_Start_Time(UtilsMethods.sdf2.format(new Date()));
		params.setSys_End_Time("");
		params.setSys_IPAddress(ipAddress);
		params.setSys_OSName("Android");
		params.setSys_OSVersion(Build.VERSION.SDK_INT + "");
		params.setSys_Resp_Id(QuestionManager.respId + "");
		params.setSys_RespStatus(RespondentStatus.InComplete.name());
		params.setSys_SequenceCode(SurveyActivity.sc);
		params.setSys_UserAgent("");
		params.setSys_MacAddress(info.getMacAddress());
		return params;
	}

	/**
	 * 根据路径删除指定的目录或文件，无论存在与否
	 * 
	 * @param sPath
	 *            要删除的目录或文件
	 * @return 删除成功返回 true，否则返回 false；不存在时返回上一次删除的结果。
	 */
	public static boolean DeleteFolder(String sPath) {
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在时返回上一次删除的结果
			return deleteFoldsFlag;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				return deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param sPath
	 *            被删除文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public static boolean deleteFile(String sPath) {
		// Reset first so a path that is not an existing file returns false. The result is true
		// whenever the file existed, without checking what delete() returned.
		deleteFoldsFlag = false;
		file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			deleteFoldsFlag = true;
		}
		return deleteFoldsFlag;
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param sPath
	 *            被删除目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String sPath) {
		boolean flag = false;
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		String s = sPath;
		if (!sPath.endsWith(File.separator)) {
			s = sPath + File.separator;
		}
		File dirFile = new File(s);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return flag;
		}
		// Set to true before the loop, so an empty directory goes straight to deleting itself.
		deleteFoldsFlag = true;
		File[] files = dirFile.listFiles();
		// 删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				deleteFoldsFlag = deleteFile(files[i].getAbsolutePath());
				if (!deleteFoldsFlag)
					break;
			} // 删除子目录
			else {
				// The recursive call overwrites the shared flag itself, and the loop stops at the
				// first child that fails.
				deleteFoldsFlag = deleteDirectory(files[i].getAbsolutePath());
				if (!deleteFoldsFlag)
					break;
			}
		}
		if (!deleteFoldsFlag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Static scratch values written by every convertSecondToHMS call.
	 */
	static int h;
	static int m;
	static int s;
	static String hourStr, minStr, secStr;

	/**
	 * Pads each part to two digits and leaves out hours when they are zero: 3725 gives "01 : 02 :
	 * 05" and 125 gives "02 : 05".
	 */
	public static String convertSecondToHMS(int second) {
		StringBuilder sb = new StringBuilder();
		h = second / 3600;
		m = second % 3600 / 60;
		s = second % 60;

		hourStr = h + "";
		minStr = m + "";
		secStr = s + "";
		if (hourStr.length() == 1) {
			hourStr = "0" + hourStr;
		}
		if (minStr.length() == 1) {
			minStr = "0" + minStr;
		}
		if (secStr.length() == 1) {
			secStr = "0" + secStr;
		}
		if (h != 0) {
			sb.append(hourStr).append(" : ").append(minStr).append(" : ")
					.append(secStr);
		} else if (h == 0) {
			sb.append(minStr).append(" : ").append(secStr);
		}
		return sb.toString();
	}

	/**
	 * Compares against language codes only; any other value, including an unknown language, maps
	 * to English. A null argument throws.
	 */
	public static Locale convertLocaleStrToLocale(String localStr) {
		if (localStr.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if (localStr.equals(Locale.ENGLISH.getLanguage())) {
			return Locale.ENGLISH;
		} else {
			return Locale.ENGLISH;
		}
	}

	// 把uri转化成文件路径
	public static File convertUriToFile(Activity activity, Uri uri) {
		File file = null;
		String res = "";
		String[] proj = { "_data" };
		Cursor cursor = activity.getContentResolver().query(uri, proj, null,
				null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow("_data");
			if (cursor.moveToFirst())
				res = cursor.getString(column_index);
			try {
				if (Integer.parseInt(Build.VERSION.SDK) < 14
						&& !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		if (res != null && res.length() > 0) {
			file = new File(res);
		}
		return file;
	}

	/**
	 * Stacks a SurfaceView, with the video thumbnail as its background, under a centered play
	 * icon. maxWidthDip and maxHeightDip are used directly as layout sizes. The callback starts
	 * with no player and the surface marked as not created; playback begins on a tap once the
	 * surface exists.
	 */
	public static FrameLayout getVideoSurface(final Context context,
			int maxWidthDip, int maxHeightDip, final String videoPath) {
		final MediaPlayer mediaPlayer = null;
		final boolean mediaSurfaceViewCreated = false;
		final Uri uri = Uri.fromFile(new File(videoPath));
		final Bitmap createVideoThumbnail = createVideoThumbnail(context, uri);
		FrameLayout frameLayout = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				maxWidthDip, maxHeightDip);
		FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		wrapParams.gravity = Gravity.CENTER;
		frameLayout.setLayoutParams(params);
		final SurfaceView surfaceView = new SurfaceView(context);
		// Push buffers are needed for MediaPlayer output on old platform versions; newer versions
		// ignore this setting.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				maxWidthDip, maxHeightDip);
		surfaceView.setLayoutParams(layoutParams);
		surfaceView.setBackgroundDrawable(new BitmapDrawable(
				createVideoThumbnail));
		frameLayout.addView(surfaceView, params);
		final ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.ic_play02_bg);
		frameLayout.addView(imageView, wrapParams);
		surfaceView
				.getHolder()
				.addCallback(
						new MyHolerCallBack(context, mediaSurfaceViewCreated,
								mediaPlayer, createVideoThumbnail, imageView,
								videoPath, surfaceView));
		return frameLayout;
	}

	/**
	 * Uses only the URI's path, so it works only for file URIs.
	 */
	public static Bitmap createVideoThumbnail(Context context, Uri uri) {
		return ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
	}

	/**
	 * Clamps the box to the source size, then fits the width and falls back to fitting the height.
	 * For a 1000x500 source in 400x400 the result is [400, 200]; for 500x1000 the height 800 is
	 * too tall, so the result is [200, 400].
	 */
	public static int[] getScaleBitmapSize(int srcWidth, int srcHeight,
			int maxWidth, int maxHeight) {
		maxWidth = srcWidth > maxWidth ? maxWidth : srcWidth;
		maxHeight = srcHeight > maxHeight ? maxHeight : srcHeight;
		int[] bimapSize = new int[2];
		bimapSize[0] = maxWidth;
		float ratio = (float) maxWidth / srcWidth;
		bimapSize[1] = (int) (srcHeight * ratio + 0.5f);
		if (bimapSize[1] > maxHeight) {
			bimapSize[1] = maxHeight;
			ratio = (float) maxHeight / srcHeight;
			bimapSize[0] = (int) (srcWidth * ratio + 0.5f);
		}
		return bimapSize;
	}

	/**
	 * Uses only maxHeight and can enlarge the image: a 1000x500 source with maxHeight 250 gives
	 * [500, 250].
	 */
	public static int[] getScaleBitmapSizeByHeight(int srcWidth, int srcHeight,
			int maxWidth, int maxHeight) {
		int[] bimapSize = new int[2];
		bimapSize[1] = maxHeight;
		float ratio = (float) maxHeight / srcHeight;
		bimapSize[0] = (int) (srcWidth * ratio);
		return bimapSize;
	}

	public static boolean isSdcardAccessable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getUNametoDisplay(String RealName, String Email) {
		// An empty or null RealName falls back to the value StringConverter.subsetString derives
		// from Email and "@".
		return TextUtils.isEmpty(RealName) ? StringConverter.subsetString(
				Email, "@") : RealName;
	}

	/**
	 * Diagonal in inches is sqrt((width/xdpi)^2 + (height/ydpi)^2). For example, 1200x1920 at 240
	 * dpi gives 5 and 8 inches, about 9.4 inches diagonally, so it counts as a pad.
	 */
	public static boolean isPad(Context context) {
		int[] ds = UtilsMethods.caculateDeviceSize(context);
		DisplayMetrics dm = getMetrics(context);
		double x = Math.pow(ds[0] / dm.xdpi, 2);
		double y = Math.pow(ds[1] / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		return screenInches >= 6;
	}

	/**** get app version *****/
	public static String getAppVersion(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives an empty string rather than null.
			return "";
		}
		return packageInfo == null ? null : packageInfo.versionName;
	}

	/**
	 * 计算设备的宽度和高度
	 * 
	 * @param context
	 * @return [width, height]
	 */
	@SuppressWarnings("static-access")
	public static int[] caculateDeviceSize(Context context) {
		// Pixel sizes of the default display in its current orientation.
		DisplayMetrics metric = getMetrics(context);
		int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		int screenHeight = metric.heightPixels; // 屏幕高度（像素）
		return new int[] { screenWidth, screenHeight };
	}

	/**
	 * 获取device的参数
	 * 
	 * @param context
	 * @return
	 */
	private static DisplayMetrics getMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * Holds one video's playback state. The player is created on the first tap after the surface
	 * exists and released when the video completes or the surface is destroyed.
	 */
	public static class MyHolerCallBack implements SurfaceHolder.Callback {
		boolean mediaSurfaceViewCreated;
		MediaPlayer mediaPlayer;
		Bitmap createVideoThumbnail;
		ImageView imageView;
		String videoPath;
		SurfaceView surfaceView;
		Context context;

		private MyHolerCallBack(Context context,
				boolean mediaSurfaceViewCreated, MediaPlayer mediaPlayer,
				Bitmap createVideoThumbnail, ImageView imageView,
				String videoPath, SurfaceView surfaceView) {
			super();
			this.mediaSurfaceViewCreated = mediaSurfaceViewCreated;
			this.mediaPlayer = mediaPlayer;
			this.createVideoThumbnail = createVideoThumbnail;
			this.imageView = imageView;
			this.videoPath = videoPath;
			this.surfaceView = surfaceView;
			this.context = context;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player is released so it never renders to a dead surface; the next tap after the
			// surface returns creates a new one.
			mediaSurfaceViewCreated = false;
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mediaSurfaceViewCreated = true;
			// Taps are only handled once the surface exists, because the listener is installed
			// here.
			surfaceView.setOnClickListener(new MyOnclickListener());
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			mediaSurfaceViewCreated = true;
		}

		public class MyOnclickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// With no player, a tap creates and starts one; while playing, it pauses and shows
				// the icon; while paused, it resumes.
				if (mediaSurfaceViewCreated) {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							imageView.setVisibility(View.VISIBLE);
						} else {
							surfaceView.setBackgroundDrawable(null);
							surfaceView.setBackgroundColor(Color.TRANSPARENT);
							mediaPlayer.start();
							imageView.setVisibility(View.INVISIBLE);
						}
					} else {
						try {
							mediaPlayer = MediaPlayer.create(
									context,
									Uri.parse(videoPath),
									surfaceView.getHolder());
							// MediaPlayer.create returns null on failure, in which case the tap
							// does nothing.
							if (mediaPlayer == null)
								return;
							mediaPlayer
									.setAudioStreamType(AudioManager.STREAM_MUSIC);
							surfaceView.setBackgroundDrawable(null);
							surfaceView.setBackgroundColor(Color.TRANSPARENT);
							imageView.setVisibility(View.INVISIBLE);
							// create has already prepared the player, so it can start right away.
							mediaPlayer.start();
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mp) {
											// On completion the player is released and the
											// thumbnail and icon are restored, so the next tap
											// plays from the start in a new player.
											mediaPlayer.reset();
											mediaPlayer.release();
											mediaPlayer = null;
											imageView
													.setVisibility(View.VISIBLE);
											surfaceView
													.setBackgroundDrawable(new BitmapDrawable(
															createVideoThumbnail));
											surfaceView
													.setBackgroundColor(Color.TRANSPARENT);
										}
									});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
