/*
 * Models a two-image slider: a background image centred in a parent area and a foreground knob
 * that moves sideways between dock points inside it. initSlipEntity must run after both bitmaps
 * are set and before any dock query. It lays out both images and turns each dock fraction in
 * dockPosList into an x pixel position. A caller then moves xFrotStart, for example while
 * dragging, and uses isReachLeft, isReachRight and isDock to clamp or snap it. curDockPer holds
 * the fraction of the last dock reached and is used as a key into dockPosList.
 */
package cn.com.alvatix.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SlipEntity {

	/**
	 * Selectors passed to isPointInImage to choose the background or the foreground hit box.
	 */
	public static final int FLAG_BACK = 1;
	public static final int FLAG_FROT = 2;

	/**
	 * Dock fractions along the knob's travel, where 0 is the left end and 1 the right end.
	 * initSlipEntity puts only DOCK_L and DOCK_R into dockPosList, so DOCK_M takes effect only
	 * after it is added with addDockPos.
	 */
	public static final float DOCK_L = 0.0f;
	public static final float DOCK_M = 0.5f;
	public static final float DOCK_R = 1.0f;
	/**
	 * Half-width in pixels of the snap window that isDock checks around each dock position.
	 */
	public static final float MICRO_X = 10f;

	/**
	 * Maps a dock fraction to the knob's x pixel position at that dock; a value of 0f marks a
	 * position not yet computed.
	 */
	Map<Float, Float> dockPosList = new HashMap<Float, Float>();// 停靠点列表

	/**
	 * Fraction key of the current dock, starting at DOCK_L. It must be a key of dockPosList
	 * whenever initSlipEntity or getCurDockPos reads it, since a missing key gives null, which
	 * cannot be unboxed to float.
	 */
	float curDockPer = 0;// 滑格当前所在停靠标识
	Bitmap backImage;// 背景图片
	Bitmap frotImage;// 前景图片

	// 背景坐标位置
	public float xBackStart;
	public float yBackStart;

	// 前景坐标位置
	public float xFrotStart;
	public float yFrotStart;

	// 前景初始位置
	float xFrotInitPos;
	float yFrotInitPos;

	// 用户设置的间距
	float xMarginLeft;
	float yMarginTop;

	public boolean isInit = false;

	public SlipEntity() {
		super();
	}

	/**
	 * Leaves both bitmaps null, so the images must be set before initSlipEntity or the size
	 * getters are called.
	 */
	public SlipEntity(float xBackStart, float yBackStart, float xFrotStart,
			float yFrotStart) {
		super();
		this.xBackStart = xBackStart;
		this.yBackStart = yBackStart;
		this.xFrotStart = xFrotStart;
		this.yFrotStart = yFrotStart;
	}

	public SlipEntity(Bitmap backImage, Bitmap frotImage) {
		this.backImage = backImage;
		this.frotImage = frotImage;
	}

	public void initSlipEntity(float rootWidth, float rootHeight) {
		// 设置背景坐标位置
		this.xBackStart = (rootWidth - backImage.getWidth()) / 2;
		this.yBackStart = (rootHeight - backImage.getHeight()) / 2;
		// 设置默认的两图片之间的间距
		this.xMarginLeft = 5f;// 前景左侧间距
		// Both heights are ints, so this is integer division: a height difference of 7 gives a top
		// margin of 3.
		this.yMarginTop = (backImage.getHeight() - frotImage.getHeight()) / 2;// 算出Y方向上的居中
		// 初始化 前景坐标位置
		this.xFrotInitPos = this.xBackStart + this.xMarginLeft;
		this.yFrotInitPos = this.yBackStart + this.yMarginTop;
		// 前景初始位置为
		this.xFrotStart = this.xFrotInitPos;
		this.yFrotStart = this.yFrotInitPos;

		// 默认初始化两个停靠点set
		float dockLP = this.xFrotInitPos;// 计算左停靠点
		// The right dock keeps the same margin from the background's right edge. Continuing the
		// example with a knob 40 wide, the left dock is 105 and the right dock is 100 + 100 - 40 -
		// 5 = 155.
		float dockRP = this.xBackStart + backImage.getWidth()
				- frotImage.getWidth() - this.xMarginLeft;// 计算右停靠点
		this.dockPosList.put(DOCK_L, dockLP);
		this.dockPosList.put(DOCK_R, dockRP);
		// 计算其余停靠点（值为0表示尚未计算位置）
		for (float v : dockPosList.keySet()) {
			if (dockPosList.get(v) == DOCK_L) {
				float docPos = v * (dockRP - dockLP)
						+ dockPosList.get(DOCK_L);// 按比例计算左右停靠点之间的位置
				dockPosList.put(v, docPos);
			}
		}
		// 前景坐标位置
		this.xFrotStart = dockPosList.get(this.curDockPer);
		isInit = true;
		// Writes the computed layout values to the verbose log.
		String msgBackW = "BackImageW:" + backImage.getWidth() + "\n";
		String msgBackH = "BackImageH:" + backImage.getHeight() + "\n";
		String msgFrotW = "FrotImageW:" + frotImage.getWidth() + "\n";
		String msgFrotH = "FrotImageH:" + frotImage.getHeight() + "\n";
		String msgXBackStart = "xBackStart:" + xBackStart + "\n";
		String msgYBackStart = "yBackStart:" + yBackStart + "\n";
		String msgXMarginLeft = "xMarginLeft:" + xMarginLeft + "\n";
		String msgYMarginTop = "yMarginTop:" + yMarginTop + "\n";
		String msgXFrotInitP = "xFrotInitP:" + xFrotInitPos + "\n";
		String msgYFrotInitP = "yFrotInitP:" + yFrotInitPos + "\n";
		String msgXFrotStart = "xFrotStart:" + xFrotStart + "\n";
		String msgYFrotStart = "yFrotStart:" + yFrotStart + "\n";
		String paramsInfo = (msgBackW + msgBackH + msgFrotW + msgFrotH
				+ msgXBackStart + msgYBackStart + msgXMarginLeft
				+ msgYMarginTop + msgXFrotInitP + msgYFrotInitP
				+ msgXFrotStart + msgYFrotStart);
		Log.v("SlipEntity", paramsInfo);
	}

	/**
	 * 判断是否到达右边停靠点
	 * 
	 * @return
	 */
	public boolean isReachRight() {
		// When the knob has moved past the right dock, this snaps it back onto that dock and
		// records DOCK_R. Within range it changes nothing and returns false.
		boolean flag = false;
		if (this.xFrotStart > this.dockPosList.get(DOCK_R)) {
			this.curDockPer = DOCK_R;
			this.xFrotStart = this.dockPosList.get(DOCK_R);
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断是否到达左边停靠点
	 * 
	 * @return
	 */
	public boolean isReachLeft() {
		// Mirrors isReachRight for the left dock: only a position strictly below it is clamped.
		boolean flag = false;
		if (this.xFrotStart < this.dockPosList.get(DOCK_L)) {
			this.curDockPer = DOCK_L;
			this.xFrotStart = this.dockPosList.get(DOCK_L);
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断Action，落点是否在图片内
	 * 
	 * @param flag
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isPointInImage(int flag, float x, float y) {
		boolean flagResult = false;
		float rPointX = 0f, rPointY = 0f;
		// The bounds are strict, so a point exactly on an image edge counts as outside. A flag
		// other than FLAG_BACK or FLAG_FROT returns false.
		switch (flag) {
		case FLAG_BACK:
			rPointX = this.xBackStart + this.getBackImage().getWidth();
			rPointY = this.yBackStart + this.getBackImage().getHeight();
			if (x > xBackStart && y > yBackStart && x < rPointX && y < rPointY) {
				flagResult = true;
			}
			break;
		case FLAG_FROT:
			rPointX = this.xFrotStart + this.getFrotImage().getWidth();
			rPointY = this.yFrotStart + this.getFrotImage().getHeight();
			if (x > xFrotStart && y > yFrotStart && x < rPointX && y < rPointY) {
				flagResult = true;
			}
			break;
		}
		return flagResult;
	}

	/**
	 * 用户可扩展的停靠点支持 可将该比例乘以当前控件的长度，即可得是否在该点停靠
	 * 
	 * @return
	 */
	public float isDock() {
		float flag = -1;
		// Returns the first dock whose position lies strictly within MICRO_X of the knob. A knob
		// at 137 falls inside 120 to 140 around the dock at 130, so 0.5 is returned. HashMap order
		// is unspecified, so when two docks lie within 20 pixels of each other either one may win.
		// -1 means no dock is near, and curDockPer is then left unchanged.
		for (float point : this.dockPosList.keySet()) {
			float dockPer = this.dockPosList.get(point);// 停靠点位置
			if (this.xFrotStart > (dockPer - MICRO_X)
					&& this.xFrotStart < (dockPer + MICRO_X)) {
				this.curDockPer = point;
				flag = point;
				break;
			}
		}
		return flag;
	}

	// 返回当前停靠点
	public float getCurDockPer() {
		return this.curDockPer;
	}

	public float getCurDockPos() {
		// Looks up the pixel position stored for the current dock fraction.
		return this.dockPosList.get(this.curDockPer);
	}

	public void addDockPos(float dockPer) {
		// Only fractions strictly between 0 and 1 are accepted. Adding a fraction that is already
		// present resets its position to the 0f placeholder until initSlipEntity runs again.
		if (dockPer > 0f && dockPer < 1f) {
			this.dockPosList.put(dockPer, 0f);
		}
	}

	/**
	 * The size getters turn the bitmap's integer pixel size into a float, so the bitmap must be
	 * set first.
	 */
	public float getBackWidth() {
		float backWidth = (float) this.backImage.getWidth();
		return backWidth;
	}

	public float getBackHeight() {
		float backHeight = (float) this.backImage.getHeight();
		return backHeight;
	}

	public float getFrotWidth() {
		float frotWidth = (float) this.frotImage.getWidth();
		return frotWidth;
	}

	public float getFrotHeight() {
		float frotHeight = (float) this.frotImage.getHeight();
		return frotHeight;
	}

	/**
	 * Stores a dock fraction key, not a pixel position.
	 */
	public void setCurDockPos(float curDockPos) {
		this.curDockPer = curDockPos;
	}

	public Bitmap getBackImage() {
		return backImage;
	}

	public void setBackImage(Bitmap backImage) {
		this.backImage = backImage;
	}

	public Bitmap getFrotImage() {
		return frotImage;
	}

	public void setFrotImage(Bitmap trueImage) {
		this.frotImage = trueImage;
	}

	public float getxBackStart() {
		return xBackStart;
	}

	public void setxBackStart(float xBackStart) {
		this.xBackStart = xBackStart;
	}

	public float getyBackStart() {
		return yBackStart;
	}

	public void setyBackStart(float yBackStart) {
		this.yBackStart = yBackStart;
	}

	public float getxFrotStart() {
		return xFrotStart;
	}

	public void setxFrotStart(float xFrotStart) {
		this.xFrotStart = xFrotStart;
	}

	public float getyFrotStart() {
		return yFrotStart;
	}

	public void setyFrotStart(float yFrotStart) {
		this.yFrotStart = yFrotStart;
	}

	public float getxFrotInitPos() {
		return xFrotInitPos;
	}

	public void setxFrotInitPos(float xFrotInitPos) {
		this.xFrotInitPos = xFrotInitPos;
	}

	public float getyFrotInitPos() {
		return yFrotInitPos;
	}

	public void setyFrotInitPos(float yFrotInitPos) {
		this.yFrotInitPos = yFrotInitPos;
	}

	public float getxMarginLeft() {
		return xMarginLeft;
	}

	public void setxMarginLeft(float xMarginLeft) {
		this.xMarginLeft = xMarginLeft;
	}

	public float getyMarginTop() {
		return yMarginTop;
	}

	public void setyMarginTop(float yMarginTop) {
		this.yMarginTop = yMarginTop;
	}

	public Map<Float, Float> getDockPosList() {
		// Returns the live map, so any change made through it affects docking directly.
		return dockPosList;
	}

	public void setDockPosList(Map<Float, Float> dockPosList) {
		this.dockPosList = dockPosList;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

}
