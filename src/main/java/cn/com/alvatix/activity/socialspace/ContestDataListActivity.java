/*
 * Shows a list of contest data items handed in through the launching intent and reloads it from
 * the network on pull-to-refresh. initial reads the stored domain URL, the logged-in user's ids,
 * the "co" key and a serialized ContestDataListModel from the extras, then binds a
 * ContestDataListAdapter to the RefreshLV. A pull-to-refresh calls
 * HttpRequestUtilMethod.getBoardList with type 4 and co, and callBack_getCdatas parses the JSON
 * reply with Gson and swaps in a new adapter. The right header image opens PublishActivity with
 * request code 2, and a RESULT_OK return from it runs the same refresh.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.ContestDataListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.ContestDataListItem;
import cn.com.alvatix.model.ContestDataListModel;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明：竞赛数据列表
 * 
 */
public class ContestDataListActivity extends SocialBaseActivity implements View.OnClickListener, Constances {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contest_data_list);
		// The list starts empty so it is non-null even when the extras hold no usable model;
		// initial replaces it only when the model's status is true.
		contestDataList = new ArrayList<ContestDataListItem>();
		initial();
	}

	public RefreshLV ls_contest_data_list;// 竞赛数据列表
	public List<ContestDataListItem> contestDataList;
	public ImageView iv_back;// 主页返回
	public AsyncHttpClient client;// 网络请求
	public Intent intent;
	public LinearLayout threadListItemBox;
	public RequestParams params;
	public ContestDataListAdapter adapter;
	public Bundle bundle;
	/**
	 * u, eu, co and domainUrl are filled in initial; co is the key sent with each refresh and
	 * handed on to PublishActivity.
	 */
	public String domainUrl;
	public String u;
	public String eu;
	public String co;
	public String lth;
	public TextView headTitleText;
	private ImageView rightHeadImg;

	private void initial() {
		/** 参数初始化 */
	    UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
        // With no stored model, domainUrl keeps its earlier value, which is null on the first run.
        if (model != null)
        {
            domainUrl = model.getDomainUrl();
        }
		UserFullInfo loginedUserInfo = SharedPreferencesUtil.getLoginedUserInfo(this);
		u = loginedUserInfo.UserPassportId;
		eu = loginedUserInfo.EncryptedUserPassportId;
		/** 参数赋值. */
		ls_contest_data_list = (RefreshLV) findViewById(R.id.lv_choosesection);
		iv_back = (ImageView) findViewById(R.id.iv_back_head);
		headTitleText = (TextView) findViewById(R.id.tv_head_title);
		rightHeadImg = (ImageView)findViewById(R.id.iv_right_head_img);
		rightHeadImg.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		// The activity must be started with extras, since both "co" and "myContestDataListModel"
		// are read from this bundle without a null check.
		bundle = getIntent().getExtras();

		// A missing "co" only shows a toast; setup continues and co keeps its earlier value, so
		// later refreshes and publishes send that value.
		if (bundle.getString("co") != null) {
			co = bundle.getString("co");
		} else {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		}
		headTitleText.setText(LanguageContent.getText("Contest_ListTitle"));
		
		// The no-content toast appears in three cases: the model is missing, its status is false,
		// or its result list is null or empty.
		if (null == bundle.getSerializable("myContestDataListModel")) {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		} else {
			ContestDataListModel contestDataListModel = (ContestDataListModel) bundle.getSerializable("myContestDataListModel");
			boolean isStatus = contestDataListModel.isStatus();
			if (!isStatus) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			} else {
				contestDataList = contestDataListModel.getResult();
				// activityId is passed to the adapter; the adapter is built whenever the status is
				// true but is attached to the list view only when the result has entries.
				adapter = new ContestDataListAdapter(this, activityId, contestDataList);
				if (contestDataList != null && contestDataList.size() > 0) {
					ls_contest_data_list.mListView.setAdapter(adapter);
				} else {
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
				}

			}
		}

		// Load-more is switched off and onLoadMore does nothing, so only pull-to-refresh reaches
		// the network.
		ls_contest_data_list.setMore(false);
		ls_contest_data_list.setRefreshListioner(new RefreshLV.OnRefreshListener() {
			@Override
			public void onRefresh() {
				setOnRefreshListener();
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	/**
	 * Request type 4 with co; the reply goes to callBack_getCdatas, and nothing is sent when the
	 * list is first shown.
	 */
	void setOnRefreshListener() {
		HttpRequestUtilMethod.getBoardList(4, this, co, callBack_getCdatas);
	}

	/**
	 * Unlike initial, this callback does not check the model's status flag; it calls
	 * onRefreshComplete on every path, including a JSON parse error, so the refresh header is
	 * always released.
	 */
	AsyncNet.AsyncNetCallback callBack_getCdatas = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				ContestDataListModel cDataListModel = gson.fromJson(succStr, ContestDataListModel.class);
				if (cDataListModel != null) {
					List<ContestDataListItem> contestDataList = cDataListModel.getResult();
					if (contestDataList != null && contestDataList.size() > 0) {
						// The local list shadows the field, so the field is set through the
						// outer-class reference; an empty or null reply leaves the old list on
						// screen.
						ContestDataListActivity.this.contestDataList = contestDataList;
						adapter = new ContestDataListAdapter(ContestDataListActivity.this, activityId,
								ContestDataListActivity.this.contestDataList);
						ls_contest_data_list.mListView.setAdapter(adapter);
					} else {
						ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Info_Msg1"));
					}
					ls_contest_data_list.onRefreshComplete();
				} else {
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Info_Msg1"));
					ls_contest_data_list.onRefreshComplete();
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				ls_contest_data_list.onRefreshComplete();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 发表成功返回后刷新列表
		if (2 == requestCode && resultCode == RESULT_OK) {
		    // Reached only for request code 2, the one used when opening PublishActivity in
		    // onClick.
		    setOnRefreshListener();
		}
		// Other request codes fall through to the base class unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;
		case R.id.iv_right_head_img:
			Intent intent = new Intent();
	        Bundle bundle = new Bundle();
            // String.valueOf turns a null co into the text "null", so PublishActivity always
            // receives a non-null string.
            bundle.putString("MycoCreateId", new StringBuilder(String.valueOf(co)).toString());
            bundle.putInt("Publish_Type", 4);
            intent.putExtras(bundle);
            intent.setClass(this, PublishActivity.class);
            // Request code 2 is the one onActivityResult matches to trigger a refresh.
            startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Re-inflates the layout and reruns initial, which rebinds every view and listener and reloads
	 * the list from the intent extras rather than from the last refresh.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.contest_data_list);
		initial();
	}

}
