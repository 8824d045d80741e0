/*
 * Shows a list of forum topics passed in through the launching intent, and extends it from the
 * server in both directions. initial() reads the stored login and project info and the intent's
 * TopicsListInfo, then binds a TopicListAdapter over the topics list. Pull-to-refresh asks for
 * topics relative to the first item and puts them in front. Load-more, started from the list or
 * its footer, asks for topics relative to the last item and adds them at the end. Both network
 * callbacks change that same list, notify the adapter, and end the list's busy state on success,
 * empty reply, parse error and connection failure.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.TopicListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Project;
import cn.com.alvatix.model.TopicInfo;
import cn.com.alvatix.model.TopicListItem;
import cn.com.alvatix.model.TopicsListInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class TopicListActivity extends SocialBaseActivity implements View.OnClickListener
{
	public ImageView iv_back;
	public TextView title;
	public Intent intent;
	public static final String MyPjid = "pjid";
	private TopicListItem topicListItem;
	public Bundle bundle;
	public TopicInfo topicInfo;
	public String category_id;
	public String section_id;
	public TopicListAdapter adapter;
	/**
	 * Used by the adapter and both callbacks; index 0 anchors refresh requests and the last index
	 * anchors load-more requests, so replies are inserted at the matching end.
	 */
	public List<TopicListItem> topics;
	public RefreshLV ls_topicslist;
	public String domainUrl;
	public String u;
	public String eu;
	public String p;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicslist);
		initial();
	}

	private void initial()
	{
		ls_topicslist = (RefreshLV) findViewById(R.id.lv_topiclistactiivty);
		iv_back = (ImageView) findViewById(R.id.iv_back_head);
		iv_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_head_title);
		title.setText(LanguageContent.getText("Topic_ListTitle"));
		// Each stored value is read only when its holder is non-null, so a missing login or
		// project leaves domainUrl, u, eu or p as null.
		UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
		if (model != null)
		{
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if (base != null)
			{
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;
			}
			Project project = model.getProjectInfo();
			if (project != null)
			{
				p = project.getPjId();
			}
		}
		bundle = getIntent().getExtras();
		// Nothing is bound unless the extras carry "myTopicInfo"; in that case the list stays
		// empty and no toast is shown.
		if (bundle.getSerializable("myTopicInfo") != null)
		{
			TopicsListInfo topicListInfo = (TopicsListInfo) bundle.getSerializable("myTopicInfo");
			topics = topicListInfo.getResult();
			// A null or empty result shows the no-content toast instead, and no refresh, load-more
			// or scroll listeners are attached.
			if (topics != null && topics.size() > 0)
			{
				adapter = new TopicListAdapter(this, activityId, topics);
				ls_topicslist.mListView.setAdapter(adapter);
				if (bundle.getString("mySectionId") != null)
				{
					section_id = bundle.getString("mySectionId");
				}
				if (bundle.getString("myCategoryId") != null)
				{
					category_id = bundle.getString("myCategoryId");
				}
				ls_topicslist.setMore(true);
				ls_topicslist.mListView.setItemsCanFocus(true);
				ls_topicslist.setRefreshListioner(new RefreshLV.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						// The first topic's id is the anchor; "Next" goes with
						// callBack_newTopicList, which puts the reply in front of the current
						// items.
						String lt = topics.get(0).getTopicId();
						HttpRequestUtilMethod.getRefreshTopicList(3, TopicListActivity.this, lt, category_id,
								section_id, "Next", callBack_newTopicList);
					}

					@Override
					public void onLoadMore()
					{
						addInfo_DataButtonLabel();
					}
				});
				// Both hooks are empty, so scrolling alone starts no request; paging comes only
				// from the RefreshLV callbacks and the footer click.
				ls_topicslist.mListView.setOnScrollListener(new AbsListView.OnScrollListener()
				{

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState)
					{
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount)
					{
					}
				});
			}
			else
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		int ItemId = v.getId();
		switch (ItemId)
		{
		// The footer's more label runs the same request as onLoadMore.
		case R.id.tv_listfooter_more:
			addInfo_DataButtonLabel();
			break;
		case R.id.iv_back_head:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Handles a refresh reply: parses the JSON into TopicsListInfo and inserts its topics at
	 * position 0, keeping their order. It calls onRefreshComplete on the empty, unparsable and
	 * failed-connection paths too, so the pull indicator is always released.
	 */
	AsyncNet.AsyncNetCallback callBack_newTopicList = new AsyncNet.AsyncNetCallback()
	{
		@Override
		public void onConnectSucc(String succStr)
		{

			try
			{
				Gson gson = new Gson();
				TopicsListInfo topicsListInfo = gson.fromJson(succStr, TopicsListInfo.class);
				List<TopicListItem> topicsNew = topicsListInfo != null ? topicsListInfo.getResult() : null;
				if (topicsNew != null && topicsNew.size() > 0)
				{
					// Example: with topics [A,B] and a reply [X,Y], the list becomes [X,Y,A,B]
					// before the adapter is notified.
					topics.addAll(0, topicsNew);
					adapter.notifyDataSetChanged();
				}
				else
				{
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Info_Msg1"));
				}

				ls_topicslist.onRefreshComplete();

			}
			catch (JsonSyntaxException jse)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				ls_topicslist.onRefreshComplete();
			}
		}

		@Override
		public void onConnectFail(String failStr)
		{
			ls_topicslist.onRefreshComplete();
		}
	};

	/**
	 * Load-more counterpart: it appends the parsed topics and calls onLoadMoreComplete on success,
	 * empty reply, parse error and connection failure alike.
	 */
	AsyncNet.AsyncNetCallback callBack_MoreTopicList = new AsyncNet.AsyncNetCallback()
	{
		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{
				Gson gson = new Gson();
				TopicsListInfo topicsListInfo = gson.fromJson(succStr, TopicsListInfo.class);
				List<TopicListItem> topicsOld = topicsListInfo != null ? topicsListInfo.getResult() : null;
				if (topicsOld != null && topicsOld.size() > 0)
				{
					// Example: [A,B] plus a reply [C] gives [A,B,C], so the next load-more anchors
					// on C.
					topics.addAll(topicsOld);
					adapter.notifyDataSetChanged();
				}
				else
				{
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Info_Msg1"));
				}
				ls_topicslist.onLoadMoreComplete(TopicListActivity.this);

			}
			catch (JsonSyntaxException jse)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				ls_topicslist.onLoadMoreComplete(TopicListActivity.this);
			}
		}

		@Override
		public void onConnectFail(String failStr)
		{
			ls_topicslist.onLoadMoreComplete(TopicListActivity.this);
		}
	};

	private void addInfo_DataButtonLabel()
	{
		// Uses the last topic's id as the "Previous" anchor, so topics must be non-empty when this
		// runs.
		int last_index = topics.size() - 1;
		String lt = topics.get(last_index).getTopicId();
		HttpRequestUtilMethod.getRefreshTopicList(3, TopicListActivity.this, lt, category_id, section_id, "Previous",
				callBack_MoreTopicList);
	}

	@Override
	protected void doRefreshView()
	{
		// Rebuilds the layout and reruns the whole setup, so views, listeners and the topics list
		// are taken again from the intent extras and stored info.
		setContentView(R.layout.topicslist);
		initial();
	}
}
