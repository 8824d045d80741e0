/*
 * Shows one forum thread as a header (creator avatar, name, date, view/reply/kudos counts and body
 * text and images) above a pull-to-refresh list of replies. The thread comes in as a serialized
 * ThreadInfo in the launching intent's extras: initial() renders it through initView and then
 * requests the reply list. The reply callbacks fill the shared postList and adapter. Refresh
 * actions fetch replies newer than postList's first item, or the whole list when it is empty,
 * while load-more fetches replies after the last item. The reply, refresh, kudos and load-more
 * paths all read threadInfo.getResult(), so threadInfo must be set first.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.PostsReplyListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.PostsModel;
import cn.com.alvatix.model.PostsReplyListModel;
import cn.com.alvatix.model.ThreadBody;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.model.Threads;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfoActivity extends SocialBaseActivity implements View.OnClickListener
{
	private ImageView backImg;
	private TextView headTitleText, title_text;
	public String domainUrl;	// 域名
	public NetImageView creatorIcon;
	public TextView userNameText,dateCreatedText,subjectText;
	private LinearLayout detailContentLayout;
	public RadioButton totalViewRadio,totalReplyRadio,kudiosRadio;
	private RefreshLV replyLV;
	private String subjectStr;
	PostsReplyListAdapter adapter;
	ThreadInfo threadInfo;
	private Button replyBtn,addKudiosBtn,TopicDetail_RefreshBtn_Title;
	/**
	 * Kudos count from the last initView call. The kudos callback adds the user's weight to this
	 * base value rather than parsing the radio button's text.
	 */
	int kudios;

	/**
	 * Inflated in initial() and attached as a list header in initView. The thread's title, avatar,
	 * counts and body live here, not in the activity layout.
	 */
	private View headView;
	public String u,eu;
	public Bundle bundle;
	public Intent intent;
	/**
	 * Backing list of the current adapter. callback_replylist and initView replace it with a new
	 * list object, while the refresh and load-more callbacks grow it in place so the adapter sees
	 * the change.
	 */
	List<PostsModel> postList = null;

	public RequestParams params;
	public AsyncHttpClient client;
	

	// 加kudios
		AsyncNet.AsyncNetCallback callBack_Kudios = new AsyncNet.AsyncNetCallback()
		{			
			@Override
			public void onConnectSucc(String succStr)
			{
				// On a false status, the server's error text is passed through findResource before
				// it is toasted. On success, the count is raised only when the stored user info
				// has a positive KudosWeight.
				try
				{
					Gson gson = new Gson();
					ThreadInfo tInfo = gson.fromJson(succStr, ThreadInfo.class);
					if (tInfo != null)
					{
						boolean status = tInfo.isStatus();
						
						if (!status)
						{
							String erroMsg = tInfo.getErrorMessage();
							erroMsg = findResource.getString(erroMsg);
							ShowToastCenterUtil.showToast(getApplicationContext(), erroMsg);
						}
						else
						{
							String successStr = LanguageContent.getText("Kudo_AddPointSuccessLabel");
							ShowToastCenterUtil.showToast(getApplicationContext(), successStr);
							
							UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(ThreadInfoActivity.this);
							if (model != null)
							{
								UserFullInfo base = model.getUserFullInfo();
								if (base != null)
								{
									int kudioweight = base.KudosWeight;
									if (kudioweight > 0)
									{
										// The ints are added before the string is joined. With
										// kudios 5 and weight 2 this shows "7", not "52".
										kudiosRadio.setText(kudios + kudioweight + "");
									}
								}
							}
						}
					}
				}
				catch (JsonSyntaxException e)
				{
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				}
			}
		};

	// 加载更多
	AsyncNet.AsyncNetCallback callback_Morereply = new AsyncNet.AsyncNetCallback()
	{
		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{
				Gson gson = new Gson();
				PostsReplyListModel postsReplyList = gson.fromJson(succStr, PostsReplyListModel.class);
				if (postsReplyList != null)
				{
					List<PostsModel> postList1 = postsReplyList.getResult();
					if(postList1 != null && postList1.size() > 0)
					{
						// Older replies go at the end, so the next load-more anchors on the new
						// last item. An empty page only shows the Info_Msg1 toast.
						postList.addAll(postList1);
						adapter.notifyDataSetChanged();
					}
					else
					{
						String infoStr1 = LanguageContent.getText("Info_Msg1");
						ShowToastCenterUtil.showToast(getApplicationContext(), infoStr1);
					}
					// Reached only when the body parsed to a non-null model. onConnectFail also
					// ends the load-more state.
					replyLV.onLoadMoreComplete(ThreadInfoActivity.this);
				}
			}
			catch (JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}

		@Override
		public void onConnectFail(String failStr)
		{
			replyLV.onLoadMoreComplete(ThreadInfoActivity.this);
		}
	};

	// 下拉刷新
	AsyncNet.AsyncNetCallback callback_newReply = new AsyncNet.AsyncNetCallback()
	{
		@Override
		public void onConnectFail(String failStr)
		{
			replyLV.onRefreshComplete();
		}

		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{
				Gson gson = new Gson();
				PostsReplyListModel postsReplyList = gson.fromJson(succStr, PostsReplyListModel.class);
				if (postsReplyList != null)
				{
					List<PostsModel> postList1 = postsReplyList.getResult();
					if (postList1 != null && postList1.size() > 0)
					{
						// Inserts the batch ahead of the existing items and keeps the batch's own
						// order. With [C, B] and a batch [E, D], the list becomes [E, D, C, B], so
						// E anchors the next refresh.
						postList.addAll(0, postList1);
						adapter.notifyDataSetChanged();
					}
				}
				// Called whether or not new replies arrived, so the pull-to-refresh indicator
				// always stops after a parsed response.
				replyLV.onRefreshComplete();
			}
			catch (JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				replyLV.onRefreshComplete();
			}
		}
	};

	// reply中所有回复内容
	AsyncNet.AsyncNetCallback callback_replylist = new AsyncNet.AsyncNetCallback()
	{		
		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{			
					Gson gson = new Gson();
					PostsReplyListModel postsReplyList = gson.fromJson(succStr, PostsReplyListModel.class);
					if (postsReplyList != null && postsReplyList.isStatus())
					{
						// Replaces the list object itself. The old adapter still holds the
						// previous list, so a new adapter is built below whenever the result is
						// non-empty.
						postList = postsReplyList.getResult();
						
						if (postList != null && postList.size() > 0)
						{
							// Load-more is switched on only once a non-empty first page exists to
							// anchor on.
							replyLV.setMore(true);

							adapter = new PostsReplyListAdapter(ThreadInfoActivity.this, activityId, postList);					
							replyLV.mListView.setAdapter(adapter); // 设置回复内容列表
						}
					}
					replyLV.onRefreshComplete();
			}
			catch (JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				replyLV.onRefreshComplete();
			}
		}
	};

	// 用来获取话题的标题和body
	AsyncNet.AsyncNetCallback callBack_threadInfo = new AsyncNet.AsyncNetCallback()
	{	
		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{
				Gson gson = new Gson();
				// The field is replaced only by a response whose status is true and which carries a
				// result. Every later request reads threadInfo.getResult().
				ThreadInfo tInfo = gson.fromJson(succStr, ThreadInfo.class);
				if (tInfo != null && tInfo.isStatus())
				{
					Threads threads = tInfo.getResult();
					
					if (threads != null)
					{
						threadInfo = tInfo;
						// Rebuilds the header from the new Threads object, which refreshes the
						// counts after a reply or the refresh button.
						initView(threads);
					}
				}
			}
			catch (JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Order matters: initial() looks up views in this layout, and initWidgetActions() uses
		// backImg and replyLV found by initial().
		setContentView(R.layout.thread_info);
		initial();
		initWidgetActions();
	}

	private void initial()
	{
		// Inflated without a parent because ListView.addHeaderView attaches it later.
		headView = LayoutInflater.from(this).inflate(R.layout.detail_content_header, null);

		title_text = (TextView) headView.findViewById(R.id.title_text);
		detailContentLayout = (LinearLayout) headView.findViewById(R.id.detail_info_layout);

		replyLV = (RefreshLV) findViewById(R.id.reply_list_lv);

		backImg = (ImageView) findViewById(R.id.iv_back_head);
		headTitleText = (TextView) findViewById(R.id.tv_head_title);
		creatorIcon = (NetImageView) headView.findViewById(R.id.userIcon_img);
		userNameText = (TextView) headView.findViewById(R.id.userName_tv);
		dateCreatedText = (TextView) headView.findViewById(R.id.createDate_tv);
		totalViewRadio = (RadioButton) headView.findViewById(R.id.browseCount_rb);
		totalReplyRadio = (RadioButton) headView.findViewById(R.id.commentCount_rb);
		kudiosRadio = (RadioButton) headView.findViewById(R.id.kudios_rb);
		replyBtn = (Button)findViewById(R.id.reply_btn);
		replyBtn.setOnClickListener(this);
		addKudiosBtn = (Button)findViewById(R.id.addkudios_btn);
		addKudiosBtn.setOnClickListener(this);
		TopicDetail_RefreshBtn_Title = (Button)findViewById(R.id.TopicDetail_RefreshBtn_Title);
		TopicDetail_RefreshBtn_Title.setOnClickListener(this);

		// The extras are read without a null check, so callers must always start this activity
		// with a bundle. The title prefers Announce, then Suggest, then the localized default.
		bundle = getIntent().getExtras();
		String announceTitle = bundle.getString("Announce");
		String suggestTitle = bundle.getString("Suggest");

		if (announceTitle != null && !"".equals(announceTitle))
		{
			headTitleText.setText(announceTitle);
		}
		else if (suggestTitle != null && !"".equals(suggestTitle))
		{
			headTitleText.setText(suggestTitle);
		}
		else
		{
			headTitleText.setText(LanguageContent.getText("Forum_ThreadDetailLabel"));		// 论坛详情
		}

		// Only this path sets threadInfo before any user action. Without a myThreadInfo extra,
		// nothing is rendered or requested.
		if (bundle.getSerializable("myThreadInfo") != null)
		{
			threadInfo = (ThreadInfo) bundle.getSerializable("myThreadInfo");
			// A thread that failed on the caller's side is reported with its error message mapped
			// through FindString, and the screen closes.
			if (!threadInfo.isStatus())
			{
				ShowToastCenterUtil.showToast(ThreadInfoActivity.this, FindString.getInstance(this).getString(threadInfo.getErrorMessage()));
				finish();
			}
			else
			{
				initView(threadInfo.getResult());
				// initView has just bound an empty postList and adapter. This request then
				// replaces them with the first page of replies.
				HttpRequestUtilMethod.getReplyList(true, 2, ThreadInfoActivity.this, threadInfo.getResult(), callback_replylist);				
			}
		}
	}

	private void initWidgetActions()
	{
		backImg.setOnClickListener(this);
		replyLV.setRefreshListioner(new RefreshLV.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Same anchor rule as the title refresh button and onActivityResult: newer replies
				// after the first item, or a full reload when nothing is listed yet.
				if (postList != null && postList.size() > 0)
				{
					PostsModel postModel = postList.get(0);
					HttpRequestUtilMethod.getNewReplyContent(true, 2, ThreadInfoActivity.this, threadInfo.getResult(), postModel, callback_newReply);
				}
				else
				{
					HttpRequestUtilMethod.getReplyList(false, 2, ThreadInfoActivity.this, threadInfo.getResult(), callback_replylist);	
				}
			}
			@Override
			public void onLoadMore()
			{
				loadMore(); // 获取更多回复内容
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 matches the ReplyActivity launch in onClick, and -1 is
		// Activity.RESULT_OK. After a successful reply, both the thread header (for its counts)
		// and the replies are reloaded.
		if (1 == requestCode && -1 == resultCode)
		{
			HttpRequestUtilMethod.getBoardInfo(false, 2, ThreadInfoActivity.this, threadInfo.getResult().getThreadId(), callBack_threadInfo);
			
			if (postList != null && postList.size() > 0)
			{
				PostsModel postModel = postList.get(0);
				HttpRequestUtilMethod.getNewReplyContent(false, 2, ThreadInfoActivity.this, threadInfo.getResult(), postModel, callback_newReply);
			}
			else
			{
				HttpRequestUtilMethod.getReplyList(false, 2, ThreadInfoActivity.this, threadInfo.getResult(), callback_replylist);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		int itemId = v.getId();
		switch (itemId)
		{
		case R.id.iv_back_head:
			finish();
			break;
			
		case R.id.reply_btn:				//回复按钮
			intent = new Intent();
			bundle = new Bundle();
			// ReplyActivity gets the thread id and Reply_Type 2; the result comes back through
			// onActivityResult with request code 1.
			bundle.putString("MyThreadId",threadInfo.getResult().getThreadId());
			String replyTitle = LanguageContent.getText("TopicComment_CommentTextView_Tip");
			bundle.putString("replyTitle", replyTitle);
			bundle.putInt("Reply_Type", 2);  // 回复某一个话题
			intent.putExtras(bundle);
			intent.setClass(this, ReplyActivity.class);
			startActivityForResult(intent, 1);
			break; 
			
		case R.id.TopicDetail_RefreshBtn_Title:		//刷新按钮
			if (postList != null && postList.size() > 0)
			{
				PostsModel postModel = postList.get(0);
				HttpRequestUtilMethod.getNewReplyContent(true, 2, ThreadInfoActivity.this, threadInfo.getResult(), postModel, callback_newReply);
			}
			else
			{
				HttpRequestUtilMethod.getReplyList(true, 2, ThreadInfoActivity.this, threadInfo.getResult(), callback_replylist);
			}
			// Runs on every refresh tap, after the reply request, so the counts in the header are
			// reloaded too.
			HttpRequestUtilMethod.getBoardInfo(true, 2, ThreadInfoActivity.this, threadInfo.getResult().getThreadId(), callBack_threadInfo);
			break; 
		case R.id.addkudios_btn: //加kudios
			addKudios();
			break;
		default:
			break;
		}
	}
	
	void addKudios()
	{
		String threadId = threadInfo.getResult().getThreadId();
		// The response only updates the kudos display; threadInfo and kudios are left unchanged.
		HttpRequestUtilMethod.addKudios(ThreadInfoActivity.this, 7, threadId, callBack_Kudios);
	}

	// 加载更多
	public void loadMore()
	{
		if (postList != null && postList.size() > 0)
		{
			// The last item is the anchor for older replies. With nothing listed, no request is
			// sent and the list's load-more state is left as it is.
			int lastIndex = postList.size() - 1;
			PostsModel pModel = postList.get(lastIndex);
			HttpRequestUtilMethod.getMoreReplyContent(2, ThreadInfoActivity.this, threadInfo.getResult(), pModel, callback_Morereply);
		}
	}

	void initView(Threads thread)
	{
		// 删除detail_info_layout中的旧的子view，从头开始刷新
		if (detailContentLayout != null && detailContentLayout.getChildCount() > 0)
		{
			// initView runs again after each board-info response; without this, the body text and
			// images would be appended a second time.
			detailContentLayout.removeAllViews();
		}

		List<ThreadBody> bodys = thread.getBody(); // 话题正文
		String imgUrl = thread.getImageSrc();		// 创建者头像
		subjectStr = thread.getSubject();				// 获取View标题

		// A missing avatar URL falls back to a bundled default drawable instead of a network load.
		if (imgUrl != null)
			creatorIcon.loadImage(imgUrl, activityId, dip150, dip150);
		else
			creatorIcon.setBackgroundResource(R.drawable.imag_default02_android);

		String userName = thread.getUserName(); // 创建者
		if (userName != null)
		{
			// The shown name is derived from both the real name and the user name. When the user
			// name is null, the label falls back to the localized thread-detail text.
			userName = UtilsMethods.getUNametoDisplay(thread.getRealName(), userName);
			userNameText.setText(userName);
		}
		else
		{
			String nameStr = LanguageContent.getText("Forum_ThreadDetailLabel");
			userNameText.setText(nameStr);			// 论坛详情
		}

		if (subjectStr != null && !"".equals(subjectStr))
		{
			title_text.setText(subjectStr);
		}
		else
		{
			title_text.setText(LanguageContent.getText("Reply_SubjectLabel"));			// 回复标题
		}
		String creatdDate = thread.getDateCreated();		//创建时间
		if (creatdDate != null)
		{
			dateCreatedText.setText(creatdDate);

		}
		// A negative count leaves the previous text in place instead of showing it.
		if (thread.getTotalView() >= 0)
		{
			totalViewRadio.setText(thread.getTotalView() + "");		//帖子被浏览次数
		}
		if (thread.getTotalReply() >= 0)
		{
			totalReplyRadio.setText(thread.getTotalReply() + "");
		}
		// Stored before the range check, so callBack_Kudios uses this value even when it is
		// negative and was not displayed.
		kudios = thread.getKudos();
		if (thread.getKudos() >= 0)
		{
			kudiosRadio.setText(kudios+ "");
		}

			// getBody() must not be null. Each body entry can add a text view, an image, or both,
			// in that order, so text and pictures interleave as in the thread.
			for (int i = 0; i < bodys.size(); i++)
			{
				ThreadBody threadBody = bodys.get(i);
				String bodyContent = threadBody.getText();
				
				if (!"".equals(bodyContent) && bodyContent != null)
				{
					TextView tvBodyContent = new TextView(this);

					tvBodyContent.setTextSize(16); // 设置文本大小
					tvBodyContent.setLineSpacing(3f, 1.0f);
					tvBodyContent.setTextColor(getResources().getColor(R.color.text_communityfromtoolbox_rt)); // 设置文本颜色
					tvBodyContent.setText(bodyContent); // 设置每条话题正文内容

					detailContentLayout.addView(tvBodyContent);
				}
				String urlSmallPic = threadBody.getSrc_Small(); // 获取图片url
				// Final so the anonymous click listener below can capture it. A tap on the small
				// image opens the large one full screen.
				final String bigPicUrl = threadBody.getSrc_Big();
				if (urlSmallPic != null)
				{
					final NetImageView nivSmallPic = new NetImageView(this); // 设置随帖发送图片
					nivSmallPic.loadImage(urlSmallPic, activityId, dip180, dip180);
					detailContentLayout.addView(nivSmallPic);
					
					if (bigPicUrl != null)
					{
						nivSmallPic.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								UtilsMethods.addFullScreenPopupWithUrl(ThreadInfoActivity.this, bigPicUrl, activityId);
							}
						});
					}
				
				}

			} // end for

			// When this block runs, it also resets postList to a new empty list bound to a fresh
			// adapter. Replies shown before disappear until callback_replylist fills the list
			// again.
			if (headView != null && replyLV.mListView.getHeaderViewsCount() < 2)
			{
				replyLV.mListView.addHeaderView(headView);
				postList = new ArrayList<PostsModel>();
				adapter = new PostsReplyListAdapter(ThreadInfoActivity.this, activityId, postList);
				replyLV.mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				replyLV.onRefreshComplete();
			}
			
	}

	@Override
	protected void doRefreshView()
	{
		// Repeats the onCreate setup against the same intent extras, so the views, header and
		// title are rebuilt and the reply list is requested again.
		setContentView(R.layout.thread_info);
		
		initial();
		initWidgetActions();
	}
}
