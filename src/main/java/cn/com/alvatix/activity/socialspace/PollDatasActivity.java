/*
 * Lists a poll's options with their results and, on request, fetches per-vote details and opens
 * them in PollDataDetailActivity. initial takes the title, the serialized PollDatasInfo, the poll
 * id pol and the topic t from the launch extras, and hides the title view when no title is given.
 * Tapping the detail button calls checkPollDetail. It posts the stored user ids and pol to the
 * poll-details endpoint and, when the reply parses with a true status, hands the result and t on
 * in a new bundle. doRefreshView re-inflates the layout and reruns initial.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.OptionListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Option;
import cn.com.alvatix.model.PollDataDetailInfo;
import cn.com.alvatix.model.PollDatasInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class PollDatasActivity extends SocialBaseActivity implements
		View.OnClickListener {

	public ListView ls_polldatas;
	public ImageView head_back;
	public TextView tv_title;
	public Intent intent;
	public Bundle bundle;
	public List<Option> options;
	public OptionListAdapter adapter;
	public String t;
	/**
	 * pol stays null unless the myPollId extra is present; checkPollDetail sends it as it is.
	 */
	public String pol = null;
	public String u;
	public String eu;
	public static final String uk = "YOUR_USER_KEY";
	public static final String MyCommunityDomainUrl = "mycommunitydomainurl";
	public RequestParams params;
	public AsyncHttpClient client;
	public String domainUrl;
	public View view;
	public ImageButton checkpolldetail;
	public TextView detailPollData;

	private String title_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polldatas);
		initial();
	}

	private void initial() {
		ls_polldatas = (ListView) findViewById(R.id.lv_polldatas_polldatasactivity);
		head_back = (ImageView) findViewById(R.id.iv_polldatasactivity_back_head);
		tv_title = (TextView) findViewById(R.id.tv_title);
		head_back.setOnClickListener(this);
		checkpolldetail = (ImageButton) findViewById(R.id.iv_head_topicireplyactivity_checkpolldetail);
		checkpolldetail.setOnClickListener(this);

		// getExtras returns null when the intent has no extras, and every check below dereferences
		// bundle, so this screen needs launch extras.
		bundle = getIntent().getExtras();

		if (bundle.getString("Title") != null) {
			title_str = bundle.getString("Title");
			tv_title.setText(title_str);
		} else {
			tv_title.setVisibility(View.GONE);
		}

		if (bundle.getSerializable("myPollDataInfo") != null) {
			PollDatasInfo pollDatasInfo = (PollDatasInfo) bundle
					.getSerializable("myPollDataInfo");
			options = pollDatasInfo.getResult();
			adapter = new OptionListAdapter(this.getApplicationContext(),
					options);
			ls_polldatas.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		if (bundle.getString("myPollId") != null) {
			pol = bundle.getString("myPollId");
		}

		if (bundle.getString("t") != null) {
			t = bundle.getString("t");
		}
	}

	private void checkPollDetail() {
		// Nothing is sent when there is no stored model or no user info, so the detail button then
		// does nothing visible.
		UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
		if (model != null) {
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if (base != null) {
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;
				String url = domainUrl + "/API/Poll/GetPollDataDetails.aspx";
				client = new AsyncHttpClient();
				// 45 * 1000 = 45000 milliseconds.
				client.setTimeout(45 * 1000);
				params = new RequestParams();
				params.put("u", u);
				params.put("eu", eu);
				params.put("uk", uk);
				params.put("pol", pol);
				client.post(url, params, new AsyncHttpResponseHandler() {

					// Failure, start and finish only call the base handler, so a network error
					// gives the user no feedback.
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
						try {
							super.onSuccess(arg0);
							Gson gson = new Gson();
							PollDataDetailInfo pollDataDetailInfo = gson
									.fromJson(arg0, PollDataDetailInfo.class);
							// The detail screen opens only when the parsed reply is non-null and
							// its isStatus() is true. Any other reply is ignored silently.
							if (pollDataDetailInfo != null
									&& pollDataDetailInfo.isStatus()) {

								intent = new Intent();
								// This replaces the bundle field filled in initial; doRefreshView
								// reads the intent's extras again, so a refresh is not affected.
								bundle = new Bundle();
								bundle.putString("t", t);
								bundle.putSerializable("myPollDataDetailInfo",
										pollDataDetailInfo);
								intent.putExtras(bundle);
								intent.setClass(PollDatasActivity.this,
										PollDataDetailActivity.class);
								startActivity(intent);
							}
						} catch (JsonSyntaxException e) {
							// Only malformed JSON reaches this toast; a parsed reply with a false
							// status shows nothing.
							ShowToastCenterUtil.showToast(
									PollDatasActivity.this
											.getApplicationContext(),
									LanguageContent.getText("Parse_Error_Msg"));
						}
					}

				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		// Back closes the screen; the detail button starts the fetch, which is repeated on every
		// tap.
		switch (ItemId) {
		case R.id.iv_polldatasactivity_back_head:
			finish();
			break;
		case R.id.iv_head_topicireplyactivity_checkpolldetail:
			checkPollDetail();
			break;
		}
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.polldatas);
		initial();
	}

}
