/*
 * Renders a list of Comment records as commentinfo_list_item rows, building each comment's body at
 * bind time as a column of text views and image thumbnails. The per-row buttons start
 * ReplyActivity for a result or send a kudos request, whose CallBack_addKudio rewrites that row's
 * button. A tap on the row fetches the dialogue around the comment and hands the reply to
 * CallBack. The signed-in user's data, read once from SharedPreferencesUtil in the constructor,
 * decides whether the reply button shows, and handlers that cast the context to Activity need it
 * to be one.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.GetDialogueByCommentIdActivity;
import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.Comment;
import cn.com.alvatix.model.CommentBody;
import cn.com.alvatix.model.CommentInfo;
import cn.com.alvatix.model.Project;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	public Context context;
	public List<Comment> listcomments;
	public LayoutInflater inflater;
	/**
	 * Refers only to the thumbnail created last in getView's loop; each body image gets a new
	 * view.
	 */
	private NetImageView niv_smallpic;
	/**
	 * Shared by every thumbnail: wrap-content size, left gravity and the commentlistactivity_ll
	 * dimension as bottom margin.
	 */
	LinearLayout.LayoutParams lp;
	private int dip150;
	/**
	 * Snapshot of the signed-in user and project taken at construction; when null, the
	 * reply-button rule in getView is skipped.
	 */
	UnifiedStoreModel model;
	private TextView tv_text;
	private long activityId;
	
	public CommentListAdapter(Context context,long activityId, List<Comment> listcomments) {
		this.context = context;
		this.listcomments = listcomments;
		this.inflater = LayoutInflater.from(context);
		model = SharedPreferencesUtil.getUnifyInfo(context);
		this.activityId = activityId;
		dip150 = UtilsMethods.px2dip(context, 150);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.commentlistactivity_ll);
	}

	@Override
	public int getCount() {
		return listcomments != null ? listcomments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listcomments != null ? listcomments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches return the position itself.
		return position != 0 ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.commentinfo_list_item, null);
			viewHolder.userPic = (NetImageView) convertView
					.findViewById(R.id.iv_commentpic);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.tv_uesername_commentactivity);
			viewHolder.createdDate = (TextView) convertView
					.findViewById(R.id.tv_createddate_commentactivity);
			viewHolder.replyBtn = (Button) convertView
					.findViewById(R.id.reply_btn);
			viewHolder.addKudiosBtn = (Button) convertView
					.findViewById(R.id.add_kudio_btn);
			viewHolder.ll_body = (LinearLayout) convertView
					.findViewById(R.id.ll_commentcontent_commentactivity);
			viewHolder.sanjiaoImg = (ImageView)convertView.findViewById(R.id.sanjiao_img);
			viewHolder.belowSjImg = (ImageView)convertView.findViewById(R.id.below_sj_img);
			viewHolder.dividImg = (ImageView)convertView.findViewById(R.id.divid_img);
			
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.userPic.setImageBitmap(null);
			viewHolder.userName.setText("");
			viewHolder.createdDate.setText("");
			// Body views are appended on every bind, so a recycled row must drop the previous
			// comment's views or they would pile up; the kudos label is reset for the same reason.
			viewHolder.ll_body.removeAllViews();
			viewHolder.addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1"));
		}
		
		// Only the first row shows the two triangle images.
		if(position == 0){
			viewHolder.sanjiaoImg.setVisibility(View.VISIBLE);
			viewHolder.belowSjImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.sanjiaoImg.setVisibility(View.GONE);
			viewHolder.belowSjImg.setVisibility(View.GONE);
		}
		
		// The divider is hidden only under the last row: with three comments, rows 0 and 1 show it
		// and row 2 does not.
		if(position == listcomments.size() - 1){
			viewHolder.dividImg.setVisibility(View.GONE);
		}else{
			viewHolder.dividImg.setVisibility(View.VISIBLE);
		}

		// Every comment needs a non-null body list; its size bounds the content loop below.
		int mount = listcomments.get(position).getBody().size();
		final Comment comment = listcomments.get(position);
		
		
		if(model != null){
			UserFullInfo base = model.getUserFullInfo();
			Project pj = model.getProjectInfo();
			// For a project user of type 2, the reply button shows only when the comment replies
			// to that user and was not written by them. Another writer's reply to them shows it,
			// and their own comment hides it. Other user types always see it. This assumes the
			// project, the user info and its passport id are present.
			int userTypeInProject = pj.getUserType();
			if(userTypeInProject == 2 
					&& base.UserPassportId.equals(comment.getUserPassportId())){
				viewHolder.replyBtn.setVisibility(Button.INVISIBLE);
			}else if(userTypeInProject == 2 
					&& !base.UserPassportId.equals(comment.getReplayUserPassportId())){
				viewHolder.replyBtn.setVisibility(Button.INVISIBLE);
			}else{
				viewHolder.replyBtn.setVisibility(Button.VISIBLE);
			}
		}
		
		
		// 评论用户名头像的切换
		String userPic = comment.getImgSrc();
		// Avatars are fetched as dip150 squares; a row that skips the load keeps the bitmap
		// cleared during recycling.
		if (!("").equals(userPic)) {
			viewHolder.userPic.loadImage(userPic, activityId, dip150, dip150);
		}
		String userName = comment.getUserName();
		String replyUsername = comment.getReplyUserName();

		// When both names are present the row reads writer@recipient, each side passed through
		// getUNametoDisplay with its real name, such as Ann@Bob. Otherwise only the writer is
		// shown, and with no writer name the cleared text stays.
		if (replyUsername != null && userName != null && !("").equals(replyUsername) && !("").equals(userName)) {
			userName = UtilsMethods.getUNametoDisplay(comment.getRealName(), userName);
			replyUsername = UtilsMethods.getUNametoDisplay(comment.getReplyRealName(), replyUsername);
			String displayName = userName + "@" + replyUsername;
			viewHolder.userName.setText(displayName);
		} else if (userName != null) {
			userName = UtilsMethods.getUNametoDisplay(comment.getRealName(), userName);
			viewHolder.userName.setText(userName);
		}

		String createdDate = comment.getDateCreated();
		viewHolder.createdDate.setText(createdDate);
		int kudios = comment.getKudos();
		// The button reads the localized label, a space and the count, so five kudos gives the
		// label followed by " 5".
		viewHolder.addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+" " + kudios);

		// Thumbnail size for body images, derived from 180 in the same way as dip150.
		int dip180 = UtilsMethods.px2dip(context, 180);

		// Each body part may add a text view, an image, or both, in that order, so the column
		// follows the order of the body list.
		for (int i = 0; i < mount; i++) {
			// <-----------评论内容的添加----------->
			if (((CommentBody) comment.getBody().get(i)).getText() != null
					&& !("").equals(((CommentBody) comment.getBody().get(i))
							.getText())) {
			
				tv_text = new TextView(context);
				// Text parts use dark grey 17sp text with 3 pixels of extra line spacing.
				tv_text.setTextColor(0xff333333);
				
				String text = ((CommentBody) comment.getBody().get(i)).getText();
				tv_text.setText(text);
				tv_text.setTextSize(17);
				tv_text.setLineSpacing(3, 1);
				viewHolder.ll_body.addView(tv_text);
				
			}
			
			

			// <-----------评论图片的添加----------->
			if (((CommentBody) comment.getBody().get(i)).getSrc_Small() != null) {
				 niv_smallpic= new NetImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// These wrap-content params are replaced by the shared lp before the view is
				// added.
				niv_smallpic.setLayoutParams(layoutParams);
				niv_smallpic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				final String url = ((CommentBody) comment.getBody().get(i))
						.getSrc_Small();
				final String bigUrl = ((CommentBody) comment.getBody().get(i)).getSrc_Big();
				if (url != null) {
					niv_smallpic.loadImage(url, activityId, dip180, dip180);
					niv_smallpic.setLayoutParams(lp);
					viewHolder.ll_body.addView(niv_smallpic);
					viewHolder.ll_body.setGravity(Gravity.LEFT);
					// A tap opens the large image in a full-screen popup, and only thumbnails that
					// have a large address get this listener.
					if(bigUrl != null){
						niv_smallpic.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//弹出大图
								UtilsMethods.addFullScreenPopupWithUrl((Activity)context, bigUrl, activityId);
							}
						});
					}
				}
			}

		}

		// Final copy so the kudos callback can rewrite this row's button after the server answers.
		final ViewHolder holder = viewHolder;
		// 点击回复按钮监听器
		viewHolder.replyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comment != null) {
					// 传递当前的评论
					Intent intent = new Intent(context, ReplyActivity.class);
					// The Comment travels as a Serializable extra with a localized title, and
					// request code 1 lets the hosting Activity recognise the reply's result.
					Bundle bundle = new Bundle();
					bundle.putInt("Reply_Type", 100); // 对评论的回复
					bundle.putString("replyTitle", LanguageContent.getText("TopicComment_CommentTextView_Tip"));
					bundle.putSerializable("comment", comment); // 序列化
					intent.putExtras(bundle);
					((Activity)context).startActivityForResult(intent, 1);
				}
			}
		});
		

		

		// 赞按钮的监听器
		viewHolder.addKudiosBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comment != null) {
					// Type 2 and the comment id go to the server; the callback keeps the comment
					// for its old count and the holder for the label it updates.
					HttpRequestUtilMethod.addKudios(context,
							2, comment.getCommentId(), new CallBack_addKudio(
									comment, holder));
				}
			}
		});
		
		
		// 评论列表的监听器
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row tap sends type 3 with the whole comment, and the CallBack built here
				// keeps it for the dialogue screen's extras.
				if (comment != null) {
					// 给服务器发送请求
					HttpRequestUtilMethod.getDialogList(3,
							context, comment, new CallBack(
									comment));
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public NetImageView userPic;
		public TextView userName;
		public TextView createdDate;
		private Button replyBtn;
		private Button addKudiosBtn;
		private LinearLayout ll_body;
		private ImageView sanjiaoImg;
		private ImageView belowSjImg;
		private ImageView dividImg;
	}

	/**
	 * Opens GetDialogueByCommentIdActivity only when the dialogue has at least one comment.
	 * Otherwise it shows the No_dialog_list toast. The tapped Comment is kept in obj and also in
	 * callBackObj; its ids let the dialogue screen refresh.
	 */
	class CallBack extends AsyncNet.AsyncNetCallback {

		public Object obj;

		public CallBack(Object obj) {
			this.obj = obj;
			callBackObj = obj;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				CommentInfo commentInfo = gson.fromJson(succStr,
						CommentInfo.class);
				// A null parse result counts the same as an empty list.
				List<Comment> commentList = commentInfo != null ? commentInfo.getResult() : null;
				if (commentList != null && commentList.size() > 0) {
					Intent intent = new Intent(context,
							GetDialogueByCommentIdActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("MyCommentInfo", commentInfo);
					// Both ids come from the tapped comment, not from the server's reply.
					bd.putString("topicId", ((Comment) obj).getTopicId());
					bd.putString("CommentId", ((Comment) obj).getCommentId());
					intent.putExtras(bd);
					context.startActivity(intent);
				}else{
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("No_dialog_list"));
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	class CallBack_addKudio extends AsyncNet.AsyncNetCallback {

		/**
		 * Must be the tapped Comment; its kudos count is read before the increase.
		 */
		public Object obj;
		/**
		 * Must be the row's ViewHolder, whose kudos button is rewritten on success.
		 */
		public Object viewObj;

		public CallBack_addKudio(Object obj, Object viewObj) {
			this.obj = obj;
			this.viewObj = viewObj;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr,
						BasicBackInfo.class);
				// A reply that parses to null gets the same parse-error toast as malformed JSON.
				if (basicBackInfo == null) {
					ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
					return;
				}
				if (!basicBackInfo.isStatus()) {
					String ErrorMessage = basicBackInfo.getErrorMessage();
					// The server's error message is mapped through FindString before it is shown.
					ErrorMessage = FindString.getInstance(context).getString(ErrorMessage);
					ShowToastCenterUtil.showToast(context, ErrorMessage);
				}else{
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					// On success the shown count becomes the comment's kudos plus the user's
					// KudosWeight, so 5 with weight 2 gives 7. With no model, no user info, or a
					// weight of zero or less, only the success toast appears.
					int baseKudios = ((Comment)obj).getKudos();
					if(model != null){
						UserFullInfo base = model.getUserFullInfo();
						if(base != null){
							int kudioweight = base.KudosWeight;
							if(kudioweight > 0){
								((ViewHolder)viewObj).addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+" " +(baseKudios + kudioweight));
							}
						}
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}

	}
	
}
