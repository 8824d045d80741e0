/*
 * Shows a pull-to-refresh list of blogs that arrive in the launching intent under "myBlogsInfo".
 * Pull-down asks the server for entries relative to the first shown blog ("Next") and puts them at
 * the top. Load-more asks for entries relative to the last blog ("Previous") and adds them at the
 * bottom. The write button opens PublishActivity with request code 2, and a RESULT_OK return
 * reloads the whole list for the same hwId. All three network callbacks change the shared
 * ls_myBlogs list and the adapter that initial() or the reload installs.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.BaseApplication;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.BlogsListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Blogs;
import cn.com.alvatix.model.BlogsInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 
 * <pre>
 * Title: BloglistActivity 
 * Description: 博客列表
 * </pre>
 */
public class BloglistActivity extends SocialBaseActivity implements View.OnClickListener {
	public Bundle bundle;
	public String u;
	public String domainUrl, eu;
	public ImageView head_back;
	public RefreshLV ls_blogslist;
	public TextView title;
	public ImageView writeBlogImg;
	public List<Blogs> ls_myBlogs;
	public Intent intent;
	public BlogsListAdapter adapter;
	public BlogsInfo blogsInfo;
	/**
	 * Taken from the first blog's hwId in initial(). onClick opens the publish screen only when
	 * this is non-null and non-empty.
	 */
	private String homeworkId;
	private long activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_list);
		initial();
		activityId = System.currentTimeMillis();
	}

	/**
	 * <pre>
	 * Description: 初始化
	 * </pre>
	 */
	private void initial() {
		// 初始化控件
		this.head_back = (ImageView) findViewById(R.id.iv_topicinfoactivity_back_head);
		head_back.setOnClickListener(this);
		this.title = (TextView) findViewById(R.id.tv_head_topicinfoactivity_title);
		title.setText(LanguageContent.getText("Blog_ListTitle"));
		writeBlogImg = (ImageView) findViewById(R.id.iv_head_topicinfo_addkudo);
		writeBlogImg.setVisibility(View.VISIBLE);
		writeBlogImg.setOnClickListener(this);
		ls_blogslist = (RefreshLV)findViewById(R.id.lv_chooseblogs);
		// 接收数据
		bundle = getIntent().getExtras();
		// If the extra is missing, or its result list is null, a "no content" toast is shown and
		// no adapter is set.
		if (bundle.getSerializable("myBlogsInfo") != null) {
			blogsInfo = (BlogsInfo) bundle.getSerializable("myBlogsInfo");
			ls_myBlogs = blogsInfo.getResult();
			if (ls_myBlogs != null) {
				// The "more" footer and the adapter are set up only for a non-empty list. An empty
				// list gets neither, and no toast.
				if (ls_myBlogs.size() > 0) {
					ls_blogslist.setMore(true);
					homeworkId = ls_myBlogs.get(0).getHwId();
					adapter = new BlogsListAdapter(this, activityId, ls_myBlogs);
					ls_blogslist.mListView.setAdapter(adapter);
				}
			} else {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			}
		} else {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		}
		ls_blogslist.setRefreshListioner(new RefreshLV.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh is anchored on the first (top) blog. With nothing to anchor on, the
				// refresh is ended at once so the header does not stay in its loading state.
				if (ls_myBlogs != null && ls_myBlogs.size() > 0) {
					String hwId = ls_myBlogs.get(0).getHwId();
					String lb = ls_myBlogs.get(0).getBlogId();
					// Asks for entries after the top blog's id. callBack_new puts the results at
					// index 0.
					HttpRequestUtilMethod.getNewBoardList(1, BloglistActivity.this, hwId, lb, "Next", callBack_new);
				} else {
					ls_blogslist.onRefreshComplete();
				}
			}
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		// 返回
			case R.id.iv_topicinfoactivity_back_head :
				finish();
				break;
			// 写新的博客
			case R.id.iv_head_topicinfo_addkudo :
				// 跳转到发布界面
				if (homeworkId != null && !"".equals(homeworkId)) {
					writeBlog(homeworkId);
				}
				break;
			// 加载更多
			case R.id.tv_listfooter_more :
				loadMore();
				break;
		}
	}

	/**
	 * 写新的博客
	 */
	private void writeBlog(String homeworkId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("myHomeWorkHwid", homeworkId + "");
		bundle.putInt("Publish_Type", 1);
		intent.putExtras(bundle);
		intent.setClass(this, PublishActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches writeBlog. After a successful publish, the full list for the
		// first blog's hwId is fetched again and replaced by callback_getBlogList.
		if (2 == requestCode && resultCode == RESULT_OK) {
			if (ls_myBlogs != null && ls_myBlogs.size() > 0) {
				String hwId = ls_myBlogs.get(0).getHwId();
				HttpRequestUtilMethod.getBoardList(5, this, hwId, callback_getBlogList);
			}
		}
	}

	/**
	 * Load-more result handler. Unlike the other two callbacks it does not check isStatus, so any
	 * parsed response with a non-empty result is appended. A null or empty result shows the "no
	 * more data" toast. Every outcome, including connect failure and JSON errors, calls
	 * onLoadMoreComplete so the footer resets.
	 */
	AsyncNet.AsyncNetCallback callback_BlogListOld = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectFail(String failStr) {
			ls_blogslist.onLoadMoreComplete(BaseApplication.baseContext);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BlogsInfo blogsInfo = gson.fromJson(succStr, BlogsInfo.class);
				if (blogsInfo != null) {
					List<Blogs> blogsOld = blogsInfo.getResult();
					if (blogsOld != null && blogsOld.size() > 0) {
						// Appends to the end, after the last blog that loadMore used as its
						// anchor.
						ls_myBlogs.addAll(blogsOld);
						adapter.notifyDataSetChanged();
					} else {
						// no more data
						ShowToastCenterUtil.showToast(getApplicationContext(),
								LanguageContent.getText("Info_Msg1"));
					}
				} else {
					// no more data
					ShowToastCenterUtil.showToast(getApplicationContext(),
							LanguageContent.getText("Info_Msg1"));
				}

				ls_blogslist.onLoadMoreComplete(BaseApplication.baseContext);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));

				ls_blogslist.onLoadMoreComplete(BaseApplication.baseContext);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void doRefreshView() {
		// refresh view
		setContentView(R.layout.blog_list);
		initial();
	}

	/**
	 * 加载更多操作
	 */
	private void loadMore() {
		// Load-more is anchored on the last blog. For example, with 20 items it uses index 19's
		// hwId and blogId with "Previous". An empty or null list sends no request.
		if (ls_myBlogs != null && ls_myBlogs.size() > 0) {
			int lastIndex = ls_myBlogs.size() - 1;
			String hwId = ls_myBlogs.get(lastIndex).getHwId();
			String lb = ls_myBlogs.get(lastIndex).getBlogId();
			HttpRequestUtilMethod.getNewBoardList(1, BloglistActivity.this, hwId, lb, "Previous",
					callback_BlogListOld);
		}
	}

	/**
	 * Pull-to-refresh result handler. New blogs are used only when the response parses and
	 * isStatus() is true. Every outcome ends the refresh animation.
	 */
	AsyncNet.AsyncNetCallback callBack_new = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectFail(String failStr) {
			ls_blogslist.onRefreshComplete();
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BlogsInfo blogsInfo = gson.fromJson(succStr, BlogsInfo.class);
				if (blogsInfo != null && blogsInfo.isStatus()) {
					List<Blogs> newBlogs = blogsInfo.getResult();
					if (newBlogs != null && newBlogs.size() > 0) {
						// Inserting at index 0 keeps the fetched entries above the existing ones,
						// so the next refresh anchors on the newest of them.
						ls_myBlogs.addAll(0, newBlogs);
						adapter.notifyDataSetChanged();
					}
				}
				ls_blogslist.onRefreshComplete();
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				ls_blogslist.onRefreshComplete();
			}
		}
	};

	/**
	 * Reload handler after publishing. It swaps in a fresh list and a new adapter instead of
	 * merging. If isStatus() is false, the error message key is looked up through FindString and
	 * shown as a toast.
	 */
	AsyncNet.AsyncNetCallback callback_getBlogList = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BlogsInfo blogsInfo = gson.fromJson(succStr, BlogsInfo.class);

				if (blogsInfo != null && blogsInfo.isStatus()) {
					 // Replaces the shared list reference, so later refresh and load-more calls
					 // anchor on the reloaded data.
					 ls_myBlogs = blogsInfo.getResult();
					adapter = new BlogsListAdapter(BloglistActivity.this,
							activityId, ls_myBlogs);
					ls_blogslist.mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else if (blogsInfo != null) {
					String erroStr = FindString.getInstance(BloglistActivity.this)
							.getString(blogsInfo.getErrorMessage());
					ShowToastCenterUtil.showToast(BloglistActivity.this, erroStr);
				}
				ls_blogslist.onRefreshComplete();
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
}
