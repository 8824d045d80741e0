/*
 * Shows one multiple-choice poll taken from the intent's PollInfo as a column of check boxes and
 * sends the checked option codes to the server. initial builds the views and checkBoxList, and
 * each box click rebuilds pot from every checked box. The vote button first posts to
 * VotePollCount, and votePoll runs only from that response, when voting may continue and pot is
 * non-null. The result icon posts to GetPollDatas and opens PollDatasActivity. The requests share
 * domainUrl, u, eu, poll and pot, and each one replaces client and params.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.Option;
import cn.com.alvatix.model.Poll;
import cn.com.alvatix.model.PollCountModel;
import cn.com.alvatix.model.PollDatasInfo;
import cn.com.alvatix.model.PollInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门处理多选投票的页面
 * 
 */
public class MultiChoiceActivity extends SocialBaseActivity implements
		OnClickListener {

	/**
	 * Root of the page, inflated again on every initial call and passed to setContentView, so a
	 * refresh replaces the whole view tree.
	 */
	public LinearLayout ll;
	public TextView title;
	public TextView questiontitle;
	/**
	 * 返回键
	 */
	public ImageView head_back;
	/**
	 * 查看结果
	 */
	public ImageView checkresult;
	/**
	 * Only a container for the option rows; each row holds a CheckBox, so selection is tracked
	 * through checkBoxList and pot, not by the group.
	 */
	public RadioGroup rg;
	/**
	 * 投票按钮
	 */
	public Button votepoll;
	/**
	 * Both request fields are replaced on each request and hold only the most recent one.
	 */
	public RequestParams params;
	public AsyncHttpClient client;
	/**
	 * Holds the intent extras after initial, but checkResult later overwrites it with the bundle
	 * it sends to PollDatasActivity.
	 */
	public Bundle bundle;
	public Intent intent;

	/**
	 * 用户登录的UserPassportId
	 */
	public String u;
	/**
	 * 用户登录的EncryptedUserPassportId
	 */
	public String eu;
	/**
	 * Base of all three API URLs; read from stored info in initial and read again when the vote
	 * button is pressed.
	 */
	public String domainUrl;
	public static final String MyCommunityDomainUrl = "mycommunitydomainurl";
	public static final String uk = "YOUR_USER_KEY";
	/**
	 * Set only when the extras carry a PollInfo; votePoll, checkResult and the vote button all
	 * read its poll id.
	 */
	public Poll poll;
	/**
	 * Passed through unchanged as "t" to PollDatasActivity.
	 */
	public String t;

	/**
	 * 投票选项的值
	 */
	public String pot;

	/**
	 * 是否允许继续投票的标志，1表示不允许，其他值表示允许
	 */
	private int pollCountResult;

	private int IsModify;

	/**
	 * 多选投票控件数组对象
	 */
	ArrayList<CheckBox> checkBoxList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initial();
	}

	/**
	 * Builds the whole page from the intent extras and stored login info. It runs again on
	 * refresh, so every view and checkBoxList are recreated and pot is cleared, while t keeps its
	 * earlier value unless the extras hold a new t.
	 */
	private void initial() {

		// 获取UserPassportId信息，EncryptedUserPassportId信息
		UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
		if (null != model) {
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if (null != base) {
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;
			}
		}
		// Inflated with no parent; setContentView at the end attaches it.
		ll = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.multi_choice_layout, null);

		// Both are reset before the options are rebuilt, so boxes from an earlier build cannot add
		// codes to pot.
		checkBoxList = new ArrayList<CheckBox>();
		pot = null;

		questiontitle = (TextView) ll
				.findViewById(R.id.tv_title_singlechoiceactivity);

		title = (TextView) ll
				.findViewById(R.id.tv_head_singlechoiceactivity_title);

		head_back = (ImageView) ll
				.findViewById(R.id.iv_singlechoiceactivity_back_head);
		head_back.setOnClickListener(this);
		rg = (RadioGroup) ll
				.findViewById(R.id.rg_options_multichoiceactivity);
		checkresult = (ImageView) ll
				.findViewById(R.id.iv_head_singlechoiceactivity_checkresult);
		checkresult.setOnClickListener(this);
		votepoll = (Button) ll
				.findViewById(R.id.bt_votepoll_multichoiceactivity);
		votepoll.setOnClickListener(this);
		bundle = this.getIntent().getExtras();
		// Options are built only when the extras carry a PollInfo with a non-null result;
		// otherwise the page shows no options.
		if (bundle.getSerializable("myPollInfo") != null) {
			PollInfo pollInfo = (PollInfo) bundle.getSerializable("myPollInfo");
			poll = pollInfo.getResult();

			if (poll != null) {
				IsModify = poll.getIsModify();
				String queTitle = poll.getTitle();
				// 投票题目
				questiontitle.setText(queTitle);
				List<Option> options = poll.getOptions();
				int optionsize = options.size();
				for (int i = 0; i < optionsize; i++) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View view = inflater.inflate(R.layout.multi_choice_item,
							null);
					CheckBox check1 = (CheckBox) view.findViewById(R.id.check1);
					ImageView img1 = (ImageView) view.findViewById(R.id.img1);
					Option option = options.get(i);
					Integer tag_integer = option.getCode();
					// The option code is stored as the tag string; pot carries the checked
					// ones to the server.
					String tag = tag_integer.toString();
					check1.setTag(tag);
					String textoption = option.getTitle();
					check1.setText(textoption);
					// img1 is hidden on the last row only; with three options, rows 0 and 1 keep
					// it and row 2 hides it.
					if (i == optionsize - 1) {
						img1.setVisibility(View.GONE);
					}
					rg.addView(view);
					checkBoxList.add(check1);
					check1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// pot carries the codes of all checked boxes to VotePoll, joined by
							// commas, or is null when none is checked.
							pot = null;
							for (CheckBox box : checkBoxList) {
								if (box.isChecked()) {
									// Boxes are scanned in list order, so with codes 3, 5 and 7
									// and boxes 3 and 7 checked, pot becomes "3,7".
									pot = pot == null ? (String) box.getTag() : pot + "," + box.getTag();
								}
							}

						}
					});
				}
			}
		}

		// A missing "t" leaves the earlier value in place.
		if (bundle.getString("t") != null) {
			t = bundle.getString("t");
		}

		this.setContentView(ll);
	}

	@Override
	public void onClick(View v) {
		// Check boxes have their own listeners, so only the back icon, result icon and vote button
		// arrive here.
		switch (v.getId()) {
		case R.id.iv_singlechoiceactivity_back_head:
			finish();
			break;
		case R.id.iv_head_singlechoiceactivity_checkresult:
			checkResult();
			break;
		case R.id.bt_votepoll_multichoiceactivity:
			// 获取UserType信息，为0时不处理，为1时不能进行投票，提示语：Poll_No_Permission
			int userType = 0;
			// 获取UserPassportId信息，EncryptedUserPassportId信息
			UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
			if (null != model) {
				domainUrl = model.getDomainUrl();
				UserFullInfo base = model.getUserFullInfo();
				if (null != base) {
					userType = base.UserType;
				}
			}
			
			// userType stays 0 when the stored model or user info is missing, so in that case, or
			// for any negative value, nothing is sent and no message is shown.
			if (userType <= 0) {
				return;
			}
			// A value of 1 only shows the no-permission toast; any other positive value goes on to
			// the vote-count check.
			switch (userType) {
			case 1:
				ShowToastCenterUtil.showToast(this.getApplicationContext(),
						LanguageContent.getText("Poll_No_Permission"));
				break;
			default:
				String pol = poll.getPollId();
				// 调用投票次数的接口
				String url = domainUrl + "/API/Poll/VotePollCount.aspx";
				client = new AsyncHttpClient();
				// All three requests use the same 45-second timeout.
				client.setTimeout(45000);
				params = new RequestParams();
				params.put("u", u);
				params.put("eu", eu);
				params.put("uk", uk);
				params.put("pol", pol);
				// The count request is sent even when nothing is checked; an empty selection is
				// caught only in this handler, after the server allows voting.
				client.post(url, params, new AsyncHttpResponseHandler() {

					// A failed request ends with no message to the user, here and in the other two
					// requests.
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						PollCountModel pollCount = null;
						try {
							Gson gson = new Gson();
							pollCount = gson.fromJson(arg0,
									PollCountModel.class);

							// Gson returns null for an empty body, so such a response shows
							// nothing.
							if (pollCount != null) {

								boolean status = pollCount.isStatus();
								if (status) {

									// Any result other than 1 counts as permission to vote.
									pollCountResult = pollCount.getResult();
									switch (pollCountResult) {
									case 1:
										// 如果为1，则表示不可以继续投票，提示语：Poll_w_Msg1
										ShowToastCenterUtil.showToast(
												getApplicationContext(),
												LanguageContent
														.getText("Poll_w_Msg1"));
										break;

									default:
										// 否则可以继续投票
										// 调用继续投票的接口，提示多选不能选择为空
										if (pot != null) {
											votePoll();
										} else {
											ShowToastCenterUtil.showToast(
													getApplicationContext(),
													LanguageContent
															.getText("Poll_Msg1"));
										}
										break;
									}
								} else {
									// A null or empty error message shows nothing; a non-empty one
									// is looked up through findResource before it is shown.
									String errorMessage = pollCount
											.getErrorMessage();
									if (null != errorMessage
											&& !""
													.equals(errorMessage)) {
										errorMessage = findResource
												.getString(errorMessage);
										ShowToastCenterUtil
												.showToast(
														getApplicationContext(),
														errorMessage);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							ShowToastCenterUtil.showToast(
									getApplicationContext(),
									LanguageContent.getText("Parse_Error_Msg"));
						}
					}
				});
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the checked codes to VotePoll; the caller has already made sure pot is non-null.
	 */
	private void votePoll() {
		String pol = poll.getPollId();
		String url = domainUrl + "/API/Poll/VotePoll.aspx";
		client = new AsyncHttpClient();
		client.setTimeout(45000);
		params = new RequestParams();
		params.put("u", u);
		params.put("eu", eu);
		params.put("uk", uk);
		params.put("pol", pol);
		// Sent in the comma-joined form built by the check box listener, such as "3,7".
		params.put("pot", pot);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String arg0) {
				BasicBackInfo basicInfo = null;

				try {
					super.onSuccess(arg0);
					Gson gson = new Gson();
					basicInfo = gson.fromJson(arg0, BasicBackInfo.class);
					if (basicInfo != null) {
						String errorMessage = basicInfo.getErrorMessage();
						// Any non-null ErrorMessage, even an empty one, is treated as a failure
						// here and is looked up through findResource; only a null one gives the
						// success toast.
						if (null != errorMessage) {
							errorMessage = findResource.getString(errorMessage);
							ShowToastCenterUtil.showToast(
									getApplicationContext(), errorMessage);
						} else {
							ShowToastCenterUtil.showToast(
									getApplicationContext(),
									LanguageContent.getText("Comm_Success"));
						}

					}
				} catch (JsonSyntaxException e) {
					ShowToastCenterUtil.showToast(getApplicationContext(),
							LanguageContent.getText("Parse_Error_Msg"));
				}

			}
		});
	}

	/**
	 * Does not depend on voting; it only fetches the current tallies for this poll.
	 */
	private void checkResult() {
		// Final so the response handler can put the same id into the outgoing bundle.
		final String pol = poll.getPollId();
		// 调用查看投票结果的接口
		String url = domainUrl + "/API/Poll/GetPollDatas.aspx";
		client = new AsyncHttpClient();
		client.setTimeout(45000);
		params = new RequestParams();
		params.put("u", u);
		params.put("eu", eu);
		params.put("uk", uk);
		params.put("pol", pol);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(String arg0) {

				PollDatasInfo pollDatasInfo = null;
				try {
					super.onSuccess(arg0);
					Gson gson = new Gson();
					pollDatasInfo = gson.fromJson(arg0, PollDatasInfo.class);
					if (null != pollDatasInfo) {
						boolean status = pollDatasInfo.isStatus();
						if (status) {

							intent = new Intent();
							// initial reads getIntent().getExtras() again, so replacing the field
							// here does not change what a refresh shows.
							bundle = new Bundle();
							bundle.putSerializable("myPollDataInfo",
									pollDatasInfo);
							bundle.putString("myPollId", pol);
							bundle.putString("t", t);
							// The title is read from poll when the response arrives, not when the
							// request is sent.
							bundle.putString("Title", poll.getTitle());
							intent.putExtras(bundle);
							intent.setClass(getApplicationContext(),
									PollDatasActivity.class);
							startActivity(intent);

						} else {
							String errorMessage = pollDatasInfo
									.getErrorMessage();
							if (null != errorMessage) {
								errorMessage = findResource
										.getString(errorMessage);
								ShowToastCenterUtil.showToast(
										getApplicationContext(), errorMessage);
							}
						}
					}
				} catch (JsonSyntaxException e) {
					ShowToastCenterUtil.showToast(getApplicationContext(),
							LanguageContent.getText("Parse_Error_Msg"));
				}
			}
		});

	}

	@Override
	protected void doRefreshView() {
		// Rebuilds everything, so checked states are lost and pot returns to null until a box is
		// clicked again.
		initial();
	}
}
