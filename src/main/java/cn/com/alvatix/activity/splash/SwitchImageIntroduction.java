/*
 * Builds a swipeable introduction overlay: three welcome layouts followed by a transparent fourth
 * page, with a row of dots for the three real pages. getViewPager() inflates the pages and the
 * overlay, creates the dots, and connects GuidePageAdapter and GuidePageChangeListener to the
 * ViewPager. Swiping onto the transparent page hides the overlay and removes it from the container
 * given to the constructor, so the content underneath stays uncovered.
 */
package cn.com.alvatix.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.util.UtilsMethods;

import java.util.ArrayList;

public class SwitchImageIntroduction {

	private Activity context;
	private RelativeLayout container;
	public ArrayList<View> pageViews;
	public ImageView imageView;
	public ImageView[] imageViews;
	public ViewGroup introduce;
	public static Button experience_bt;
	public LinearLayout group;
	public ViewPager viewPager;
	public Intent intent;
	public LayoutInflater inflater;

	/**
	 * The context must be an Activity, since it is cast here and its layout inflater builds the
	 * pages; getViewPager needs this constructor rather than the empty one, because it uses both
	 * fields.
	 */
	public SwitchImageIntroduction(Context context, RelativeLayout container) {
		this.context = (Activity) context;
		this.container = container;
	}

	public SwitchImageIntroduction() {
	}

	/**
	 * 初始化viewpager
	 * 
	 * @return 返回ViewGroup
	 */
	public ViewGroup getViewPager(final int langValue) {
		inflater = context.getLayoutInflater();
		pageViews = new ArrayList<View>();

		View v1 = inflater.inflate(R.layout.welcom1, null);
		View v2 = inflater.inflate(R.layout.welcom2, null);
		View v3 = inflater.inflate(R.layout.welcom3, null);

		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);
		// The blank last page lets the user swipe past the third page; it is transparent, so the
		// content under the overlay shows while swiping onto it.
		ImageView trans = new ImageView(context);
		trans.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		PaintDrawable pd = new PaintDrawable(Color.parseColor("#00000000"));
		trans.setBackgroundDrawable(pd);
		pageViews.add(trans);

		// One dot per real page: four pages give three dots, and the transparent page gets none.
		imageViews = new ImageView[pageViews.size() - 1];
		introduce = (ViewGroup) inflater.inflate(R.layout.introduce, null);
		group = (LinearLayout) introduce.findViewById(R.id.switchimageintroduct_viewGroup);
		// 定义内容
		viewPager = (ViewPager) introduce.findViewById(R.id.switchimageintroduct_guidePages);
		// 底部数字对应
		for (int i = 0; i < pageViews.size() - 1; i++) {
			imageView = new ImageView(context);
			// Dots are 15 by 15 pixels, with side margins computed by UtilsMethods.px2dip from
			// 3.0.
			LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(15, 15);
			layoutP.setMargins(UtilsMethods.px2dip(context, 3.0f), 0, UtilsMethods.px2dip(context, 3.0f), 0);
			imageView.setLayoutParams(layoutP);
			imageViews[i] = imageView;
			// Dot 0 starts highlighted to match the pager's first page.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot_highlight);
			} else {

				imageViews[i].setBackgroundResource(R.drawable.dot_normal);

			}
			group.addView(imageViews[i]);
		}

		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		return introduce;
	}

	public class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Counts all four pages, including the transparent one, so the pager can scroll onto
			// it.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// The page views are the keys returned by instantiateItem, so identity is enough to
			// match them.
			return v == obj;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		int state, curPage = -1, nextPage = -1;
		boolean canNext;

		private boolean isLastPage = false;

		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example: position 1 leaves dot 1 highlighted and dots 0 and 2 normal; position 3,
			// the transparent page, matches no dot, so all three end up normal.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i].setBackgroundResource(R.drawable.dot_highlight);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
			// Reaching the last page dismisses the overlay for good: it is hidden and detached
			// from the container.
			if (position == pageViews.size() - 1) {

				introduce.setVisibility(View.GONE);
				container.removeView(introduce);
			}
		}
	}
}
