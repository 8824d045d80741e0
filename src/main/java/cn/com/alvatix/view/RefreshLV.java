/*
 * A pull-to-refresh list with a "more" footer, built from refresh_lv plus a header layout and two
 * footer layouts. Touches on the list drive a small state machine in onTouch, and only setState
 * changes the header's icons, text and padding. The header is hidden by a negative top padding
 * equal to its own height and is revealed by reducing that padding. Both refresh and load-more
 * call OnRefreshListener, and the caller ends them with onRefreshComplete and onLoadMoreComplete,
 * which restore the header and the footers.
 */
package cn.com.alvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.UtilsMethods;

import java.util.Date;

/**
 * 下拉刷新的列表：列表在顶部时下拉超过头部的高度再松开即刷新；点击底部的“更多”加载更多。
 * 列表本身是 mListView，它的第一个 header 是刷新头部。
 */
public class RefreshLV extends LinearLayout implements View.OnTouchListener {

	/**
	 * Header states. setState moves between them and changes views only when the state really
	 * changes.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动的距离与头部拉开的距离之比 */
	private static final int RATIO = 2;

	public ListView mListView;
	private OnRefreshListener refreshListener;
	private View headerView;
	private ImageView pullDownImg;
	private ImageView releaseUpImg;
	private ProgressBar headerProgressBar;
	private TextView headerText;
	private TextView lastUpdateText;
	/** “更多”底部（listfooter_more），有更多内容时显示 */
	private View moreView;
	/** 加载中的底部（refresh_list_footer） */
	private View loadingView;
	/**
	 * Last value given to setMore, kept so that onLoadMoreComplete can restore the footer.
	 */
	private boolean more;
	/**
	 * Measured once in the constructor. It is both the hidden padding and the pull distance past
	 * which a release starts a refresh.
	 */
	private int headerHeight;
	private int state = DONE;
	/**
	 * Y of the first counted move of the current gesture, or -1 between gestures. It is set on the
	 * first ACTION_MOVE seen while the list is at its top, not on ACTION_DOWN.
	 */
	private float startY = -1;

	public RefreshLV(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.refresh_lv, this, true);
		mListView = (ListView) findViewById(R.id.refresh_lv_id);

		headerView = inflater.inflate(R.layout.refresh_list_header, null);
		pullDownImg = (ImageView) headerView.findViewById(R.id.refresh_list_header_pull_down);
		releaseUpImg = (ImageView) headerView.findViewById(R.id.refresh_list_header_release_up);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.refresh_list_header_progressbar);
		headerText = (TextView) headerView.findViewById(R.id.refresh_list_header_text);
		lastUpdateText = (TextView) headerView.findViewById(R.id.refresh_list_header_last_update);
		headerText.setText(LanguageContent.getText("Refresh_PullDownLabel"));
		// Measuring with unspecified sizes gives the header's natural height before it is laid out
		// in the list.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus its height pushes the header's content out of sight while the
		// header stays in the list.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added as not selectable, so the header does not count as a list item for selection or
		// clicks.
		mListView.addHeaderView(headerView, null, false);
		mListView.setOnTouchListener(this);

		moreView = inflater.inflate(R.layout.listfooter_more, null);
		((TextView) moreView.findViewById(R.id.tv_listfooter_more)).setText(LanguageContent.getText("Info_DataButtonLabel"));
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "more" footer is swapped for the loading footer before calling out, so it
				// cannot be tapped again during the load.
				mListView.removeFooterView(moreView);
				mListView.addFooterView(loadingView, null, false);
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
		});
		// The click listener above reads loadingView only when clicked, and by then it has been
		// set here.
		loadingView = inflater.inflate(R.layout.refresh_list_footer, null);
		((TextView) loadingView.findViewById(R.id.refresh_list_footer_text)).setText(LanguageContent.getText("Info_DataloadLabel"));
	}

	public void setRefreshListioner(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 是否还有更多内容：有则在列表底部显示“更多”
	 */
	public void setMore(boolean more) {
		this.more = more;
		// Removing first keeps the footer from being added twice when setMore(true) is called
		// again.
		mListView.removeFooterView(moreView);
		if (more) {
			mListView.addFooterView(moreView);
		}
	}

	/**
	 * 刷新结束：收起头部，记下更新时间
	 */
	public void onRefreshComplete() {
		// Back to DONE collapses the header; if the state is already DONE, only the time changes.
		setState(DONE);
		lastUpdateText.setText(UtilsMethods.sdf2.format(new Date()));
	}

	/**
	 * 加载更多结束：去掉加载中的底部，按 setMore 的设置恢复“更多”
	 * 
	 * @param context
	 *            调用者的 Context（未用到）
	 */
	public void onLoadMoreComplete(Context context) {
		// Removing a footer that is not in the list does nothing, so this can run even if the
		// loading footer was never added.
		mListView.removeFooterView(loadingView);
		setMore(more);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 只有列表在顶部、且不在刷新中时才拉开头部
			if (state == REFRESHING || mListView.getFirstVisiblePosition() != 0) {
				break;
			}
			if (startY < 0) {
				startY = event.getY();
			}
			// The cast applies to the difference, then integer division follows. Example with a
			// 60-pixel header: a 151.6-pixel drag gives 151 / 2 = 75, which is past 60, so
			// RELEASE_TO_REFRESH; a 100-pixel drag gives 50, so PULL_TO_REFRESH.
			int offset = (int) (event.getY() - startY) / RATIO;
			if (offset > 0) {
				// Padding of offset minus height takes the header from fully hidden at offset 0 to
				// fully shown at an offset equal to its height.
				headerView.setPadding(0, offset - headerHeight, 0, 0);
				setState(offset > headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else {
				// Dragging back above the starting point hides the header again.
				setState(DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so that the next gesture measures from its own first move.
			startY = -1;
			// Only a release past the header's height refreshes. REFRESHING then keeps the header
			// open until onRefreshComplete, and onTouch ignores moves meanwhile.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				// A shorter pull closes the header without calling the listener.
				setState(DONE);
			}
			break;
		}
		// Returning false leaves the event to the ListView, so scrolling and item clicks work as
		// usual.
		return false;
	}

	private void setState(int newState) {
		// Moves that stay in the same state would otherwise restart the arrow animations on every
		// event.
		if (newState == state) {
			return;
		}
		// The down arrow shows while idle or pulling, the up arrow only past the threshold, and
		// the progress bar only while refreshing.
		pullDownImg.setVisibility(newState == DONE || newState == PULL_TO_REFRESH ? VISIBLE : GONE);
		releaseUpImg.setVisibility(newState == RELEASE_TO_REFRESH ? VISIBLE : GONE);
		headerProgressBar.setVisibility(newState == REFRESHING ? VISIBLE : GONE);
		switch (newState) {
		case DONE:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerText.setText(LanguageContent.getText("Refresh_PullDownLabel"));
			break;
		case PULL_TO_REFRESH:
			headerText.setText(LanguageContent.getText("Refresh_PullDownLabel"));
			// The rotate-down animation plays only when coming back from RELEASE_TO_REFRESH, not
			// on the first pull from DONE.
			if (state == RELEASE_TO_REFRESH) {
				pullDownImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down));
			}
			break;
		case RELEASE_TO_REFRESH:
			headerText.setText(LanguageContent.getText("Refresh_ReleaseLabel"));
			releaseUpImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up));
			break;
		case REFRESHING:
			// Zero padding shows the header at exactly its own height while loading.
			headerView.setPadding(0, 0, 0, 0);
			headerText.setText(LanguageContent.getText("Info_DataloadLabel"));
			break;
		}
		// Written last, so the cases above can still read the previous state.
		state = newState;
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		public void onRefresh();

		/** 加载更多 */
		public void onLoadMore();
	}
}
