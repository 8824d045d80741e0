/*
 * Builds the toolbox hub screen, a two-column grid of tiles made from the static `toolBoxInfo` and
 * `categoryInfo` and from the `UnifiedStoreModel` kept in shared preferences. `initial()` lists
 * the reward, every category and the suggestion in that order, then places them into the left and
 * right columns by turns. Each tile tap sends a request through `HttpRequestUtilMethod` with an
 * inner callback, which parses the JSON reply with Gson and opens the next activity with the
 * result as an extra. The callbacks share the `intent`, `bundle`, `coCreationId` and
 * `contestTitleStr` fields. The static fields must be set before the activity is created or
 * resumed, because `onResume` rebuilds the whole view from them.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.login.UploadOrUpdateDeviceInfoThread;
import cn.com.alvatix.activity.service.JpushReceiver;
import cn.com.alvatix.activity.setting.CheckUpdate;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Announcement;
import cn.com.alvatix.model.BoardListInfo;
import cn.com.alvatix.model.Category;
import cn.com.alvatix.model.CategoryInfo;
import cn.com.alvatix.model.ContestDataListModel;
import cn.com.alvatix.model.ContestListInfo;
import cn.com.alvatix.model.ContestListItem;
import cn.com.alvatix.model.HomeWorksInfo;
import cn.com.alvatix.model.Project;
import cn.com.alvatix.model.ProjectInfo;
import cn.com.alvatix.model.Reward;
import cn.com.alvatix.model.Section;
import cn.com.alvatix.model.SectionInfo;
import cn.com.alvatix.model.Suggestion;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.model.ToolBoxInfo;
import cn.com.alvatix.model.ToolBoxResult;
import cn.com.alvatix.model.TopicsListInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.survey.NewSurveyListManager;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ViewUtil;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommunityFromToolBoxActivity extends SocialBaseActivity implements
		OnClickListener, Constances {
	/**
	 * Bundle key under which `CallBack_Categorys` passes the parsed `CategoryInfo` to
	 * `NestedCategoryActivity`.
	 */
	public static final String MyNestedCategory = "myNestedCategory";
	/**
	 * Static handoff slot: a caller can place a model here before starting the activity.
	 * `onCreate` and `onResume` save it to preferences if it is available and then clear it.
	 * `onResume` then refills it with the stored copy.
	 */
	public static UnifiedStoreModel unifyModel;
	/**
	 * Static source of the announcement, reward, suggestion and welcome video; `initial()` and
	 * `onCreate` read it but never set it.
	 */
	public static ToolBoxInfo toolBoxInfo;
	/**
	 * Creation timestamp passed to every `loadImage` call, so all tile images of this screen
	 * instance carry the same id.
	 */
	private long activityId;

	private UploadOrUpdateDeviceInfoThread deviceInfoThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set once per instance, before `onResume` builds any tile that uses it.
		activityId = System.currentTimeMillis();

		// 首先保存传递过来的UnifiedStoreModel
		if (unifyModel != null && unifyModel.isAvailable()) {
			// Saving first and clearing afterwards means that, when `onResume` runs, this
			// handed-in model has already been persisted and is not saved a second time from the
			// static slot.
			SharedPreferencesUtil.saveUnifyInfo(this, unifyModel);
			unifyModel = null;
		}

		// The `true` argument is passed through to `CheckUpdate` as given; the check is started on
		// every creation of the hub.
		new CheckUpdate(this, true).start();

		// 欢迎视频: the toolbox's welcome video plays once, when the hub is created.
		ToolBoxResult toolBox = toolBoxInfo != null ? toolBoxInfo.getResult() : null;
		// The video starts only when a result exists and its URL is neither null nor empty;
		// otherwise no extra screen opens.
		if (toolBox != null && toolBox.getWelcomeVideo() != null && !"".equals(toolBox.getWelcomeVideo())) {
			startActivity(new Intent(this, WelcomeVideoActivity.class).putExtra("welcomeVideo", toolBox.getWelcomeVideo()));
		}

		// Read back from preferences rather than from `unifyModel`, because the static slot was
		// cleared just above.
		UnifiedStoreModel model = SharedPreferencesUtil
				.getUnifyInfo(CommunityFromToolBoxActivity.this);

		// The upload thread is created only when a stored user profile exists. Without one, no
		// device info is sent on this creation.
		if (deviceInfoThread == null && model != null
				&& model.userFullInfo != null) {
			deviceInfoThread = new UploadOrUpdateDeviceInfoThread(this,
					model.userFullInfo);
			deviceInfoThread.start();
		} else if (deviceInfoThread != null && !deviceInfoThread.isUploading()) {
			deviceInfoThread.start();
		}

	}

	@Override
	protected void onResume() {
		// 首先保存传递过来的UnifiedStoreModel
		if (unifyModel != null && unifyModel.isAvailable()) {
			SharedPreferencesUtil.saveUnifyInfo(this, unifyModel);
			unifyModel = null;
		}

		// After this line `unifyModel` holds the stored model (or null). On the next resume it is
		// saved again if `isAvailable()` reports true.
		unifyModel = SharedPreferencesUtil.getUnifyInfo(this);

		JpushReceiver.initAndStartJpush(ApplicationContextManager.appContext);
		// `initial()` inflates a fresh layout and calls `setContentView` each time. Every resume
		// therefore rebuilds all tiles from the current static data.
		initial();
		// The survey list is fetched with a null second argument on every resume, after the view
		// has been rebuilt.
		NewSurveyListManager.getInstance().getSurveyList(this, null);
		super.onResume();
	}



	/**
	 * Static list of categories; each entry becomes one tile when its type is one of the six
	 * handled strings.
	 */
	public static CategoryInfo categoryInfo;
	public Announcement announce;
	public ImageView iv_back;
	public Intent intent;
	public Bundle bundle;
	public View view;
	public LayoutInflater inflater;
	public Button rewardBtn1, pollBtn;
	public Suggestion suggestion;
	public Reward reward;
	public SectionInfo sectionInfo;
	/**
	 * `p` receives the project id and `domainUrl` the stored domain, both filled from preferences
	 * in `initial()`.
	 */
	public String p, domainUrl;
	/**
	 * `u` and `eu` receive the user's passport id and its encrypted form from the stored user
	 * info. They keep their old values when no user info is stored.
	 */
	public String u, eu;

	private int[] id = { R.color.bg_comm_color1, R.color.bg_comm_color2,
			R.color.bg_comm_color3, R.color.bg_comm_color4 };
	/**
	 * Mixed list of `Reward`, `Category` and `Suggestion` objects in display order; it is
	 * recreated on every `initial()` call.
	 */
	ArrayList<Object> toolBoxList;
	LinearLayout leftBox, rightBox;
	public ImageView communityfromtoolbox_myproject;
	public ImageView announce_img;
	private TextView projectName;
	/**
	 * Static progress dialog, created anew in `initial()` and dismissed in `onPause` if it is
	 * showing.
	 */
	public static ProgressDialog dialog;
	public ImageView view_divider;
	Handler handle;

	/**
	 * Set by `callBack_getContest` when exactly one contest exists, and read afterwards by
	 * `callBack_getCdataList`. The two callbacks must run in that order.
	 */
	String coCreationId;
	String contestTitleStr;
	/**
	 * Label selector handed to `CallBack_getThreadInfo`: 0 marks an announcement, 1 a reward and 2
	 * a suggestion.
	 */
	private int reward_suggesType = 0;

	// 初始化视图
	private void initial() {
		// A new list on each call keeps tiles from an earlier resume from being added twice.
		toolBoxList = new ArrayList<Object>();
		dialog = DialogUtil.getProgressDialog(this);
		inflater = LayoutInflater.from(this);
		// The layout is inflated without a parent and attached only at the end through
		// `setContentView`.
		view = inflater.inflate(R.layout.communityfromtoolbox, null);
		projectName = (TextView) view
				.findViewById(R.id.tv_head_communityfromtoolbox_title);
		iv_back = (ImageView) view.findViewById(R.id.iv_communityfromtoolbox_back_head);
		iv_back.setOnClickListener(this);

		announce_img = (ImageView) view.findViewById(R.id.announce_img);
		// Hidden by default; it becomes visible only when the toolbox result carries an
		// announcement.
		announce_img.setVisibility(View.INVISIBLE);
		leftBox = (LinearLayout) view.findViewById(R.id.commfromtoolbox_body_box_left);
		rightBox = (LinearLayout) view.findViewById(R.id.commfromtoolbox_body_box_right);

		// Inflated against `rightBox` for its layout params, but not attached yet. The
		// `removeAllViews` calls below run first, so the invite button ends up as the first child
		// of the right column.
		final Button friendInviteBtn = (Button) inflater.inflate(
				R.layout.invite_friend, rightBox, false);
		friendInviteBtn.setText(LanguageContent.getText("Invatation_Title"));
		friendInviteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 按钮两秒内不可重复点
				ViewUtil.getInstance().setViewDisable2Sec(friendInviteBtn);	
				Intent intent = new Intent(CommunityFromToolBoxActivity.this,
						InviteFriendActivity.class);
				startActivity(intent);
			}
		});

		// Both columns are cleared before tiles are added. Tiles go into the freshly inflated
		// layout, so this clearing applies to that new view.
		leftBox.removeAllViews();
		rightBox.removeAllViews();
		rightBox.addView(friendInviteBtn);

		communityfromtoolbox_myproject = (ImageView) view
				.findViewById(R.id.iv_head_communityfromtoolbox_myproject);
		communityfromtoolbox_myproject.setOnClickListener(this);

		UnifiedStoreModel model = SharedPreferencesUtil
				.getUnifyInfo(CommunityFromToolBoxActivity.this);
		// The header title and the ids `p`, `u`, `eu` and `domainUrl` are set only when a model is
		// stored. Otherwise the fields keep whatever an earlier call left.
		if (model != null) {
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if (base != null) {
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;
			}
			Project pj = model.getProjectInfo();
			if (pj != null) {
				p = pj.getPjId();
				String pName = pj.getProjectName();
				projectName.setText(pName);
			}
		}

		/** 公告 */
		if (toolBoxInfo != null) {
			ToolBoxResult toolBoxResult = toolBoxInfo.getResult();
			if (toolBoxResult != null) {
				announce = toolBoxResult.getAnnouncement();

				// The icon shows when the text or the ID differs from the empty string. A null
				// value also passes this check, because `"".equals(null)` is false. For example,
				// text null and ID null shows the icon, yet the tap handler below then does
				// nothing.
				if (announce != null
						&& (!"".equals(announce.getText()) || !""
								.equals(announce.getID()))) {
					announce_img.setVisibility(View.VISIBLE);
					announce_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Text that is non-blank after trimming wins and opens
							// `AnnounceActivity` with the whole announcement. Only when the text
							// is blank is the ID used to load a thread.
							if (announce.getText() != null && !"".equals(announce.getText().trim())) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("Announcement",
										announce);
								intent.putExtras(bundle);
								intent.setClass(getApplicationContext(),
										AnnounceActivity.class);
								startActivity(intent);
							} else {
								if (announce.getID() != null
										&& !"".equals(announce.getID())) {

									// Type 0 labels the thread screen with the announcement text.
									reward_suggesType = 0;

									skapTarget(announce.getID(),
											reward_suggesType);
								}
							}
						}
					});
				}

				/** Suggestion */
				suggestion = toolBoxResult.getSuggestion();
				// The reward is added before the categories and the suggestion after them, which
				// fixes the tile order as reward, categories, suggestion.
				reward = toolBoxResult.getReward();

				// Same presence test as for the announcement, so a null text or ID still adds the
				// reward tile.
				if (reward != null
						&& (!"".equals(reward.getText()) || !""
								.equals(reward.getID())))
					toolBoxList.add(reward);
			}
		}

		/** Category */
		if (categoryInfo != null) {

			// Categories are added in the order the result lists them; a null result list adds
			// none.
			List<Category> categories = categoryInfo.getResult();
			if (categories != null) {
				int count_categories = categories.size();
				for (int i = 0; i < count_categories; i++) {
					Category ct = categories.get(i);
					toolBoxList.add(ct);
				}
			}
		}

		// The suggestion is added only while `toolBoxInfo` is non-null. The `suggestion` field is
		// assigned only inside the `toolBoxInfo` branch above.
		if (toolBoxInfo != null && suggestion != null
				&& (!"".equals(suggestion.getText()) || !"".equals(suggestion
						.getID()))) {
			toolBoxList.add(suggestion);
		}

		View v0;
		boolean tempFlag = true;// 坐标控制
		int toolBoxListSize = toolBoxList.size();
		// `tempFlag` alternates the columns: true puts the next tile on the left, false on the
		// right. For example, [reward, Topic, Board, suggestion] lands left, right, left, right.
		// Entries equal to `reward` or `suggestion` get button tiles, and everything else is cast
		// to `Category`.
		for (int i = 0; i < toolBoxListSize; i++) {

			// 提案、征集，意见
			if (toolBoxList.get(i).equals(reward)) {
				// One item layout holds both a left and a right button. The one that becomes
				// visible matches the column the tile is added to.
				v0 = inflater.inflate(R.layout.community_toolbox_item2, null);
				if (tempFlag) {
					rewardBtn1 = (Button) v0
							.findViewById(R.id.community_toolbox_btn0);
					leftBox.addView(v0);
					tempFlag = false;
				} else {
					rewardBtn1 = (Button) v0
							.findViewById(R.id.community_toolbox_btn1);
					rightBox.addView(v0);
					tempFlag = true;
				}
				rewardBtn1.setVisibility(View.VISIBLE);
				rewardBtn1.setText(LanguageContent.getText("ToolBox_ButtonReward"));

				rewardBtn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 按钮两秒内不可重复点	
						ViewUtil.getInstance().setViewDisable2Sec(rewardBtn1);
							
						// The text, if non-blank, opens `RewardActivity`. Otherwise a trimmed
						// non-empty ID loads the reward thread with type 1. With neither, a "no
						// content" toast is shown.
						if (reward.getText() != null && !"".equals(reward.getText().trim())) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("reward", reward);
							intent.putExtras(bundle);
							intent.setClass(getApplicationContext(),
									RewardActivity.class);
							startActivity(intent);
						} else if (reward.getID() != null
								&& !"".equals(reward.getID().trim())) {
							// Written to the shared field just before the call; `skapTarget`
							// receives the value directly.
							reward_suggesType = 1;
							skapTarget(reward.getID(), reward_suggesType);
						} else {
							ShowToastCenterUtil.showToast(
									getApplicationContext(),
									LanguageContent.getText("Comm_NoContent"));
						}
					}
				});

			} else if (toolBoxList.get(i).equals(suggestion)) {
				v0 = inflater.inflate(R.layout.community_toolbox_item2, null);
				Button btn1;
				if (tempFlag) {
					btn1 = (Button) v0
							.findViewById(R.id.community_toolbox_btn0);
					leftBox.addView(v0);
					tempFlag = false;
				} else {
					btn1 = (Button) v0
							.findViewById(R.id.community_toolbox_btn1);
					rightBox.addView(v0);
					tempFlag = true;
				}
				btn1.setVisibility(View.VISIBLE);
				btn1.setText(LanguageContent.getText("ToolBox_ButtonSuggestion"));
				final Button button = btn1;
				btn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 按钮两秒内不可重复点	
						ViewUtil.getInstance().setViewDisable2Sec(button);
						
						// Same order as the reward tile, except that the ID is tested without
						// trimming. An ID of only spaces therefore still loads the thread with
						// type 2.
						if (suggestion.getText() != null && !"".equals(suggestion.getText().trim())) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("suggestion",
									suggestion);
							intent.putExtras(bundle);
							intent.setClass(getApplicationContext(),
									SuggestionActivity.class);
							startActivity(intent);
						} else if (suggestion.getID() != null
								&& !"".equals(suggestion.getID())) {
							reward_suggesType = 2;
							skapTarget(suggestion.getID(),
									reward_suggesType);
						} else {
							ShowToastCenterUtil.showToast(
									getApplicationContext(),
									LanguageContent.getText("Comm_NoContent"));
						}
					}
				});

			} else {
				// A category whose type matches none of the six strings below adds no tile and
				// leaves `tempFlag` unchanged. The next tile then takes the same column.
				Category cc = (Category) toolBoxList.get(i);
				final String type_category = cc.getCategoryType();
				final String categoryId = cc.getCategoryId();
				String instruction = cc.getInstruction();
				String title = cc.getTitle();
				String descri = cc.getDescription();

				// "Category" tiles use background color 2, and a tap loads the nested categories
				// for this id through `CallBack_Categorys`.
				if (type_category.equals("Category")) {
					v0 = inflater
							.inflate(R.layout.community_toolbox_item2, null);

					LinearLayout linearBox;
					TextView tv1;
					TextView tv2;
					NetImageView netImg;
					if (tempFlag) {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_left);
						tv1 = (TextView) v0.findViewById(R.id.left_tv1);
						tv2 = (TextView) v0.findViewById(R.id.left_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_left);
						leftBox.addView(v0);
						tempFlag = false;
					} else {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_right);
						tv1 = (TextView) v0.findViewById(R.id.right_tv1);
						tv2 = (TextView) v0.findViewById(R.id.right_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_right);
						rightBox.addView(v0);
						tempFlag = true;
					}
					linearBox.setBackgroundResource(R.color.bg_comm_color2);
					linearBox.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv1.setText(title);
					tv2.setText(descri);
					netImg.setVisibility(View.VISIBLE);
					// An empty or null instruction URL falls back to the bundled default image;
					// otherwise the image is loaded at `dip300` by `dip300`.
					if (instruction != null && !"".equals(instruction)) {
						netImg.loadImage(instruction, activityId, dip300, dip300);
					} else {
						netImg.setImageResource(R.drawable.imag_default02_android);
					}

					final View itemView = v0;
					itemView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// 按钮两秒内不可重复点	
							ViewUtil.getInstance().setViewDisable2Sec(itemView);
														
							// 点击进入全分类界面
							HttpRequestUtilMethod.getCategories(
									CommunityFromToolBoxActivity.this,
									categoryId, new CallBack_Categorys(
											type_category));
						}
					});

				}

				// "Topic" tiles share color 2 with "Category" tiles, and a tap goes through
				// `topicBtnClick` to the section lookup.
				if (type_category.equals("Topic")) {
					v0 = inflater
							.inflate(R.layout.community_toolbox_item2, null);

					LinearLayout linearBox;
					TextView tv1;
					TextView tv2;
					NetImageView netImg;
					if (tempFlag) {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_left);
						tv1 = (TextView) v0.findViewById(R.id.left_tv1);
						tv2 = (TextView) v0.findViewById(R.id.left_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_left);
						leftBox.addView(v0);
						tempFlag = false;
					} else {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_right);
						tv1 = (TextView) v0.findViewById(R.id.right_tv1);
						tv2 = (TextView) v0.findViewById(R.id.right_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_right);
						rightBox.addView(v0);
						tempFlag = true;
					}
					linearBox.setBackgroundResource(R.color.bg_comm_color2);
					linearBox.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv1.setText(title);
					tv2.setText(descri);
					netImg.setVisibility(View.VISIBLE);
					if (instruction != null && !"".equals(instruction))
						netImg.loadImage(instruction, activityId, dip300, dip300);
					else
						netImg.setImageResource(R.drawable.imag_default02_android);

					final View itemView = v0;
					itemView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// 按钮两秒内不可重复点	
							ViewUtil.getInstance().setViewDisable2Sec(itemView);
																			
							topicBtnClick(type_category, categoryId);
						}
					});

				}
				// "HomeWork" tiles use background color 3, and a tap goes through
				// `homeworkBtnClick`.
				if (type_category.equals("HomeWork")) {
					v0 = inflater
							.inflate(R.layout.community_toolbox_item2, null);

					LinearLayout linearBox;
					TextView tv1;
					TextView tv2;
					NetImageView netImg;
					if (tempFlag) {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_left);
						tv1 = (TextView) v0.findViewById(R.id.left_tv1);
						tv2 = (TextView) v0.findViewById(R.id.left_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_left);
						leftBox.addView(v0);
						tempFlag = false;
					} else {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_right);
						tv1 = (TextView) v0.findViewById(R.id.right_tv1);
						tv2 = (TextView) v0.findViewById(R.id.right_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_right);
						rightBox.addView(v0);
						tempFlag = true;
					}
					linearBox.setBackgroundResource(R.color.bg_comm_color3);
					linearBox.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv1.setText(title);
					tv2.setText(descri);
					netImg.setVisibility(View.VISIBLE);
					if (instruction != null && !"".equals(instruction))
						netImg.loadImage(instruction, activityId, dip300, dip300);
					else
						netImg.setImageResource(R.drawable.imag_default02_android);
					final View itemView = v0;
					itemView.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							ViewUtil.getInstance().setViewDisable2Sec(itemView);
							homeworkBtnClick(type_category,
									categoryId);
						}
					});

				}
				// "Board" tiles use background color 4, and a tap loads the boards of this
				// category through `boardBtnClick`.
				if (type_category.equals("Board")) {
					v0 = inflater
							.inflate(R.layout.community_toolbox_item2, null);

					LinearLayout linearBox;
					TextView tv1;
					TextView tv2;
					NetImageView netImg;
					if (tempFlag) {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_left);
						tv1 = (TextView) v0.findViewById(R.id.left_tv1);
						tv2 = (TextView) v0.findViewById(R.id.left_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_left);
						leftBox.addView(v0);
						tempFlag = false;
					} else {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_right);
						tv1 = (TextView) v0.findViewById(R.id.right_tv1);
						tv2 = (TextView) v0.findViewById(R.id.right_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_right);
						rightBox.addView(v0);
						tempFlag = true;
					}

					linearBox.setBackgroundResource(R.color.bg_comm_color4);
					linearBox.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv1.setText(title);
					tv2.setText(descri);
					netImg.setVisibility(View.VISIBLE);
					if (instruction != null && !"".equals(instruction))
						netImg.loadImage(instruction, activityId, dip300, dip300);
					else
						netImg.setImageResource(R.drawable.imag_default02_android);
					
					final View itemView = v0;

					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewUtil.getInstance().setViewDisable2Sec(itemView);
														
							boardBtnClick(categoryId);
						}
					});
				}

				// "CoCreation" tiles use background color 1, and a tap starts the contest lookup
				// through `contestBtnClick`.
				if (type_category.equals("CoCreation")) {
					v0 = inflater
							.inflate(R.layout.community_toolbox_item2, null);

					LinearLayout linearBox;
					TextView tv1;
					TextView tv2;
					NetImageView netImg;
					if (tempFlag) {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_left);
						tv1 = (TextView) v0.findViewById(R.id.left_tv1);
						tv2 = (TextView) v0.findViewById(R.id.left_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_left);
						leftBox.addView(v0);
						tempFlag = false;
					} else {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_right);
						tv1 = (TextView) v0.findViewById(R.id.right_tv1);
						tv2 = (TextView) v0.findViewById(R.id.right_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_right);
						rightBox.addView(v0);
						tempFlag = true;
					}

					linearBox.setBackgroundResource(R.color.bg_comm_color1);
					linearBox.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv1.setText(title);
					tv2.setText(descri);
					netImg.setVisibility(View.VISIBLE);
					if (instruction != null && !"".equals(instruction))
						netImg.loadImage(instruction, activityId, dip300, dip300);
					else
						netImg.setImageResource(R.drawable.imag_default02_android);

					final View itemView = v0;
					itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 按钮两秒内不可重复点	
							ViewUtil.getInstance().setViewDisable2Sec(itemView);
														
							// contests btn clicked
							contestBtnClick(categoryId);
						}
					});

				}

				if (type_category.equals("Survey")) {
					// A separate final copy of the id is captured for the listener; the survey
					// path reads only this copy.
					final String currentCategoryId = new String(categoryId);
					v0 = inflater
							.inflate(R.layout.community_toolbox_item2, null);

					LinearLayout linearBox;
					TextView tv1;
					TextView tv2;
					NetImageView netImg;
					if (tempFlag) {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_left);
						tv1 = (TextView) v0.findViewById(R.id.left_tv1);
						tv2 = (TextView) v0.findViewById(R.id.left_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_left);
						leftBox.addView(v0);
						tempFlag = false;
					} else {
						linearBox = (LinearLayout) v0
								.findViewById(R.id.community_toolbox_btn0_right);
						tv1 = (TextView) v0.findViewById(R.id.right_tv1);
						tv2 = (TextView) v0.findViewById(R.id.right_tv2);
						netImg = (NetImageView) v0
								.findViewById(R.id.commtoolbox_home_img_right);
						rightBox.addView(v0);
						tempFlag = true;
					}

					linearBox.setBackgroundResource(R.color.bg_comm_color1);
					linearBox.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv1.setText(title);
					tv2.setText(descri);
					netImg.setVisibility(View.VISIBLE);
					if (instruction != null && !"".equals(instruction))
						netImg.loadImage(instruction, activityId, dip300, dip300);
					else
						netImg.setImageResource(R.drawable.imag_default02_android);
					
					final View itemView = v0;
					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 按钮两秒内不可重复点	
							ViewUtil.getInstance().setViewDisable2Sec(itemView);
														
							surveyBtnClick(currentCategoryId);
						}
					});
				}
			}

		}
		// The layout becomes visible only after every tile is placed, so the screen never shows a
		// partly built grid.
		setContentView(view);
	}

	/**
	 * Handles the survey section lookup; `args` is the category id passed to the constructor.
	 */
	class CallBack_Section extends AsyncNet.AsyncNetCallback {
		CallBack_Section(String currCategoryId) {
			super(currCategoryId);
		}

		@Override
		public void onConnectSucc(String succStr) {

			try {
				Gson gson = new Gson();

				SectionInfo sectionInfo = gson.fromJson(succStr,
						SectionInfo.class);

				List<Section> sectionList = sectionInfo.getResult();

				intent = new Intent();
				Bundle bundle = new Bundle();
				// args is the category id passed to the constructor.
				bundle.putString("Father_id_category", (String) args);
				// When no sections exist, this key is replaced below, because `putSerializable`
				// with the same key overwrites the earlier string.
				bundle.putString("sType", "Survey");
				// A non-empty section list opens Section2Activity; no sections open the survey
				// list directly.
				if (sectionList != null && sectionList.size() > 0) {
					bundle.putSerializable("mySectionInfo", sectionInfo);
					bundle.putString("title_MyCategoryType", "Survey");
					intent.putExtras(bundle);
					intent.setClass(CommunityFromToolBoxActivity.this, Section2Activity.class);
					startActivity(intent);
				} else {
					// 直接到Survey List
					bundle.putSerializable("sType", "SurveyList");
					bundle.putSerializable("title_MyCategoryType", "SurveyList");
					intent.putExtras(bundle);
					intent.setClass(CommunityFromToolBoxActivity.this,
							SurveyListActivity.class);
					startActivity(intent);

				}
			}

			catch (JsonSyntaxException e) {
				ShowToastCenterUtil
						.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}

		}

	}

	/**
	 * Handles the topic section lookup. With no sections it falls back to the topic list request.
	 */
	class CallBack_Section_Topic extends AsyncNet.AsyncNetCallback {
		CallBack_Section_Topic(String currCategoryId) {
			super(currCategoryId);
		}

		@Override
		public void onConnectSucc(String succStr) {

			try {
				Gson gson = new Gson();

				SectionInfo sectionInfo = gson.fromJson(succStr,
						SectionInfo.class);

				List<Section> sectionList = sectionInfo.getResult();

				if (sectionList != null && sectionList.size() > 0) {
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("mySectionInfo", sectionInfo);
					bundle.putString("Father_id_category", (String) args);
					bundle.putString("title_MyCategoryType", "Topic");
					bundle.putString("sType", "Topic");
					intent.putExtras(bundle);
					intent.setClass(CommunityFromToolBoxActivity.this, Section2Activity.class);
					startActivity(intent);
				} else {
					// The fallback passes the same category id to `callBack_TopicList`, which then
					// opens `TopicListActivity`.
					HttpRequestUtilMethod.getAllBoardList(3,
							CommunityFromToolBoxActivity.this, (String) args,
							null, new callBack_TopicList((String) args));
				}
			}

			catch (JsonSyntaxException e) {
				ShowToastCenterUtil
						.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * Keeps the category type in `callBackObj` and the id in `obj`, instead of in `args` as the
	 * other callbacks do.
	 */
	class CallBack_GetSections extends AsyncNet.AsyncNetCallback {
		public CallBack_GetSections(String typeCategory, String categoryId) {
			this.callBackObj = typeCategory;
			this.obj = categoryId;
		}

		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				SectionInfo sectionInfo = gson.fromJson(succStr,
						SectionInfo.class);
				List<Section> sectionList = sectionInfo.getResult();

				if (sectionList != null && sectionList.size() > 0) {
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("mySectionInfo", sectionInfo);
					bundle.putString("Father_id_category", (String) obj);
					// The category type fills both the title key and the `sType` key, so
					// `Section2Activity` receives "HomeWork" for each.
					bundle.putString("title_MyCategoryType", (String) callBackObj);
					bundle.putString("sType", (String) callBackObj);
					intent.putExtras(bundle);
					intent.setClass(CommunityFromToolBoxActivity.this, Section2Activity.class);
					startActivity(intent);
				} else {

					// With no sections, the homework list is requested directly and shown by
					// `CallBack_getHW`.
					HttpRequestUtilMethod.getAllBoardList(1,
							CommunityFromToolBoxActivity.this, (String) obj,
							null, new CallBack_getHW((String) obj));
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil
						.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * Parses the nested categories and opens `NestedCategoryActivity`; `args` is the tapped tile's
	 * category type.
	 */
	class CallBack_Categorys extends AsyncNet.AsyncNetCallback {
		CallBack_Categorys(String type_category) {
			super(type_category);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				CategoryInfo categoryInfo = gson.fromJson(succStr,
						CategoryInfo.class);
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable(MyNestedCategory, categoryInfo);
				// args holds the category type of the tapped tile and is forwarded to the
				// nested category screen.
				bundle.putString("communityfromtoolbox2nestedcategoryactivity", (String)args);
				intent.putExtras(bundle);
				intent.setClass(CommunityFromToolBoxActivity.this, NestedCategoryActivity.class);
				startActivity(intent);

			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil
						.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two header images route here; each tile has its own listener.
		int ItemId = v.getId();

		switch (ItemId) {
		case R.id.iv_head_communityfromtoolbox_myproject:
			ListMyProject();
			break;
		case R.id.iv_communityfromtoolbox_back_head:
			finish();
			break;
		default:
			break;
		}
	}

	/** 获取登录用户所在的项目 */
	private void ListMyProject() {
		// The reply goes to `callBack_getPjByUser`, which decides between the project chooser and
		// a toast.
		HttpRequestUtilMethod.GetProjectsByUser(
				CommunityFromToolBoxActivity.this, callBack_getPjByUser);
	}

	/**
	 * Loads one thread by id and opens it. `type` travels in the callback and selects which label
	 * the thread screen receives.
	 */
	public void skapTarget(String announce_id, int type) {
		HttpRequestUtilMethod.getBoardInfo(true, 2,
				CommunityFromToolBoxActivity.this, announce_id,
				new CallBack_getThreadInfo(type));
	}

	/**
	 * Stores the integer label type in `callBackObj` and unboxes it when the reply arrives.
	 */
	class CallBack_getThreadInfo extends AsyncNet.AsyncNetCallback {
		public CallBack_getThreadInfo(Integer type) {
			callBackObj = type;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				ThreadInfo threadInfo = gson.fromJson(succStr,
						ThreadInfo.class);
				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("myThreadInfo", threadInfo);
				// Type 0 puts the announcement label and type 1 the reward label under "Announce",
				// and type 2 puts the suggestion label under "Suggest".
				if ((Integer) callBackObj == 0) {
					bundle.putString("Announce", LanguageContent.getText("ToolBox_ButtonAnnouncement"));
				} else if ((Integer) callBackObj == 1) {
					bundle.putString("Announce", LanguageContent.getText("ToolBox_ButtonReward"));
				} else if ((Integer) callBackObj == 2) {
					bundle.putString("Suggest", LanguageContent.getText("ToolBox_ButtonSuggestion"));
				}
				intent.setClass(getApplicationContext(), ThreadInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil
						.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/***
	 * 调查按钮点击事件，按分类获取Section后跳转到对应的界面
	 * @param currentCategoryId
	 */
	void surveyBtnClick(String currentCategoryId) {
		// The "Survey" type string and the category id go to the section request; the id is also
		// kept in the callback for the extras.
		HttpRequestUtilMethod.getSection(this,
				currentCategoryId, null, "Survey",
				new CallBack_Section(currentCategoryId));
	}

	/**
	 * Opens `HomeworksListActivity` with the parsed homework list and the category id taken from
	 * `args`.
	 */
	class CallBack_getHW extends AsyncNet.AsyncNetCallback {
		CallBack_getHW(String categoryId) {
			super(categoryId);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				HomeWorksInfo homeWorksInfo = gson.fromJson(succStr,
						HomeWorksInfo.class);
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("myHomeWorksInfo", homeWorksInfo);
				bundle.putString("myCategoryId", (String) args);
				intent.putExtras(bundle);
				intent.setClass(CommunityFromToolBoxActivity.this, HomeworksListActivity.class);
				startActivity(intent);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil
						.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	@Override
	protected void onPause() {
		// The static dialog may be showing when the user leaves. It is dismissed here so it does
		// not stay attached to a paused screen.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onPause();
	}

	/**
	 * 论坛按钮点击事件
	 *
	 * @param type_category
	 * @param categoryId
	 */
	void topicBtnClick(String type_category, String categoryId) {
		// The tile's category type is sent as the section type, and the reply goes to
		// `CallBack_Section_Topic`.
		HttpRequestUtilMethod.getSection(this, categoryId, null,
				type_category, new CallBack_Section_Topic(categoryId));
	}

	/**
	 * 作业按钮点击事件
	 *
	 * @param type_category
	 * @param categoryId
	 */
	void homeworkBtnClick(String type_category, String categoryId) {
		HttpRequestUtilMethod.getSection(this, categoryId, null,
				type_category, new CallBack_GetSections(type_category,
						categoryId));
	}

	void contestBtnClick(String categoryId) {
		// Uses the single shared `callBack_getContest` field, which writes `coCreationId` and
		// `contestTitleStr` on this activity.
		HttpRequestUtilMethod.getBoards(4, CommunityFromToolBoxActivity.this,
				categoryId, callBack_getContest);
	}

	void boardBtnClick(String categoryId) {
		// Each tap builds a new callback that carries its own category id into the board list
		// extras.
		HttpRequestUtilMethod.getBoards(2, CommunityFromToolBoxActivity.this,
				categoryId, new CallBack_getBoards(categoryId));
	}

	/**
	 * Holds the category id in its own public field rather than in the base class fields.
	 */
	class CallBack_getBoards extends AsyncNet.AsyncNetCallback {
		public String categoryId;

		CallBack_getBoards(String categoryId) {
			this.categoryId = categoryId;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BoardListInfo boardListInfo = gson.fromJson(succStr,
						BoardListInfo.class);
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("myBoardListInfo", boardListInfo);
				bundle.putString("MyCategoryId", categoryId);
				intent.putExtras(bundle);
				intent.setClass(CommunityFromToolBoxActivity.this,
						BoardListActivity.class);
				startActivity(intent);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * Wraps the project list in a one-element outer list before putting it in the bundle.
	 */
	AsyncNet.AsyncNetCallback callBack_getPjByUser = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				ProjectInfo projectInfo = gson.fromJson(succStr,
						ProjectInfo.class);
				bundle = new Bundle();
				intent = new Intent();
				ArrayList<List<Project>> list = new ArrayList<List<Project>>();
				List<Project> project = projectInfo.getResult();
				// Only more than one project opens the chooser. For example, a result of exactly 1
				// project shows the "nomoreproject" toast, and so does a null or empty result.
				if (project != null && project.size() > 1) {
					list.add(project);
					bundle.putSerializable("Community_IV_MyProject", list);
					intent.putExtras(bundle);
					intent.setClass(getApplicationContext(), ChooseProjectActivity.class);
					startActivity(intent);
				} else {
					ShowToastCenterUtil.showToast(CommunityFromToolBoxActivity.this, LanguageContent.getText("nomoreproject"));
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	/**
	 * Calls `postInvalidate` on both columns every 100 ms until its thread is interrupted.
	 */
	class MyThread implements Runnable {

		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag makes the `while` test false, so the loop ends
					// after one more invalidate pass.
					Thread.currentThread().interrupt();
				}
				leftBox.postInvalidate();
				rightBox.postInvalidate();
			}
		}

	}

	/**
	 * Reads the contests of a category. A null parse result shows nothing, and a null result list
	 * shows a "no content" toast.
	 */
	AsyncNet.AsyncNetCallback callBack_getContest = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				ContestListInfo contestListInfo = gson.fromJson(succStr,
						ContestListInfo.class);
				if (contestListInfo != null) {
					List<ContestListItem> contestList = contestListInfo
							.getResult();
					if (contestList != null) {
						// Exactly one contest skips the list screen: its id and title are stored,
						// then its data list is loaded. Zero or several contests open
						// `ContestListActivity`.
						if (contestList.size() == 1) {

							coCreationId = contestList.get(0).getCoCreationId();
							contestTitleStr = contestList.get(0).getTitle();

							HttpRequestUtilMethod.getBoardList(4,
									CommunityFromToolBoxActivity.this,
									coCreationId, callBack_getCdataList);

						} else {
							bundle = new Bundle();
							intent = new Intent();
							bundle.putSerializable("myContestListInfo",
									contestListInfo);
							intent.putExtras(bundle);
							intent.setClass(CommunityFromToolBoxActivity.this,
									ContestListActivity.class);
							startActivity(intent);
						}
					} else {
						ShowToastCenterUtil.showToast(getApplicationContext(),
								LanguageContent.getText("Comm_NoContent"));
					}
				}
			} catch (Exception e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}

	};

	/**
	 * Depends on `coCreationId` and `contestTitleStr` having been set by `callBack_getContest`
	 * before this request was sent.
	 */
	AsyncNet.AsyncNetCallback callBack_getCdataList = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				ContestDataListModel contestDataList = gson.fromJson(succStr,
						ContestDataListModel.class);

				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("myContestDataListModel", contestDataList);
				bundle.putString("co", coCreationId);
				bundle.putString("contestTitleStr", contestTitleStr);
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(),
						ContestDataListActivity.class);
				startActivity(intent);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	@Override
	protected void doRefreshView() {
		// A refresh rebuilds the whole grid from the current static data, just as a resume does.
		initial();
	}

	/**
	 * Last step of the topic fallback. It opens `TopicListActivity` with the parsed topics and the
	 * category id from `args`.
	 */
	class callBack_TopicList extends AsyncNet.AsyncNetCallback {
		callBack_TopicList(String currCategoryId) {
			super(currCategoryId);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				TopicsListInfo topicInfo = gson.fromJson(succStr,
						TopicsListInfo.class);
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("myTopicInfo", topicInfo);
				bundle.putString("myCategoryId", (String) args);
				intent.putExtras(bundle);
				intent.setClass(CommunityFromToolBoxActivity.this, TopicListActivity.class);
				startActivity(intent);

			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}

	}
}
