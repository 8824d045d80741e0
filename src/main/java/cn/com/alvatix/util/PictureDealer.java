package cn.com.alvatix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述: 图片处理
 * Reads picked pictures into bytes and bitmaps and scales them down for upload.
 */
public class PictureDealer {

	/** 缩放后图片的最长边(像素) */
	private static final int MAX_SIDE = 800;

	/**
	 * 读取输入流的全部字节, 读完后关闭流
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			// The stream is closed even when a read fails.
			inStream.close();
		}
		return outStream.toByteArray();
	}

	/**
	 * 字节数组转Bitmap; opts may be null. Returns null for null bytes.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes == null) {
			return null;
		}
		return opts == null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
				: BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}

	/**
	 * 等比缩放: the longer side becomes at most 800 px, so 1600x1200 gives 800x600. Smaller
	 * pictures come back unchanged.
	 */
	public static Bitmap BmpScale(Bitmap bitmap) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// A picture whose longer side is exactly 800 comes back as the same object.
		if (longer <= MAX_SIDE) {
			return bitmap;
		}
		// Float division and rounding: 1000x333 gives a scale of 0.8, so 800x266.4 becomes
		// 800x266.
		float scale = (float) MAX_SIDE / longer;
		// A new bitmap is returned, and the original is not recycled here.
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
