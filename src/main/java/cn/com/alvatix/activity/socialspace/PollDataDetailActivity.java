/*
 * Shows the per-vote detail rows of a poll result and lets the user open a comment screen for one
 * of them. onCreate sets the layout, stamps activityId with the current time and calls initial.
 * initial wires the back button, fills the list from the serialized PollDataDetailInfo in the
 * launch extras and keeps the topic string t from the same extras. A row tap looks up that row's
 * PollDataDetail by position and starts PollDataDetailReplyActivity with its title, its user name
 * and t. doRefreshView re-inflates the layout and reruns initial, so every view field and listener
 * is rebuilt from the same extras.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.PollDataDetailAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.PollDataDetail;
import cn.com.alvatix.model.PollDataDetailInfo;

import java.util.List;

public class PollDataDetailActivity extends SocialBaseActivity implements
		View.OnClickListener {

	public Intent intent;
	public Bundle bundle;
	public ImageView head_back;
	public ListView ls_polldatadetails;
	public PollDataDetailAdapter adapter;
	public List<PollDataDetail> pollDataDetails;
	public SharedPreferences preferences;
	public TextView title;
	public String t;

	private long activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polldatadetail);
		// activityId is read from the clock once per creation and handed to the adapter;
		// doRefreshView does not renew it, so a refreshed screen keeps the same value.
		activityId = System.currentTimeMillis();
		initial();
	}

	private void initial() {
		ls_polldatadetails = (ListView) findViewById(R.id.lv_polldatadetail_polldatadetailactivity);
		head_back = (ImageView) findViewById(R.id.iv_back_head);
		head_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_head_title);
		title.setText(LanguageContent.getText("Poll_PollResultLabel"));

		// getExtras returns null when the launching intent carried no extras, and the checks below
		// dereference bundle, so this screen has to be started with extras, as PollDatasActivity
		// does.
		bundle = getIntent().getExtras();
		if (bundle.getSerializable("myPollDataDetailInfo") != null) {
			PollDataDetailInfo pollDataDetailInfo = (PollDataDetailInfo) bundle
					.getSerializable("myPollDataDetailInfo");
			// The adapter receives the same list the click handler indexes, so a row position maps
			// directly to its PollDataDetail.
			pollDataDetails = pollDataDetailInfo.getResult();
			adapter = new PollDataDetailAdapter(this, activityId,
					pollDataDetails);
			ls_polldatadetails.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		// When the extra is missing, t stays null and that null is forwarded to the reply screen
		// as its t extra.
		if (bundle.getString("t") != null) {
			t = bundle.getString("t");
		}

		// A row opens the comment screen for that vote, on the poll's topic t.
		ls_polldatadetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PollDataDetail pollDataDetail = pollDataDetails.get(position);
				intent = new Intent(PollDataDetailActivity.this, PollDataDetailReplyActivity.class);
				intent.putExtra("myPollDataDetail", pollDataDetail.getTitle());
				intent.putExtra("myPu", pollDataDetail.getUserName());
				intent.putExtra("t", t);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener; any other id falls through the
		// switch with no action.
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;
		}
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.polldatadetail);
		initial();
	}
}
