/*
 * Shows a pull-to-refresh list of homework entries that arrive serialized in the launching
 * intent's extras, then grows that list from the server. A refresh asks for entries after the
 * first item's id ("Next") and puts them at the front. A load-more asks for entries before the
 * last item's id ("Previous") and puts them at the end. Both requests reuse the category and
 * section ids read from the same extras. Each callback changes the shared homeworks list and then
 * notifies the adapter, except the full reload after a result for request code 2, which replaces
 * both the list and the adapter.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.HomeWorksListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.HomeWorks;
import cn.com.alvatix.model.HomeWorksInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class HomeworksListActivity extends SocialBaseActivity implements View.OnClickListener{
	public RefreshLV ls_homeworkslist;
	/**
	 * These stay null unless the extras supply them, and they are passed unchanged to every
	 * request made here.
	 */
	public String category_id;
    public String section_id;
	public HomeWorksListAdapter adapter;
	/**
	 * Index 0 is the anchor for fetching newer entries and the last index the anchor for older
	 * ones, so prepending and appending keep that order.
	 */
	public List<HomeWorks> homeworks;
	public Intent intent;
	public Bundle bundle;
	public AsyncHttpClient client;
	public RequestParams params;
	public String u;
	public String domainUrl;
	public String eu;
	public String p;
	public TextView title;
	public ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeworkslist);
        
		initial();
	}

	

	private void initial() {
		ls_homeworkslist = (RefreshLV) findViewById(R.id.lv_choosehomeworks);
		iv_back=(ImageView)findViewById(R.id.iv_back_head);
		iv_back.setOnClickListener(this);
		
		title=(TextView)findViewById(R.id.tv_head_title);
		title.setText(LanguageContent.getText("Blog_HomeWorkListTitle"));
		
		bundle=this.getIntent().getExtras();	
		// Without the serialized info nothing else is set up, so homeworks stays null and the list
		// has no adapter.
		if(bundle.getSerializable("myHomeWorksInfo")!=null){
			HomeWorksInfo homeWorksInfo=(HomeWorksInfo)bundle.getSerializable("myHomeWorksInfo");
			homeworks= homeWorksInfo.getResult();
			// On an empty or null result only a toast is shown and no refresh listener is
			// attached, so onRefresh and onLoadMore cannot fire against a list where get(0) would
			// fail.
			if(homeworks!=null&&homeworks.size()>0){
					ls_homeworkslist.setMore(true);
					if(bundle.getString("mySectionId")!=null){
						section_id= bundle.getString("mySectionId");
					}
					if(bundle.getString("myCategoryId")!=null){
						category_id=bundle.getString("myCategoryId");
					}
					
					adapter = new HomeWorksListAdapter(HomeworksListActivity.this,activityId, homeworks);
					ls_homeworkslist.mListView.setAdapter(adapter);
					
					ls_homeworkslist.setRefreshListioner(new RefreshLV.OnRefreshListener() {
					
						@Override
						public void onRefresh() {
							// 以当前第一条作业为起点拉取更新的作业
							String lt=homeworks.get(0).getHwId();
							// The response goes to callBack_newHW, which inserts the new entries
							// ahead of the current first item.
							HttpRequestUtilMethod.getNewHomeworkList(5,HomeworksListActivity.this,category_id, section_id, lt,"Next", callBack_newHW); 
						}
						
						@Override
						public void onLoadMore() {
							loadMore();
						}
				   });
								  
			}else{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			}									  					
		}
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only request code 2 with RESULT_OK triggers a full reload, and its result replaces the
		 // current list rather than merging with it.
		 if(2==requestCode&&
        		 Activity.RESULT_OK==resultCode){
        	 HttpRequestUtilMethod.getAllBoardList(1, HomeworksListActivity.this, category_id, section_id, asyncNetCallback_homeworks);
         }
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	public void onClick(View v) {
           int ItemId=v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;

		default:
			break;
		}
	}
	 
	/**
	 * For example, with 12 entries count is 12 and lt is the id at index 11, so the server is
	 * asked for entries before that one.
	 */
	private void loadMore(){
	    	int count=homeworks.size();
	    	String lt = homeworks.get(count - 1).getHwId();
			HttpRequestUtilMethod.getNewHomeworkList(5, this, category_id, section_id, lt,"Previous", callBack_OldHW); 
	    }
	 
	 /**
	  * Handles the refresh response. onRefreshComplete is called on success, on a parse error and
	  * on connection failure, so the refresh indicator is dismissed in each of these cases.
	  */
	 AsyncNet.AsyncNetCallback callBack_newHW = new AsyncNet.AsyncNetCallback() {
			
			@Override
			public void onConnectSucc(String succStr) {
				try{
					Gson gson = new Gson();
					HomeWorksInfo homeWorksInfo=gson.fromJson(succStr, HomeWorksInfo.class);
				    
					if(homeWorksInfo != null){
						List<HomeWorks> homeWorksNew=homeWorksInfo.getResult();
						// A null or empty result leaves the list unchanged and only shows the
						// Info_Msg1 toast.
						if(homeWorksNew!=null&&homeWorksNew.size()>0){
							// Inserting at 0 keeps the server's order for the new block. For
							// example, [A, B] plus [X, Y] becomes [X, Y, A, B].
							homeworks.addAll(0, homeWorksNew);
							adapter.notifyDataSetChanged();
						}else{
                          ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Info_Msg1"));	
						}
						
					}else{
						ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Info_Msg1"));
					}
					ls_homeworkslist.onRefreshComplete();
			   } catch (JsonSyntaxException e){
				ShowToastCenterUtil.showToast(getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
				ls_homeworkslist.onRefreshComplete();
				}		  
			   }
			
			@Override
			public void onConnectFail(String failStr) {
				ls_homeworkslist.onRefreshComplete();
			}
	};
	
	/**
	 * Handles the load-more response the same way, but appends and ends with onLoadMoreComplete on
	 * each of the three outcomes.
	 */
	AsyncNet.AsyncNetCallback callBack_OldHW = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				HomeWorksInfo homeWorksInfo=gson.fromJson(succStr, HomeWorksInfo.class);
				// A null parse result is treated like an empty result.
				List<HomeWorks> homeWorksNew=homeWorksInfo != null ? homeWorksInfo.getResult() : null;
				if(homeWorksNew!=null&&homeWorksNew.size()>0){
					homeworks.addAll(homeWorksNew);
					adapter.notifyDataSetChanged();
				}else{
                   ShowToastCenterUtil.showToast(getApplicationContext(),LanguageContent.getText("Info_Msg1"));	
				}
				ls_homeworkslist.onLoadMoreComplete(HomeworksListActivity.this);
		   } catch (JsonSyntaxException e){
			ShowToastCenterUtil.showToast(getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
			ls_homeworkslist.onLoadMoreComplete(HomeworksListActivity.this);
		   }	
		}
		
		@Override
		public void onConnectFail(String failStr) {
			ls_homeworkslist.onLoadMoreComplete(HomeworksListActivity.this);
		}
	};
	 /**
	  * Handles the full reload. It calls neither onRefreshComplete nor onLoadMoreComplete.
	  */
	 AsyncNet.AsyncNetCallback asyncNetCallback_homeworks = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				HomeWorksInfo homeWorksInfo = gson.fromJson(succStr, HomeWorksInfo.class);
				// When status is false, the current list and adapter stay as they were and nothing
				// is shown.
				if (homeWorksInfo != null&&homeWorksInfo.isStatus()) {
					List<HomeWorks> homeworkList = homeWorksInfo.getResult();
					homeworks = homeworkList;
					adapter = new HomeWorksListAdapter(HomeworksListActivity.this,activityId,
							homeworkList);
					ls_homeworkslist.mListView.setAdapter(adapter);
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}

	};

	
	
	@Override
	protected void doRefreshView() {
		 // Re-running initial reads the intent extras again, so the list returns to the entries
		 // passed in at launch and drops any fetched since.
		 setContentView(R.layout.homeworkslist);
		 initial();
	}

}
