/*
 * Binds a list of BoardListItem records to board_list_item rows, each showing a creator avatar,
 * title, thread count, creator name, creation date and description. getView reuses rows through a
 * ViewHolder kept in the view tag and sets both click listeners again on every call, so a recycled
 * row always acts on the item now at its position. The new-thread button starts PublishActivity
 * for a result, and that cast requires the adapter to be built with an Activity. A tap on the row
 * asks HttpRequestUtilMethod for the board's threads, and CallBack_GetThreadListUrl parses the
 * reply and opens ThreadListActivity with it.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.PublishActivity;
import cn.com.alvatix.activity.socialspace.ThreadListActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BoardListItem;
import cn.com.alvatix.model.ThreadListInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class BoardListAdapter extends BaseAdapter {

	public Context context;
	public List<BoardListItem> boardList;
	public LayoutInflater inflater;
	/**
	 * Avatar load size, computed once in the constructor with UtilsMethods.px2dip(context, 150)
	 * and passed as both width and height to loadImage.
	 */
	private int dip150;
	/**
	 * Handed to NetImageView.loadImage with every avatar request.
	 */
	public long activityId;

	public BoardListAdapter(Context context, long activityId,
			List<BoardListItem> boardList) {
		this.context = context;
		this.activityId = activityId;
		this.boardList = boardList;
		this.inflater = LayoutInflater.from(context);

		dip150 = UtilsMethods.px2dip(context, 150);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return boardList != null ? boardList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return boardList != null ? boardList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches yield the position itself, so row 3 has id 3.
		return position != 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row inflates the layout and caches each child view in a ViewHolder tag, so later
		// binds skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.board_list_item, null);
			viewHolder.creatorIcon = (NetImageView) convertView
					.findViewById(R.id.creator_icon_img);
			viewHolder.boardTitleText = (TextView) convertView
					.findViewById(R.id.board_title_text);
			viewHolder.totalThreadRB = (RadioButton) convertView
					.findViewById(R.id.total_thread_rb);
			viewHolder.creatorNameText = (TextView) convertView
					.findViewById(R.id.creator_name_text);
			viewHolder.dataCreateText = (TextView) convertView
					.findViewById(R.id.date_create_text);
			viewHolder.descriptionText = (TextView) convertView
					.findViewById(R.id.board_detail_info_text);
			viewHolder.newThreadBtn = (Button) convertView
					.findViewById(R.id.new_thread_btn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Recycled rows are cleared first because the name below is written only when the item
			// has one; without this a row could keep the previous item's name or picture.
			viewHolder.creatorIcon.setImageBitmap(null);
			viewHolder.creatorNameText.setText("");
			viewHolder.dataCreateText.setText("");
			viewHolder.descriptionText.setText("");
			viewHolder.totalThreadRB.setText("0");
		}

		// 加载相应的数据
		if (boardList != null && !"".equals(viewHolder)) {
			final BoardListItem boardListItem = boardList.get(position);
			final String boardId = boardListItem.getBoardId();
			String creatorIconStr = boardListItem.getImageSrc();
			String boardTitleStr = boardListItem.getTitle();
			int totalThreadInt = boardListItem.getTotalThread();
			String creatorNameStr = boardListItem.getUserName();
			String dataStr = boardListItem.getDateCreated();
			String descStr = boardListItem.getDescription();

			viewHolder.boardTitleText.setText(boardTitleStr);
			// Concatenation with an empty string turns the int count into text, so 12 becomes
			// "12".
			viewHolder.totalThreadRB.setText(totalThreadInt + "");
			// A null user name leaves the text cleared above; otherwise
			// UtilsMethods.getUNametoDisplay chooses the shown form from the real name and the
			// user name.
			if (creatorNameStr != null) {
				creatorNameStr = UtilsMethods.getUNametoDisplay(
						boardListItem.getRealName(), creatorNameStr);
				viewHolder.creatorNameText.setText(creatorNameStr);
			}
			viewHolder.dataCreateText.setText(dataStr);
			viewHolder.descriptionText.setText(descStr);

			// Items without an image address fall back to the bundled default avatar.
			if (!TextUtils.isEmpty(creatorIconStr)) {

				viewHolder.creatorIcon.loadImage(creatorIconStr, activityId,
						dip150, dip150);
			} else {
				viewHolder.creatorIcon.setImageResource(R.drawable.img_user_2x);
			}

			// 新建话题按钮监听器
			viewHolder.newThreadBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// PublishActivity reads the board id and Publish_Type 2; request code 2 lets
					// the hosting Activity's onActivityResult recognise the return, and the cast
					// fails unless the context is an Activity.
					bundle.putString("boardId", boardId + "");
					bundle.putInt("Publish_Type", 2);
					intent.putExtras(bundle);
					intent.setClass(context, PublishActivity.class);
					((Activity) context).startActivityForResult(intent, 2);
				}
			});

			// Set on every bind so the click uses the boardListItem captured for this position,
			// not one from an earlier use of the row.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The board id goes both to the request and to the callback, which puts it in
					// the ThreadListActivity extras.
					String bId = boardListItem.getBoardId();
					HttpRequestUtilMethod.getBoardList(2, context, bId,
							new CallBack_GetThreadListUrl(bId));
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		private NetImageView creatorIcon;
		private TextView boardTitleText;
		private RadioButton totalThreadRB;
		private TextView creatorNameText;
		private TextView dataCreateText;
		private TextView descriptionText;
		private Button newThreadBtn;
	}

	/**
	 * Each row tap creates its own instance, so the boardId it holds is always the board that was
	 * tapped.
	 */
	class CallBack_GetThreadListUrl extends AsyncNet.AsyncNetCallback {

		public String boardId;

		public CallBack_GetThreadListUrl(String boardId) {
			this.boardId = boardId;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				// The whole reply is parsed as ThreadListInfo and passed as a Serializable extra
				// under myThreadListInfo, next to the board id as a string.
				ThreadListInfo threadList = gson.fromJson(succStr,
						ThreadListInfo.class);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("myThreadListInfo", threadList);
				bundle.putString("boardId", boardId + "");
				intent.setClass(context, ThreadListActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (JsonSyntaxException e) {
				// Malformed JSON shows a parse-error toast through the application context instead
				// of opening the thread list.
				ShowToastCenterUtil.showToast(context.getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}

	}

}
