/*
 * Shows the comment thread that follows one comment, seeded from a serialized CommentInfo in the
 * intent extras. On pull-to-refresh it fetches the thread again by topicId and CommentId and
 * prepends only the entries that come before the current first comment. The comments list is
 * shared by initial, the refresh callback and onActivityResult, and the adapter is notified after
 * each change.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.CommentListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Comment;
import cn.com.alvatix.model.CommentInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 
 * 类说明：根据commentId返回后续展开的楼层.
 * 
 */
public class GetDialogueByCommentIdActivity extends SocialBaseActivity implements View.OnClickListener, Constances {
	/**
	 * Set once in onCreate before initial, so a doRefreshView rerun keeps the same id for the new
	 * adapter.
	 */
	private long activityId;
	public RefreshLV lv_Comments;
	public List<Comment> comments;
	public Intent intent;
	public CommentListAdapter adapter;
	public Bundle bundle;
	public String domainUrl;
	public String u;
	public String eu;
	public String lcm;
	private TextView tv_title;
	private ImageView back_img;
	private String topicId;
	private String commentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityId = System.currentTimeMillis();
		setContentView(R.layout.commentinfo_list);
		initial();
	}

	/***
	 * 功能说明：初始化方法.
	 */
	private void initial() {

	    UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
        if (model != null)
        {
            domainUrl = model.getDomainUrl();
        }
		UserFullInfo loginedUserInfo = SharedPreferencesUtil.getLoginedUserInfo(this);
		u = loginedUserInfo.UserPassportId;
		eu = loginedUserInfo.EncryptedUserPassportId;

		lv_Comments = (RefreshLV) findViewById(R.id.lv_commentlistactivity);
		tv_title = (TextView) findViewById(R.id.tv_head_commentinfoactivity_title);
		back_img = (ImageView) findViewById(R.id.iv_commentinfoactivity_back_head);
		back_img.setOnClickListener(this);
		tv_title.setText(LanguageContent.getText("Topic_DailogListTitle"));

		bundle = getIntent().getExtras();
		// Without "MyCommentInfo", comments stays null and no adapter is created.
		if (null != bundle.getSerializable("MyCommentInfo")) {
			CommentInfo commentInfo = (CommentInfo) bundle.getSerializable("MyCommentInfo");
			comments = commentInfo.getResult();
			if (comments != null && comments.size()>0) {
				adapter = new CommentListAdapter(this, activityId, comments);
				lv_Comments.mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			}
		}
		// A missing topicId or CommentId keeps the earlier value, null on the first run, and that
		// value is what the refresh request sends.
		if(null!=bundle.getString("topicId")){
			topicId = bundle.getString("topicId");
		}
		if(null!=bundle.getString("CommentId")){
			commentId = bundle.getString("CommentId");
		}
		

		lv_Comments.setRefreshListioner(new RefreshLV.OnRefreshListener() {
			@Override
			public void onRefresh() {
			        // Request type 3 with the stored topic and comment ids; the reply goes to
			        // callBack.
			        HttpRequestUtilMethod.getDialogList(3, GetDialogueByCommentIdActivity.this, topicId, commentId,
			                callBack);
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	/**
	 * A null model or an empty result shows Info_Msg1, a parse error shows Parse_Error_Msg, and
	 * every path ends the refresh.
	 */
	AsyncNet.AsyncNetCallback callBack = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				CommentInfo cInfoResult = gson.fromJson(succStr, CommentInfo.class);
				List<Comment> commentList = cInfoResult != null ? cInfoResult.getResult() : null;
				if (commentList != null && commentList.size() > 0) {
					// 首条与当前首条相同则没有新数据
					 if(commentList.get(0).getCommentId().equals(comments.get(0).getCommentId())){
						 lv_Comments.onRefreshComplete();
						 ShowToastCenterUtil.showToast(getApplicationContext(),LanguageContent.getText("Info_Msg1"));
					 }
						else{
							// Only the fetched entries ahead of the current first comment are prepended.
							int newCount = 0;
							// Example: with the current first id C and a fetched list A, B, C, D,
							// the loop stops at index 2, so A and B are prepended; if C is not
							// found, all fetched entries are prepended.
							while (newCount < commentList.size()
									&& !commentList.get(newCount).getCommentId().equals(comments.get(0).getCommentId())) {
								newCount++;
							}
							// comments is changed in place and the existing adapter is notified
							// instead of a new one being built.
							comments.addAll(0,commentList.subList(0, newCount));
							adapter.notifyDataSetChanged();
							lv_Comments.onRefreshComplete();
					}
				} else {
					lv_Comments.onRefreshComplete();
					ShowToastCenterUtil.showToast(getApplicationContext(),LanguageContent.getText("Info_Msg1"));
				}
			}catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
				lv_Comments.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回成功后重新绑定列表
		if (1 == requestCode && -1 == resultCode) {
		    // A result code of -1 is Activity.RESULT_OK; the adapter is rebuilt over the current
		    // comments and any pending refresh is ended.
		    adapter = new CommentListAdapter(this, activityId, comments);
            lv_Comments.mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            lv_Comments.onRefreshComplete();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int itemId = view.getId();
		switch (itemId) {
		case R.id.iv_commentinfoactivity_back_head:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.commentinfo_list);
		initial();
	}
}
