/*
 * Shows one topic's detail screen: a header view with the post's title, author, date, counters and
 * body text and images sits above a pull-to-refresh list of replies. The topic comes serialized in
 * the launching intent's extras; initial() renders it through initView and then asks for the first
 * page of replies. Pull-to-refresh and the title refresh button put replies fetched relative to
 * the first cached comment at the head of the list, and load-more appends replies fetched relative
 * to the last one. Both share the comments list and its adapter. The reply, poll and kudos buttons
 * send requests whose callbacks parse JSON with Gson and then update the views or show a toast.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.CommentListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.Comment;
import cn.com.alvatix.model.CommentInfo;
import cn.com.alvatix.model.Poll;
import cn.com.alvatix.model.PollInfo;
import cn.com.alvatix.model.Topic;
import cn.com.alvatix.model.TopicBody;
import cn.com.alvatix.model.TopicInfo;
import cn.com.alvatix.model.TopicListItem;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet.AsyncNetCallback;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;
import cn.com.alvatix.view.RefreshLV;
import cn.com.alvatix.view.RefreshLV.OnRefreshListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情页面：展示帖子内容及跟帖列表
 */
public class TopicInfoActivity extends SocialBaseActivity implements
		OnClickListener, Constances {

	/***创建日期展示控件**/
	public TextView creatededate;
	/***用户名展示控件**/
	public TextView usernameText;
	/***
	 * 用户头像展示控件
	 */
	public NetImageView userheadpic;
	/**
	 * 用户行为标志
	 */
	public int userType;
	/** 网络请求实体对象 **/
	private TopicListItem topicListItem;
	/**
	 * 网络答案实体对象
	 */
	public TopicInfo topicInfo;

	/**
	 * 附加参数帮助类
	 */
	public Bundle bundle;

	/**
	 * 话题的标题
	 */
	String topicSubject;
	/**
	 * 赞
	 */
	public RadioButton kudos;
	/** 赞的个数* */
	private int kdos;
	/** 浏览次数 **/
	public RadioButton browsecount;
	/**
	 * 回复个数
	 */
	public RadioButton replycount;
	/** 回复按钮 **/
	private Button reply_btn;
	/**
	 * title
	 */
	public TextView title;
	/**
	 * 本地存储的统一信息
	 */
	private UnifiedStoreModel model;
	/**
	 * 用户的基本信息
	 */
	private UserFullInfo base;
	/**
	 * 投票入口图标
	 */
	public ImageView haspoll;
	/**
	 * 意图
	 */
	public Intent intent;
	/**
	 * 返回键
	 */
	public ImageView back_head;
	/** 刷新按钮 **/
	private Button TopicDetail_RefreshBtn_Title;
	/** 帖子标题 **/
	public TextView topicTitleText;
	/** 设置控件之间的间距 **/
	LinearLayout.LayoutParams lp;
	/** 加分按钮 **/
	private Button pluspoint;
	/** 跟贴回复列表 **/
	private RefreshLV replyLV;
	/** 跟帖列表 **/
	private List<Comment> comments;
	/** 跟帖回复列表数据适配器 **/
	private CommentListAdapter adapter;

	/** 顶层页面布局 **/
	public RelativeLayout ll_topicInfo;
	/** 详情的头部信息，包括帖子主楼名，主内容，发帖人和发帖时间等 **/
	View headView;
	/** 详情的主体内容 **/
	public LinearLayout ll_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initial() does all of the setup so that doRefreshView can call it again and rebuild the
		// whole screen from the intent extras.
		initial();
	}

	private void initial() {
		// The root layout becomes the content view, and every view other than the header is looked
		// up inside it.
		ll_topicInfo = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.topicinfo, null);
		setContentView(ll_topicInfo);
		// One shared params object, centred, with a bottom margin computed by UtilsMethods.px2dip
		// from 5, is given to every small body picture built in initView.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.bottomMargin = UtilsMethods.px2dip(this, 5);
		// The header is inflated on its own, not inside the content view; initView later attaches
		// it to the reply list as a list header view.
		headView = LayoutInflater.from(this).inflate(
				R.layout.detail_content_header, null);
		topicTitleText = (TextView) headView.findViewById(R.id.title_text);
		ll_body = (LinearLayout) headView.findViewById(R.id.detail_info_layout);

		replyLV = (RefreshLV) ll_topicInfo.findViewById(R.id.reply_list_lv);

		// When no unified info is stored, base stays null and the kudos callback then leaves the
		// displayed count unchanged.
		model = SharedPreferencesUtil.getUnifyInfo(this);
		if (model != null) {
			base = model.getUserFullInfo();
		}
		back_head = (ImageView) ll_topicInfo
				.findViewById(R.id.iv_topicinfoactivity_back_head);
		back_head.setOnClickListener(this);
		title = (TextView) ll_topicInfo
				.findViewById(R.id.tv_head_topicinfoactivity_title);
		title.setText(LanguageContent.getText("Topic_DetailTitle"));
		userheadpic = (NetImageView) headView.findViewById(R.id.userIcon_img);
		usernameText = (TextView) headView.findViewById(R.id.userName_tv);
		creatededate = (TextView) headView.findViewById(R.id.createDate_tv);
		browsecount = (RadioButton) headView.findViewById(R.id.browseCount_rb);
		replycount = (RadioButton) headView.findViewById(R.id.commentCount_rb);
		kudos = (RadioButton) headView.findViewById(R.id.kudios_rb);
		pluspoint = (Button) ll_topicInfo.findViewById(R.id.addkudios_btn);
		pluspoint.setOnClickListener(this);
		// This lookup goes through the activity rather than ll_topicInfo, which works only because
		// setContentView has already run.
		TopicDetail_RefreshBtn_Title = (Button) findViewById(R.id.TopicDetail_RefreshBtn_Title);
		TopicDetail_RefreshBtn_Title.setOnClickListener(this);

		haspoll = (ImageView) ll_topicInfo
				.findViewById(R.id.iv_head_topicinfo_poll);
		haspoll.setOnClickListener(this);
		reply_btn = (Button) ll_topicInfo.findViewById(R.id.reply_btn);
		reply_btn.setOnClickListener(this);
		// The activity must be started with extras: bundle is dereferenced at once with no null
		// check.
		bundle = this.getIntent().getExtras();
		if (bundle.getSerializable("topicListItem") != null) {
			topicListItem = (TopicListItem) bundle
					.getSerializable("topicListItem");
		}
		// The page is rendered and replies are requested only when a TopicInfo with a true status
		// was passed; otherwise topicInfo stays null or unrendered.
		if (bundle.getSerializable("myTopicInfo") != null) {
			topicInfo = (TopicInfo) bundle.getSerializable("myTopicInfo");
			if (topicInfo != null && topicInfo.isStatus()) {
				initView(topicInfo.getResult());
				HttpRequestUtilMethod.getReplyList(true,
						3,
						this, topicInfo.getResult(), callBack_topicReply);
			}
		}

		// On pull-down, a non-empty list sends only an incremental request anchored on the first
		// comment, which the callback prepends. An empty list reloads the full reply list instead.
		replyLV.setRefreshListioner(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (comments != null && comments.size() > 0) {
					Comment comment = comments.get(0);
					HttpRequestUtilMethod
							.getNewReplyContent(
									true,
									3,
									TopicInfoActivity.this,
									topicInfo.getResult(), comment,
									callback_newReplyContent);
				} else {
					HttpRequestUtilMethod
							.getReplyList(
									false,
									3,
									TopicInfoActivity.this,
									topicInfo.getResult(), callBack_topicReply);
				}
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});

	}

	/**
	 * Replaces the comment list with the parsed result and builds a new adapter around it. An
	 * empty or failed result keeps the old list and adapter. The refresh indicator is closed both
	 * on success and on a JSON parse error.
	 */
	AsyncNetCallback callBack_topicReply = new AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				CommentInfo commentInfo = gson.fromJson(succStr,
						CommentInfo.class);
				if (commentInfo != null && commentInfo.isStatus()) {
					comments = commentInfo.getResult();
					if (comments != null && comments.size() > 0) {
						// Enables load-more only once at least one reply exists, because loadMore
						// needs a last comment to anchor on.
						replyLV.setMore(true);
						adapter = new CommentListAdapter(TopicInfoActivity.this,
								activityId, comments);
						replyLV.mListView.setAdapter(adapter);
					}
				}
				replyLV.onRefreshComplete();
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
				replyLV.onRefreshComplete();
			}
		}
	};
	/**
	 * topicInfo is replaced only when the response has a true status and a non-null topic, so a
	 * bad reload keeps the previous topic for later clicks. The header is then redrawn through
	 * initView.
	 */
	AsyncNetCallback callback_topicInfo = new AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				TopicInfo newTopicInfo = gson.fromJson(succStr, TopicInfo.class);
				if (newTopicInfo != null && newTopicInfo.isStatus()) {
					Topic topic = newTopicInfo.getResult();
					if (topic != null) {
						topicInfo = newTopicInfo;
						initView(topic);
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	/**
	 * Sends no request when no comments are cached, because the request is anchored on the last
	 * comment in the list.
	 */
	private void loadMore() {
		if (comments != null && comments.size() > 0) {
			int lastIndex = comments.size() - 1;
			Comment comment = comments.get(lastIndex);
			HttpRequestUtilMethod.getMoreReplyContent(
					3, this,
					topicInfo.getResult(), comment, callback_moreReplyContent);
		}
	}

	/**
	 * Appends older replies at the tail of the list. An empty result shows the Info_Msg1 toast
	 * instead. The load-more indicator is closed on success and on connection failure.
	 */
	AsyncNetCallback callback_moreReplyContent = new AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				CommentInfo commentInfo = gson.fromJson(succStr,
						CommentInfo.class);
				List<Comment> listCommentOld = commentInfo != null ? commentInfo.getResult() : null;
				if (commentInfo != null && listCommentOld != null
						&& listCommentOld.size() > 0) {
					// The adapter wraps this same list object, so mutating it and notifying the
					// adapter is enough without building a new adapter.
					comments.addAll(listCommentOld);
					adapter.notifyDataSetChanged();
				} else {
					ShowToastCenterUtil.showToast(getApplicationContext(),
							LanguageContent.getText("Info_Msg1"));
				}
				replyLV.onLoadMoreComplete(TopicInfoActivity.this);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}

		}

		@Override
		public void onConnectFail(String failStr) {
			replyLV.onLoadMoreComplete(TopicInfoActivity.this);
		}
	};

	/**
	 * Inserts the fetched replies at the head, keeping their order. For example, a list [A, B]
	 * with a result [X, Y] becomes [X, Y, A, B].
	 */
	AsyncNetCallback callback_newReplyContent = new AsyncNetCallback() {
		@Override
		public void onConnectFail(String failStr) {
			replyLV.onRefreshComplete();
		};

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				CommentInfo commentInfo = gson.fromJson(succStr,
						CommentInfo.class);
				List<Comment> listCommentNew = commentInfo != null ? commentInfo.getResult() : null;
				if (commentInfo != null && listCommentNew != null
						&& listCommentNew.size() > 0) {
					// Depends on comments and adapter already existing, which holds because this
					// callback is only requested when comments is non-empty.
					comments.addAll(0, listCommentNew);
					adapter.notifyDataSetChanged();
				}
				replyLV.onRefreshComplete();
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
				replyLV.onRefreshComplete();
			}

		}
	};

	/***
	 * 处理页面上各按钮的点击
	 * 
	 */
	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_topicinfoactivity_back_head:

			finish();

			break;
		case R.id.iv_head_topicinfo_poll:
			HasQuickPoll();
			break;
		case R.id.reply_btn:
			// Replying needs the list item from the extras. The request code 1 is the one
			// onActivityResult checks for.
			if (topicListItem != null) {
				Intent intent = new Intent(TopicInfoActivity.this,
						ReplyActivity.class);

				Bundle bundle = new Bundle();
				bundle.putInt("Reply_Type", 3);
				bundle.putString("replyTitle",
						LanguageContent.getText("TopicComment_CommentTextView_Tip"));
				bundle.putSerializable("topicListItem", topicListItem);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.TopicDetail_RefreshBtn_Title:
			// 刷新
			if (comments != null && comments.size() > 0) {
				Comment comment = comments.get(0);
				HttpRequestUtilMethod
						.getNewReplyContent(
								true,
								3,
								this, topicInfo.getResult(), comment,
								callback_newReplyContent);
			} else {
				HttpRequestUtilMethod
						.getReplyList(
								true,
								3,
								this, topicInfo.getResult(), callBack_topicReply);
			}
			HttpRequestUtilMethod.getBoardInfo(true, 3,
					this, topicInfo.getResult().getTopicId(), callback_topicInfo);
			break;
		case R.id.addkudios_btn:// 加分动作
			// The topic id always comes from the current topicInfo, which may have been replaced
			// by a reload.
			String tempTopicId = topicInfo.getResult().getTopicId();
			HttpRequestUtilMethod.addKudios(this, 1, tempTopicId, callback_addKudios);
			
			break;

		default:
			break;
		}

	}

	/**
	 * On a false status, the server's error message is used as a key in findResource and the
	 * looked-up string is shown. On success, the shown count becomes kdos plus the user's
	 * KudosWeight when that weight is positive: kdos 10 with weight 2 shows 12. kdos itself is not
	 * increased, so a second success still shows 12.
	 */
	AsyncNetCallback callback_addKudios = new AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr,
						BasicBackInfo.class);
				if (!basicBackInfo.isStatus()) {
					String ErrorMessage = basicBackInfo.getErrorMessage();
					ErrorMessage = findResource.getString(ErrorMessage);

					ShowToastCenterUtil.showToast(getApplicationContext(),
							ErrorMessage);
				} else {
					ShowToastCenterUtil.showToast(getApplicationContext(),
							LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					if (base != null) {
						int kudioweight = base.KudosWeight;
						if (kudioweight > 0) {
							kudos.setText("" + (kdos + kudioweight));
						}
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles only the reply screen's result; -1 is Activity.RESULT_OK.
		if (1 == requestCode) {
			if (-1 == resultCode) {
				// Rebinds a new adapter to the current comments and closes any pending refresh
				// before fetching the new reply and the updated topic, in the same way as the
				// refresh button.
				adapter = new CommentListAdapter(TopicInfoActivity.this,
						activityId, comments);
				replyLV.mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// 回复成功
				// 刷新数据
				replyLV.onRefreshComplete();

				if (comments != null && comments.size() > 0) {
					Comment comment = comments.get(0);
					HttpRequestUtilMethod
							.getNewReplyContent(
									false,
									3,
									this, topicInfo.getResult(), comment,
									callback_newReplyContent);
				} else {
					HttpRequestUtilMethod
							.getReplyList(
									false,
									3,
									this, topicInfo.getResult(), callBack_topicReply);
				}
				HttpRequestUtilMethod.getBoardInfo(false,
						3, this, topicInfo.getResult()
								.getTopicId(), callback_topicInfo);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Carries the topic id to the AsyncNetCallback constructor; the inherited args value is passed
	 * on under key "t". Poll type 1 opens SingleChoiceActivity and type 2 opens
	 * MultiChoiceActivity; any other type does nothing. Both branches overwrite the activity's
	 * intent and bundle fields.
	 */
	class CallBack_doPoll extends AsyncNetCallback {

		CallBack_doPoll(String topicId) {
			super(topicId);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				PollInfo pollInfo = gson.fromJson(succStr, PollInfo.class);
				if (pollInfo != null) {
					if (pollInfo.isStatus()) {
						Poll poll = pollInfo.getResult();
						if (poll != null) {
							intent = new Intent();
							bundle = new Bundle();
							bundle.putString("t", args);
							bundle.putSerializable("myPollInfo", pollInfo);

							int pollType = poll.getPollType();
							if (pollType == 1) {
								intent.setClass(TopicInfoActivity.this,
										SingleChoiceActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (pollType == 2) {
								intent.setClass(TopicInfoActivity.this,
										MultiChoiceActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} else {
							ShowToastCenterUtil.showToast(
									getApplicationContext(),
									LanguageContent.getText("Poll_Msg2"));
						}
					} else {
						// A false status with a null error message gives no feedback at all; a
						// non-null message is looked up through findResource before it is shown.
						String erro = pollInfo.getErrorMessage();
						if (erro != null) {
							erro = findResource.getString(erro);
							ShowToastCenterUtil.showToast(
									getApplicationContext(), erro);
						}
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * The poll request uses the current topic's id, and the same id is handed to the callback for
	 * the screen it opens.
	 */
	private void HasQuickPoll() {
		final String topicId = topicInfo.getResult().getTopicId();
		HttpRequestUtilMethod.doPoll(this, topicId, new CallBack_doPoll(topicId));
	}

	/**
	 * Redraws the header from a Topic and can run more than once: at start-up and after each topic
	 * reload. Body views are cleared first so that rendering again does not duplicate content.
	 */
	void initView(Topic topic) {
		if (ll_body != null && ll_body.getChildCount() > 0) {
			ll_body.removeAllViews();
		}
		final List<TopicBody> bodys = topic.getBody();

		// The poll icon is only ever made visible here and never hidden again, so it stays visible
		// after a reload that reports no poll.
		if (topic.getHasQuickPoll() == 1) {
			haspoll.setVisibility(View.VISIBLE);
		}

		String imgUrl = topic.getImageSrc();
		if (imgUrl != null) {
			userheadpic.loadImage(imgUrl, activityId, dip150, dip150);
		}
		String userName = topic.getUserName();
		topicSubject = topic.getSubject();
		// With an empty or missing subject, the user name field shows the subject placeholder
		// label instead of the author's name.
		if (topicSubject == null || "".equals(topicSubject)) {

			usernameText.setText(LanguageContent.getText("Reply_SubjectLabel"));

		} else {
			if (userName != null) {
				userName = UtilsMethods.getUNametoDisplay(topic.getRealName(), userName);
				usernameText.setText(userName);
			}

		}
		if (topicSubject != null && !"".equals(topicSubject)) {

			topicTitleText.setText(topicSubject);
		} else {
			topicTitleText.setText(LanguageContent.getText("Reply_SubjectLabel"));
		}
		String creatdDate = topic.getDateCreated();
		if (creatdDate != null) {
			creatededate.setText(creatdDate);
		}

		// Each counter is written only when it is non-negative; a negative value leaves the
		// previous text in place.
		int totalView = topic.getTotalView();
		if (totalView >= 0) {
			browsecount.setText("" + totalView);
		}
		int totalReply = topic.getTotalReply();
		if (totalReply >= 0) {
			replycount.setText("" + totalReply);
		}

		kdos = topic.getKudos();
		if (kdos >= 0) {
			kudos.setText("" + kdos);
		}

		// bodys must be non-null. Each body part adds a text view when it has non-empty text, and
		// then a small picture when it has a small-image URL.
		for (int i = 0; i < bodys.size(); i++) {
			TopicBody topicBody = bodys.get(i);
			String bodyContent = topicBody.getText();
			if (bodyContent != null && !"".equals(bodyContent)) {
				TextView tvBodyContent = new TextView(this);
				tvBodyContent.setTextSize(16.0f);
				tvBodyContent.setLineSpacing(3, 1.0f);

				tvBodyContent.setTextColor(getResources().getColor(
						R.color.text_communityfromtoolbox_rt));
				tvBodyContent.setText(bodyContent);
				ll_body.addView(tvBodyContent);
			}

			final String urlSmallPic = topicBody.getSrc_Small();
			final String bigPicUrl = topicBody.getSrc_Big();
			if (urlSmallPic != null) {
				// The image view is built from the application context and sized with the shared
				// centred params.
				NetImageView nivSmallPic = new NetImageView(
						getApplicationContext());
				nivSmallPic.setLayoutParams(lp);
				nivSmallPic.loadImage(urlSmallPic, activityId, dip180, dip180);
				ll_body.addView(nivSmallPic);
				// Only pictures that have a big-image URL become clickable; a click opens that URL
				// in a full-screen popup.
				if (bigPicUrl != null) {
					nivSmallPic.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UtilsMethods.addFullScreenPopupWithUrl(
									TopicInfoActivity.this, bigPicUrl,
									activityId);
						}
					});
				}
			}

		}
		if (headView != null) {
			// The header and a new empty comment list are installed only while the list has fewer
			// than two header views. When this branch runs, it discards any comments loaded before
			// it.
			if (replyLV.mListView.getHeaderViewsCount() < 2) {
				replyLV.mListView.addHeaderView(headView);
				comments = new ArrayList<Comment>();
				adapter = new CommentListAdapter(this, activityId, comments);
				replyLV.mListView.setAdapter(adapter);

				adapter.notifyDataSetChanged();
				replyLV.onRefreshComplete();// 手动刷新完成
			}
		}
	}

	/**
	 * Refresh requests coming from the base class rerun the full initial() setup: the layout is
	 * inflated again, the extras are parsed again and replies are requested again.
	 */
	@Override
	protected void doRefreshView() {
		initView_refresh();
	}

	private void initView_refresh() {
		initial();
	}

}
