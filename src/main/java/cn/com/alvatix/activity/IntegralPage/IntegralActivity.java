/*
 * Fills the points page from three sources: the stored user info gives the point and cash totals,
 * NewSurveyListManager gives the surveys that earn points, and the point log request gives entries
 * that are split into income and spending. One ListView shows one list at a time, and onClick
 * swaps its adapter to match the checked radio button. Both network answers arrive later, through
 * surveyHandler and callBack_pointLog, and write into makeMoneyAdapter and the two lists. That is
 * why onCreate runs initial before it sends either request.
 */
package cn.com.alvatix.activity.IntegralPage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.Integral_MakeMoneyAdapter;
import cn.com.alvatix.adapter.Integral_RevenueAdapter;
import cn.com.alvatix.adapter.Integral_SpendAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.model.UserPointLogInfo;
import cn.com.alvatix.model.UserPointLogInfoItemModel;
import cn.com.alvatix.survey.NewSurveyListManager;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * 积分(Integral)页
 * Shows the user's points and cash and one of three lists: surveys that earn points (赚积分),
 * the point log's income (收入明细) and its spending (消费明细).
 */
public class IntegralActivity extends SocialBaseActivity implements View.OnClickListener {

	private ListView integral_manage_lv;
	private RadioButton Make_Money_RB, Revenue_Info_RB, Spending_Record_RB;
	private TextView gold_tv, cash_tv;

	private Integral_MakeMoneyAdapter makeMoneyAdapter;
	/**
	 * Only callBack_pointLog fills these two lists. A new Revenue or Spending adapter is built
	 * over them on every click, so both views show nothing until the log has come back.
	 */
	private ArrayList<UserPointLogInfoItemModel> revenueList = new ArrayList<UserPointLogInfoItemModel>();
	private ArrayList<UserPointLogInfoItemModel> spendList = new ArrayList<UserPointLogInfoItemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		initial();
		// The call is asynchronous. Until surveyHandler is called, the adapter shows whatever
		// NewSurveyListManager.surveyModelList held when initial ran.
		NewSurveyListManager.getInstance().getSurveyList(this, surveyHandler);
		HttpRequestUtilMethod.getUserPointLog(this, callBack_pointLog);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, so the totals are refreshed each time the page returns to the front.
		// When no user is logged in, both fields are left as they were.
		UserFullInfo userFullInfo = SharedPreferencesUtil.getLoginedUserInfo(this);
		if (userFullInfo != null) {
			gold_tv.setText(userFullInfo.Point + "");
			cash_tv.setText(userFullInfo.Cash + "");
		}
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Home_TitleText"));
		((TextView) findViewById(R.id.goldLabelTV)).setText(LanguageContent.getText("Integral_PointLabel"));
		((TextView) findViewById(R.id.cashLabelTV)).setText(LanguageContent.getText("Integral_CashLabel"));
		gold_tv = (TextView) findViewById(R.id.gold_tv);
		cash_tv = (TextView) findViewById(R.id.cash_tv);
		integral_manage_lv = (ListView) findViewById(R.id.integral_manage_lv);
		Make_Money_RB = (RadioButton) findViewById(R.id.Make_Money_RB);
		Revenue_Info_RB = (RadioButton) findViewById(R.id.Revenue_Info_RB);
		Spending_Record_RB = (RadioButton) findViewById(R.id.Spending_Record_RB);
		Make_Money_RB.setText(LanguageContent.getText("Integral_MakeMoney"));
		Revenue_Info_RB.setText(LanguageContent.getText("Integral_RevenueInfo"));
		Spending_Record_RB.setText(LanguageContent.getText("Integral_SpendingRecord"));
		Make_Money_RB.setOnClickListener(this);
		Revenue_Info_RB.setOnClickListener(this);
		Spending_Record_RB.setOnClickListener(this);

		// This adapter is kept in a field and reused because surveyHandler updates it in place.
		// The income and spending adapters are rebuilt on each click instead.
		makeMoneyAdapter = new Integral_MakeMoneyAdapter(this, NewSurveyListManager.surveyModelList);
		// Checked at start, so the survey list is what the page shows until another button is
		// tapped.
		Make_Money_RB.setChecked(true);
		integral_manage_lv.setAdapter(makeMoneyAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Make_Money_RB:
			integral_manage_lv.setAdapter(makeMoneyAdapter);
			break;
		case R.id.Revenue_Info_RB:
			integral_manage_lv.setAdapter(new Integral_RevenueAdapter(this, revenueList));
			break;
		case R.id.Spending_Record_RB:
			integral_manage_lv.setAdapter(new Integral_SpendAdapter(this, spendList));
			break;
		default:
			break;
		}
	}

	/**
	 * NewSurveyListManager sends the surveys not yet saved here (what 0, list in obj).
	 */
	private Handler surveyHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Replaces the adapter's list with msg.obj. The cast is unchecked, so the sender must
			// put an ArrayList of SurveyModel there.
			makeMoneyAdapter.setGiftList((ArrayList<SurveyModel>) msg.obj);
			makeMoneyAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 积分记录: entries that add points or cash are income, the others spending.
	 */
	AsyncNet.AsyncNetCallback callBack_pointLog = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try {
				UserPointLogInfo info = new Gson().fromJson(succStr, UserPointLogInfo.class);
				// When the status is false, the server's error text is looked up through
				// FindString and shown, and both lists keep their previous entries.
				if (!info.isStatus()) {
					ShowToastCenterUtil.showToast(IntegralActivity.this,
							FindString.getInstance(IntegralActivity.this).getString(info.getErrorMessage()));
					return;
				}
				// Both lists are cleared before the loop, so a repeated answer does not add its
				// entries twice.
				revenueList.clear();
				spendList.clear();
				for (UserPointLogInfoItemModel item : info.getResult()) {
					// An entry is income when either amount is positive. For example,
					// PointIncrease 0 with CashIncrease 5 is income, while 0 with 0, or -10 with
					// 0, goes to spending.
					if (item.PointIncrease > 0 || item.CashIncrease > 0) {
						revenueList.add(item);
					} else {
						spendList.add(item);
					}
				}
				// When a log list is on screen, onClick is called with whichever log button is
				// checked. This sets a fresh adapter over the refilled list so the new entries
				// appear. The survey list needs nothing here.
				if (!Make_Money_RB.isChecked()) {
					onClick(Revenue_Info_RB.isChecked() ? Revenue_Info_RB : Spending_Record_RB);
				}
			} catch (JsonSyntaxException e) {
				// Only a JSON syntax error is caught here, and the user sees the generic parse
				// message.
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	/**
	 * Rebuilds the layout and runs initial again. That reapplies the texts, creates a new survey
	 * adapter from surveyModelList and checks Make_Money_RB. The point and cash views are new and
	 * keep their layout text until the next onResume.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.integral);
		initial();
	}
}
