/*
 * Shows a single-choice poll received through the launching intent, lets the user pick one option,
 * and works with three poll endpoints under the stored domain URL. initial reads the stored login
 * info and the PollInfo extra, then builds one radio item per option; clicking an option stores
 * its code in pot. The vote button first checks the user type locally, then calls VotePollCount,
 * and only when that reply allows it and pot is set does votePoll send the choice. The result icon
 * calls checkResult, which opens PollDatasActivity with the returned data. doRefreshView reruns
 * initial, which rebuilds every view and clears pot.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.alvatix.Constances;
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

public class SingleChoiceActivity extends SocialBaseActivity implements
		View.OnClickListener, Constances {

	public TextView questiontitle, title;
	public LinearLayout ll;
	public ImageView head_back, checkresult;
	public Button votepoll;
	public Poll poll;
	public RadioGroup rg;
	/**
	 * Each request creates a new client and params object and stores it here, replacing the
	 * previous one.
	 */
	public AsyncHttpClient client;
	public RequestParams params;
	/**
	 * Code of the chosen option, kept as the button's tag string. The vote path checks it for null
	 * before calling votePoll.
	 */
	public String pot;
	public Intent intent;
	public Bundle bundle;
	private int IsModify;
	/**
	 * domainUrl is the base of every request URL; u is the user id sent with each request. Both
	 * are read from SharedPreferences in initial.
	 */
	public String domainUrl, u;
	/**
	 * eu is sent alongside u on every request. t comes from the "t" extra and is only passed on to
	 * PollDatasActivity.
	 */
	public String eu, t;
	PollInfo pollInfo;
	/**
	 * Result of the last VotePollCount reply; a value of 1 stops the vote with the Poll_w_Msg1
	 * notice.
	 */
	private int pollCountResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initial();
	}

	private void initial() {
		// Reset so that a rebuild through doRefreshView starts with no option chosen, matching the
		// new radio buttons.
		pot = null;
		// If there is no stored model or user info, domainUrl, u and eu keep their earlier values,
		// which are null on the first run.
		UnifiedStoreModel model = SharedPreferencesUtil
				.getUnifyInfo(SingleChoiceActivity.this);
		if (model != null) {
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if (base != null) {
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;
			}
		}
		// Views are looked up on the inflated tree ll, which becomes the content view only at the
		// end of initial.
		ll = (LinearLayout) getLayoutInflater().inflate(
				R.layout.singlechoice, null);
		questiontitle = (TextView) ll
				.findViewById(R.id.tv_title_singlechoiceactivity);
		title = (TextView) ll
				.findViewById(R.id.tv_head_singlechoiceactivity_title);
		head_back = (ImageView) ll
				.findViewById(R.id.iv_singlechoiceactivity_back_head);
		head_back.setOnClickListener(this);

		rg = (RadioGroup) ll
				.findViewById(R.id.rg_options_singlechoiceactivity);

		checkresult = (ImageView) ll
				.findViewById(R.id.iv_head_singlechoiceactivity_checkresult);
		checkresult.setOnClickListener(this);

		votepoll = (Button) ll
				.findViewById(R.id.bt_votepoll_singlechoiceactivity);
		votepoll.setOnClickListener(this);

		bundle = getIntent().getExtras();
		// Without the myPollInfo extra, no options are built and the question title keeps its
		// layout text.
		if (bundle.getSerializable("myPollInfo") != null) {
			pollInfo = (PollInfo) bundle.getSerializable("myPollInfo");
			poll = pollInfo.getResult();
			if (poll != null) {
				String queTitle = poll.getTitle();
				IsModify = poll.getIsModify();

				questiontitle.setText(queTitle);

				// Each option gets its own single_choice_item view, added to rg in list order.
				// radioList collects the buttons so each click handler can clear the others.
				final List<Option> options = poll.getOptions();
				int optionsize = options.size();
				final List<RadioButton> radioList = new ArrayList<RadioButton>();
				for (int i = 0; i < optionsize; i++) {
					LayoutInflater inflater = LayoutInflater
							.from(SingleChoiceActivity.this);
					View view = inflater.inflate(R.layout.single_choice_item,
							null);
					final RadioButton radioBtn1 = (RadioButton) view
							.findViewById(R.id.single_option_text_radio);
					ImageView img1 = (ImageView) view.findViewById(R.id.img1);
					Option option = options.get(i);
					// The option code becomes the button tag as a string. For example, codes 3, 5
					// and 7 give tags "3", "5" and "7", and clicking the second button sets pot to
					// "5".
					Integer tag_integer = option.getCode();
					String tag = tag_integer.toString();
					radioBtn1.setTag(tag);
					String textoption = option.getTitle();
					radioBtn1.setText(textoption);
					radioBtn1.setTextSize(16);
					radioBtn1.setTextColor(0xff333333);
					// img1 is hidden on the last item only; with three options that is the item
					// where i == 2.
					if (i == optionsize - 1) {
						img1.setVisibility(View.GONE);
					}
					rg.addView(view);
					radioList.add(radioBtn1);
					// radio buttons sit in separate item views, so exclusivity is kept by hand
					radioBtn1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							radioBtn1.setChecked(true);
							for (int k = 0; k < radioList.size(); k++) {
								if (radioList.get(k) != radioBtn1) {
									radioList.get(k).setChecked(false);
								}
							}
							pot = (String) v.getTag();
						}
					});
				}
			}
		}

		// Read on every build so a refresh takes t from the launch extras again.
		if (bundle.getString("t") != null) {
			t = bundle.getString("t");
		}
		setContentView(ll);
	}

	@Override
	public void onClick(View v) {
		// Handles the back icon, the result icon and the vote button; the option buttons have
		// their own listeners.
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_singlechoiceactivity_back_head:
			finish();
			break;
		case R.id.iv_head_singlechoiceactivity_checkresult:
			checkResult();
			break;
		case R.id.bt_votepoll_singlechoiceactivity:
			// userType stays 0 when no stored user info exists, and then a vote click does
			// nothing.
			int userType = 0;
			UnifiedStoreModel UsModel = SharedPreferencesUtil
					.getUnifyInfo(SingleChoiceActivity.this);
			if (UsModel != null) {
				UserFullInfo base = UsModel.getUserFullInfo();
				if (base != null) {
					userType = base.UserType;
				}
			}
			if (userType > 0) {
				switch (userType) {
				// User type 1 is refused locally with Poll_w_Msg1, before any request is made.
				case 1:
					ShowToastCenterUtil.showToast(getApplicationContext(),
							LanguageContent.getText("Poll_w_Msg1"));
					break;
				default:
					String pol = poll.getPollId();
					// VotePollCount is asked first; the actual vote is sent only from this
					// request's success handler.
					String url = domainUrl + "/API/Poll/VotePollCount.aspx";
					client = new AsyncHttpClient();
					// 45000 ms gives a 45-second timeout; all three requests use the same value.
					client.setTimeout(45000);

					params = new RequestParams();
					params.put("u", u);
					params.put("eu", eu);
					params.put("uk", "YOUR_APP_KEY");
					params.put("pol", pol);
					client.post(url, params, new AsyncHttpResponseHandler() {

						// Failure, start and finish only reach the base handler, so no message is
						// shown when the request fails.
						@Override
						public void onFailure(Throwable throwable,
								String responseString) {
							super.onFailure(throwable, responseString);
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
						public void onSuccess(String responseString) {
							try {
								super.onSuccess(responseString);
								Gson gson = new Gson();
								PollCountModel pollCount = gson.fromJson(
										responseString, PollCountModel.class);
								if (pollCount != null) {
									if (!pollCount.isStatus()) {
										String errorMessage = pollCount
												.getErrorMessage();
										// Only a non-empty error text is shown, after being passed
										// through findResource.
										if (errorMessage != null
												&& !"".equals(errorMessage)) {
											errorMessage = findResource
													.getString(errorMessage);
											ShowToastCenterUtil.showToast(
													getApplicationContext(),
													errorMessage);
										}
									} else {
										pollCountResult = pollCount.getResult();
										// A result of 1 gives the same notice as user type 1; any
										// other value goes on to the selection check.
										switch (pollCountResult) {
										case 1:
											ShowToastCenterUtil
													.showToast(
															getApplicationContext(),
															LanguageContent
																	.getText("Poll_w_Msg1"));
											break;

										default:
											// The choice is checked only here, after the server
											// replies. With nothing chosen, the user sees
											// Poll_Msg1 only once VotePollCount has answered.
											if (pot != null) {
												votePoll();
											} else {
												ShowToastCenterUtil
														.showToast(
																getApplicationContext(),
																LanguageContent
																		.getText("Poll_Msg1"));
											}
											break;
										}
									}
								}
							} catch (JsonSyntaxException e) {
								ShowToastCenterUtil
										.showToast(
												getApplicationContext(),
												LanguageContent
														.getText("Parse_Error_Msg"));
							}

						}
					});
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the poll id together with the chosen code as pot. It is called only from the
	 * VotePollCount success handler, and only when pot is non-null. A success status shows
	 * Comm_Success.
	 */
	private void votePoll() {
		String pol = poll.getPollId();
		String url = domainUrl + "/API/Poll/VotePoll.aspx";
		client = new AsyncHttpClient();
		client.setTimeout(45000);

		params = new RequestParams();
		params.put("u", u);
		params.put("eu", eu);
		params.put("uk", "YOUR_APP_KEY");
		params.put("pol", pol);
		params.put("pot", pot);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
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
			public void onSuccess(String responseString) {
				try {
					super.onSuccess(responseString);
					Gson gson = new Gson();
					BasicBackInfo basicInfo = gson.fromJson(responseString,
							BasicBackInfo.class);
					if (basicInfo != null) {
						if (!basicInfo.isStatus()) {
							String errorMessage = basicInfo.getErrorMessage();
							// Unlike the count check, an empty error text is still passed to
							// findResource and shown.
							if (errorMessage != null) {
								errorMessage = findResource
										.getString(errorMessage);
								ShowToastCenterUtil.showToast(
										getApplicationContext(), errorMessage);
							}
						} else {
							ShowToastCenterUtil
									.showToast(getApplicationContext(),
											LanguageContent
													.getText("Comm_Success"));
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
	 * Posts the poll id to GetPollDatas. On a success status, it opens PollDatasActivity with the
	 * returned PollDatasInfo, the poll id, the poll title and the t value received at launch.
	 */
	private void checkResult() {
		
		// Declared final because the success handler reads it to fill myPollId.
		final String pol = poll.getPollId();
		String url = domainUrl + "/API/Poll/GetPollDatas.aspx";
		client = new AsyncHttpClient();
		client.setTimeout(45000);

		params = new RequestParams();
		params.put("u", u);
		params.put("eu", eu);
		params.put("uk", "YOUR_APP_KEY");
		params.put("pol", pol);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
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
			public void onSuccess(String responseString) {
				try {
					super.onSuccess(responseString);
					Gson gson = new Gson();
					PollDatasInfo pollDatasInfo = gson.fromJson(
							responseString, PollDatasInfo.class);
					if (pollDatasInfo != null) {
						if (!pollDatasInfo.isStatus()) {

							String errorMessage = pollDatasInfo
									.getErrorMessage();
							if (errorMessage != null) {
								errorMessage = findResource
										.getString(errorMessage);
								ShowToastCenterUtil.showToast(
										getApplicationContext(), errorMessage);
							}
						} else {
							intent = new Intent();
							// This replaces the bundle field that held the launch extras. initial
							// fetches the extras again from getIntent(), so a later refresh still
							// finds them.
							bundle = new Bundle();
							bundle.putSerializable("myPollDataInfo",
									pollDatasInfo);
							bundle.putString("myPollId", pol);
							bundle.putString("t",t);
							bundle.putString("Title", poll.getTitle());
							intent.putExtras(bundle);
							intent.setClass(getApplicationContext(),
									PollDatasActivity.class);
							startActivity(intent);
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
	 * Rebuilds every view and handler from the launch extras and resets pot.
	 */
	@Override
	protected void doRefreshView() {
		initial();
	}
}
