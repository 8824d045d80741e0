/*
 * Shows the threads of one forum board and keeps that list in step with the server. The first page
 * arrives in the launching intent's extras. Pull-to-refresh adds threads newer than the first item
 * at the top, and load-more adds threads after the last item at the bottom. A successful return
 * from PublishActivity reloads the whole board. The shared threadList and adapter are changed by
 * the three AsyncNet callbacks, which parse JSON replies into ThreadListInfo with Gson.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.ThreadListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.ThreadListInfo;
import cn.com.alvatix.model.ThreadListItem;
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

import java.util.List;

public class ThreadListActivity extends SocialBaseActivity implements View.OnClickListener{
	
	public RefreshLV ls_threadlist;
	public ThreadListAdapter adapter;
	public LinearLayout threadListItemBox;
	public List<ThreadListItem> threadList;
	public Bundle bundle;
	/**
	 * Anchor thread id for paging requests: set to the first item's id before a refresh and to the
	 * last item's id before a load-more.
	 */
	public String lth;
	public AsyncHttpClient client;
	public RequestParams params;
	
	public ImageView rightHeadImg;
	public String domainUrl;
	/**
	 * u and eu are filled from the stored UserFullInfo in initial and stay null when no stored
	 * info exists.
	 */
	public String u;
	public String eu;
	public Intent intent;
	
	public TextView headTitleText;
	public ImageView iv_back;
	
	/**
	 * Taken from the launching intent and passed to every board request and to PublishActivity;
	 * stays null if the extra is absent.
	 */
	private String boardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_list);
		this.initial();
	}
	
	/**
	 * Called from onCreate and again from doRefreshView after setContentView, so every view field
	 * is looked up again and the list is rebuilt from the intent extras each time.
	 */
	private void initial(){
		
		UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
		if(model != null){
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if( base != null ){
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;
			}
		}
		
		this.ls_threadlist = (RefreshLV) this.findViewById(R.id.lv_choosesection);
		
		ls_threadlist.setMore(true);
		
		this.iv_back = (ImageView)this.findViewById(R.id.iv_back_head);
		this.headTitleText = (TextView)findViewById(R.id.tv_head_title);
		this.rightHeadImg = (ImageView)findViewById(R.id.iv_right_head_img);
		this.rightHeadImg.setVisibility(View.VISIBLE);
		this.headTitleText.setText(LanguageContent.getText("Forum_ThreadListTitle"));
		this.iv_back.setOnClickListener(this);
		
		bundle = this.getIntent().getExtras();
		if(bundle.getString("boardId") != null){
			this.boardId = bundle.getString("boardId");
		}
		
		if(bundle.getSerializable("myThreadListInfo") != null)
		{
			ThreadListInfo threadListInfo = (ThreadListInfo) bundle.getSerializable("myThreadListInfo");
			this.threadList = threadListInfo.getResult();
			// An empty result shows the no-content toast and leaves adapter null; a later
			// load-more that returns threads then builds the adapter.
			if(threadList != null && threadList.size() > 0)
			{
				adapter = new ThreadListAdapter(this,this.activityId,this.threadList);
				ls_threadlist.mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			}
		}else{
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		}
		
		ls_threadlist.setRefreshListioner(new RefreshLV.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (ThreadListActivity.this.threadList != null
						&& ThreadListActivity.this.threadList.size() > 0) {
							// Refresh pulls threads newer than the first (newest) item, so it is
							// skipped when the list is empty and the spinner is stopped at once.
							ThreadListActivity.this.lth = ThreadListActivity.this.threadList.get(0)
									.getThreadId();
							HttpRequestUtilMethod.getNewBoardList(2,
									ThreadListActivity.this, ThreadListActivity.this.boardId,
									ThreadListActivity.this.lth, "Next",
									callBack_NewThreads);
				} else {
					ThreadListActivity.this.ls_threadlist.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		
		rightHeadImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// String.valueOf turns a null boardId into the text "null", so this extra is never
				// null.
				bundle.putString("boardId", new StringBuilder(String.valueOf(ThreadListActivity.this.boardId)).toString());
				bundle.putInt("Publish_Type", 2);
				intent.putExtras(bundle);
				intent.setClass(ThreadListActivity.this, PublishActivity.class);
				// Request code 2 is the one onActivityResult checks to reload the board after
				// publishing.
				ThreadListActivity.this.startActivityForResult(intent,2);
			}
			
		});
	}
	
	/**
	 * 移至底部加载更多
	 */
	public void loadMore(){
		// For a list of 20 threads, lastIndex is 19 and that thread's id becomes the anchor; with
		// an empty or null list, lth keeps whatever value it last held.
		if(threadList != null && threadList.size() > 0){
			int lastIndex = threadList.size() - 1;
			lth = threadList.get(lastIndex).getThreadId();
		}
		HttpRequestUtilMethod.getMoreBoardList(2,this, boardId, lth, callBack_MoreThreadList);
	}
	
	@Override
	public void onClick(View v){
		int ItemId = v.getId();
		switch(ItemId){
			case R.id.iv_back_head:
				finish();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode ,Intent data){
		// Reloads only after PublishActivity returns RESULT_OK for request code 2 and a non-empty
		// boardId is known, so the new thread shows up.
		if(2 == requestCode && RESULT_OK == resultCode 
				&& boardId != null && !"".equals(boardId)){
			HttpRequestUtilMethod.getBoardList(2, ThreadListActivity.this,
					boardId,callBack_getThreads);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void doRefreshView() {
		// Re-inflating and rerunning initial discards threads added by refresh or load-more and
		// goes back to the list from the intent.
		setContentView(R.layout.thread_list);
		initial();
	}
	
  /**
   * Handles pull-to-refresh replies, and stops the refresh spinner on connection failure, on
   * success and on a JSON parse error.
   */
  AsyncNet.AsyncNetCallback callBack_NewThreads = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectFail(String failStr) {
			ThreadListActivity.this.ls_threadlist.onRefreshComplete();
		}

		@Override
		public void onConnectSucc(String succStr) {
			try{
			Gson gson = new Gson();
			ThreadListInfo threadListInfo = gson.fromJson(succStr,ThreadListInfo.class);
			if(threadListInfo != null) {
				List<ThreadListItem> tempList = threadListInfo.getResult();
				if(tempList != null){
					// The new threads are inserted at index 0 so the newest stay on top, and only
					// when the list already has items. With an empty list, no refresh request is
					// sent in the first place.
					if(ThreadListActivity.this.threadList.size() > 0){
						ThreadListActivity.this.threadList.addAll(0, tempList);
						ThreadListActivity.this.adapter.notifyDataSetChanged();
					}
				}
			}
			ThreadListActivity.this.ls_threadlist.onRefreshComplete();
			}catch( JsonSyntaxException e ){
				ShowToastCenterUtil.showToast(ThreadListActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				ThreadListActivity.this.ls_threadlist.onRefreshComplete();
			}
		}
	};

  /**
   * Handles load-more replies. A non-empty page is appended, or it becomes the list if none
   * existed. An empty page shows the Info_Msg1 toast. onLoadMoreComplete is reached only when
   * parsing gives a non-null object; a parse error only shows a toast.
   */
  AsyncNet.AsyncNetCallback callBack_MoreThreadList = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try{
			Gson gson = new Gson();
			ThreadListInfo threadListInfo = gson.fromJson(succStr,ThreadListInfo.class);
			if(threadListInfo != null) {
				List<ThreadListItem> tempList = threadListInfo.getResult();
				if(tempList != null && tempList.size() > 0){
						if(ThreadListActivity.this.threadList == null){
							ThreadListActivity.this.threadList = tempList;
							// Clearing adapter makes the next block build a new adapter over the
							// adopted list rather than notifying one built from the old list.
							ThreadListActivity.this.adapter = null;
						}else{
							ThreadListActivity.this.threadList.addAll(tempList);
						}
						// The first adapter for this screen can be created here when the intent
						// held no threads.
						if(ThreadListActivity.this.adapter == null){
							ThreadListActivity.this.adapter = new ThreadListAdapter(ThreadListActivity.this,ThreadListActivity.this.activityId,ThreadListActivity.this.threadList);
							ThreadListActivity.this.ls_threadlist.mListView.setAdapter(ThreadListActivity.this.adapter);
						}else{
							ThreadListActivity.this.adapter.notifyDataSetChanged();
						}
						ThreadListActivity.this.ls_threadlist.onRefreshComplete();		
				}else{
					ThreadListActivity.this.ls_threadlist.onRefreshComplete();
					ShowToastCenterUtil.showToast(ThreadListActivity.this.getApplicationContext(), LanguageContent.getText("Info_Msg1"));
				}
				ThreadListActivity.this.ls_threadlist.onLoadMoreComplete(ThreadListActivity.this);
			 }
			}catch(JsonSyntaxException e ){
				ShowToastCenterUtil.showToast(ThreadListActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
			
		}

		@Override
		public void onConnectFail(String failStr) {
			ThreadListActivity.this.ls_threadlist.onLoadMoreComplete(ThreadListActivity.this);
		}
	};
  
	/**
	 * Handles the full reload after publishing: it replaces threadList and sets a fresh adapter
	 * rather than merging into the old list.
	 */
	AsyncNet.AsyncNetCallback callBack_getThreads = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ThreadListInfo threadInfo = gson.fromJson(succStr,ThreadListInfo.class);
				// This is the only callback that checks isStatus before using the result.
				if(threadInfo!=null && threadInfo.isStatus()) {
						   ThreadListActivity.this.threadList = threadInfo.getResult();
						   adapter = new ThreadListAdapter(ThreadListActivity.this,ThreadListActivity.this.activityId,ThreadListActivity.this.threadList);
						   ls_threadlist.mListView.setAdapter(adapter);
				}
			}catch(JsonSyntaxException e){
				ShowToastCenterUtil.showToast(ThreadListActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
}
