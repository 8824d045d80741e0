/*
 * Shows a plain list of boards taken from the launching intent's "myBoardListInfo" extra, and
 * remembers the "MyCategoryId" extra. When a child activity started with request code 2 returns
 * RESULT_OK, the boards of that category are fetched again and a new adapter replaces the old one.
 * The back button closes the screen, and doRefreshView rebuilds everything from the intent extras.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.BoardListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BoardListInfo;
import cn.com.alvatix.model.BoardListItem;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class BoardListActivity extends SocialBaseActivity implements View.OnClickListener {
	public ImageView iv_back;
	public TextView headTitleText;
	public ListView ls_boardlist;
	public BoardListAdapter adapter;
	public Intent intent;
	public Bundle bundle;
	public List<BoardListItem> boardList;
	private long activityId;
	public String domainUrl, eu;
	// 回调
	private String returnCategoryId;
	public String u;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.board_list);
		initial();
	}

	/**
	 * <pre>
	 * Description: 初始化
	 * </pre>
	 */
	private void initial() {
		
		// Timestamp passed to every BoardListAdapter built here. It is renewed on each initial()
		// call, including from doRefreshView.
		activityId = System.currentTimeMillis();
		// 板块数据
		ls_boardlist = (ListView) findViewById(R.id.board_list_list_view);
		iv_back = (ImageView) findViewById(R.id.iv_back_head);
		headTitleText = (TextView) findViewById(R.id.tv_head_title);
		headTitleText.setText(LanguageContent.getText("Forum_listTitle"));
		iv_back.setOnClickListener(this);
		
		bundle = getIntent().getExtras();
		if (bundle.getSerializable("myBoardListInfo") != null) {
			BoardListInfo boardListInfo = (BoardListInfo) bundle.getSerializable("myBoardListInfo");
			boardList = boardListInfo.getResult();
		} else {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		}
		// Read whether or not the board list extra was present.
		returnCategoryId = bundle.getString("MyCategoryId");
		
		if (boardList != null && boardList.size() > 0) {
			adapter = new BoardListAdapter(this, activityId, boardList);
			ls_boardlist.setAdapter(adapter);
		} else {
			ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a child started with code 2 that finishes with RESULT_OK triggers the category
		// reload.
		if((2 == requestCode) && (RESULT_OK == resultCode))
		{
			if(null != returnCategoryId && !"".equals(returnCategoryId))
				HttpRequestUtilMethod.getBoards(2, this, returnCategoryId, new CallBack_getBoards(returnCategoryId));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reload result handler. On a parsed response with isStatus() true it replaces boardList and
	 * installs a new adapter. A false status leaves the current list unchanged, and malformed JSON
	 * shows a parse error toast.
	 */
	class CallBack_getBoards extends AsyncNet.AsyncNetCallback
	{
		public String categoryId ;
		CallBack_getBoards(String _id)
		{
			categoryId = _id;
		}
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BoardListInfo boardListInfo = gson.fromJson(succStr, BoardListInfo.class);
				if (boardListInfo != null && boardListInfo.isStatus()) {
					boardList = boardListInfo.getResult();
					adapter = new BoardListAdapter(BoardListActivity.this, activityId, boardList);
					ls_boardlist.setAdapter(adapter);
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void doRefreshView() {
		// refresh view
		setContentView(R.layout.board_list);
		// Re-inflates the layout and repeats initial(), so the boards shown go back to the ones in
		// the intent extras.
		initial();
	}
}
