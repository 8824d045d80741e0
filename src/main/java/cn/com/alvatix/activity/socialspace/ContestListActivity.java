/*
 * Shows a contest list passed in as a serialized ContestListInfo under "myContestListInfo"; no
 * network request is made. initial stamps activityId with the current time, binds the header and
 * list views and attaches a ContestListAdapter when the list has entries. The back image closes
 * the activity, and doRefreshView re-inflates the layout and reruns initial.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.ContestListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.ContestListInfo;
import cn.com.alvatix.model.ContestListItem;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 
 * 类说明：竞赛列表
 * 
 */
public class ContestListActivity extends SocialBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contest_list);
		initial();
	}

	public ListView ls_contest_list;// 竞赛列表
	public List<ContestListItem> contestList;
	public ImageView iv_back;// 主页返回
	public AsyncHttpClient client;// 网络请求
	public Intent intent;
	public RequestParams params;
	public ContestListAdapter adapter;
	public Bundle bundle;
	public String domainUrl = null;
	public String u = null;
	public String eu = null;
	public String co = null;
	public TextView headTitleText;
	private long activityId;

	private void initial() {
		// The millisecond timestamp is handed to the adapter; because it is set in initial, each
		// doRefreshView call gives a new value.
		activityId = System.currentTimeMillis();
		/** 参数赋值. */
		ls_contest_list = (ListView) findViewById(R.id.lv_contest_list_view);
		iv_back = (ImageView) findViewById(R.id.iv_back_head);
		headTitleText = (TextView) findViewById(R.id.tv_head_title);
		headTitleText.setText(LanguageContent.getText("Contest_ListTitle"));
		iv_back.setOnClickListener(this);

		// The activity must be started with extras, since the bundle is used without a null check.
		bundle = getIntent().getExtras();

		// When the extra is missing, contestList keeps its earlier value, null on the first run,
		// so the check below shows the same toast a second time.
		if (null == bundle.getSerializable("myContestListInfo")) {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		} else {
			ContestListInfo contestListInfo = (ContestListInfo) bundle.getSerializable("myContestListInfo");
			contestList = contestListInfo.getResult();
		}
		// A null or empty list leaves the list view without an adapter.
		if (contestList != null && contestList.size() > 0) {
			adapter = new ContestListAdapter(this, activityId, contestList);
			ls_contest_list.setAdapter(adapter);
		} else {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so every other id is ignored.
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.contest_list);
		initial();
	}

}
