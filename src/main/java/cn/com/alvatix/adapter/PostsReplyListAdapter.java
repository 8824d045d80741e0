/*
 * Shows the replies to a post as list rows with the author's icon, a display name, the creation
 * date, a body made of text and small images, a kudos button and a reply button. getView inflates
 * commentinfo_list_item with a ViewHolder once and clears a recycled row before refilling it, then
 * builds the body views afresh on every call. The kudos button sends a request whose
 * CallBack_addKudio shows a toast and, on success, raises the shown count by the user's kudos
 * weight read from shared preferences at construction. The reply button starts ReplyActivity for a
 * result from the hosting Activity, so the context must be an Activity.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.PostBodyModel;
import cn.com.alvatix.model.PostsModel;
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

public class PostsReplyListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;

	public List<PostsModel> postsList;
	/**
	 * Stored user information read once in the constructor; the kudos callback reads the user's
	 * KudosWeight from it and skips the count update when it is null.
	 */
	UnifiedStoreModel model;
	private long activityId;
	/**
	 * Square size for the author icon, derived from 150 through px2dip.
	 */
	private int dip150;
	public PostsReplyListAdapter(Context context,long activityId,List<PostsModel> postsList){
		this.context=context;
		this.postsList=postsList;
		inflater=LayoutInflater.from(context);
		model = SharedPreferencesUtil.getUnifyInfo(context);
		this.activityId = activityId;
		dip150 = UtilsMethods.px2dip(context, 150);
		// One layout parameter object shared by every text and image view added to reply bodies:
		// wrap content, left gravity, bottom margin from the commentlistactivity_ll dimension.
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.commentlistactivity_ll);
	}
	LinearLayout.LayoutParams lp;
	
	public List<PostsModel> getPostsList() {
		return postsList;
	}

	public void setPostsList(List<PostsModel> postsList) {
		this.postsList = postsList;
	}

	@Override
	public int getCount() {

		// A null list gives 0 rows, so getView never reads a missing list.
		return postsList!=null?getPostsList().size():0;
	}

	@Override
	public Object getItem(int position) {
		return postsList!=null?getPostsList().get(position):null;
	}
	
	@Override
	public long getItemId(int position) {
		// Both branches give the position itself as the id.
		return position!=0?position:0;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup paren) {
		final ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.commentinfo_list_item, null);
			
			viewHolder.creatorIcon = (NetImageView) convertView  
					.findViewById(R.id.iv_commentpic);	
			viewHolder.userNameText= (TextView) convertView  
					.findViewById(R.id.tv_uesername_commentactivity);
			viewHolder.dateCreateText = (TextView) convertView
					.findViewById(R.id.tv_createddate_commentactivity);
			viewHolder.postsReplyBody= (LinearLayout)convertView
					.findViewById(R.id.ll_commentcontent_commentactivity);
			viewHolder.addKudiosBtn=(Button) convertView.findViewById(R.id.add_kudio_btn);
			viewHolder.replyBtn=(Button) convertView.findViewById(R.id.reply_btn);
			viewHolder.sanjiaoImg=(ImageView) convertView.findViewById(R.id.sanjiao_img);
			viewHolder.belowSjImg=(ImageView) convertView.findViewById(R.id.below_sj_img);
			viewHolder.dividImg=(ImageView) convertView.findViewById(R.id.divid_img);

			convertView.setTag(viewHolder);
		}else{
			// A recycled row still shows the previous reply; icon, name, date and kudos text are
			// cleared, and the body's children are removed because they are added again below and
			// would otherwise pile up.
			viewHolder=(ViewHolder) convertView.getTag();	
			viewHolder.creatorIcon.setImageBitmap(null);
			viewHolder.userNameText.setText("");
			viewHolder.dateCreateText.setText("");
			viewHolder.postsReplyBody.removeAllViews();
			viewHolder.addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1"));
		}
		final PostsModel postsModel =postsList.get(position);
		List<PostBodyModel> body=postsModel.getBody();
		String creatorIconStr = postsModel.getImageSrc();
		String userNameStr =postsModel.getUserName();
		String replyNameStr =postsModel.getReplyUserName();
		String dateCreateStr =postsModel.getDateCreated();
		int kudios=postsModel.getKudos();
		// The count is appended right after the label with no space, e.g. label plus 12.
		viewHolder.addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+kudios);
		viewHolder.replyBtn.setVisibility(View.VISIBLE);
		//对用户名进行一下处理(回复)
		String userNameTextStr = null;
		// When both names are non-empty the row shows the two display forms joined by "@"; with
		// only an author name it shows that alone, and with no author name the text stays as
		// cleared or as inflated.
		if(userNameStr!=null && replyNameStr!=null && !"".equals(userNameStr) && !"".equals(replyNameStr)){
			userNameStr = UtilsMethods.getUNametoDisplay(postsModel.getRealName(), userNameStr);
			replyNameStr = UtilsMethods.getUNametoDisplay(postsModel.getReplyRealName(), replyNameStr);
			userNameTextStr = userNameStr+"@"+replyNameStr;
			viewHolder.userNameText.setText(userNameTextStr);
		}else if(userNameStr!=null){
			userNameStr = UtilsMethods.getUNametoDisplay(postsModel.getRealName(), userNameStr);
			userNameTextStr = userNameStr;
			viewHolder.userNameText.setText(userNameTextStr);
		}

		viewHolder.dateCreateText.setText(dateCreateStr);
		
		// A null icon URL shows the img_user_2x drawable instead of loading from the network.
		if (creatorIconStr != null) {
			viewHolder.creatorIcon.loadImage(creatorIconStr,
					activityId, dip150, dip150);
		} else {
			viewHolder.creatorIcon.setImageResource(R.drawable.img_user_2x);// 设置图片....
		}
		// The triangle and the short line below it appear only on the first row.
		if(position==0){
			viewHolder.sanjiaoImg.setVisibility(View.VISIBLE);
			viewHolder.belowSjImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.sanjiaoImg.setVisibility(View.GONE);
			viewHolder.belowSjImg.setVisibility(View.GONE);
		}
		// The divider is hidden only on the last row, e.g. position 4 of 5.
		if(position==postsList.size()-1){
			viewHolder.dividImg.setVisibility(View.GONE);
		}else{
			viewHolder.dividImg.setVisibility(View.VISIBLE);
		}
		//②处理文本和图片
		int dip180 = UtilsMethods.px2dip(context, 180);
		// Expects getBody to return a list; each body part may add a text view, an image, both or
		// nothing.
		for(int i=0;i<body.size();i++){	
			PostBodyModel postBodyModel=body.get(i);
			String bodyContent = postBodyModel.getText();
			
			// Only non-empty text gets a TextView; a null or empty text adds nothing for this
			// part.
			if(!"".equals(bodyContent) && bodyContent != null){
				TextView tv_text = new TextView(context);
				tv_text.setTextColor(0xff333333);
				tv_text.setText(bodyContent);
				tv_text.setTextSize(16);
				tv_text.setLineSpacing(3, 1);
				viewHolder.postsReplyBody.addView(tv_text, lp);
			}

			final String urlSmallPic = postBodyModel.getSrc_Small();
			final String bigPicUrl = postBodyModel.getSrc_Big();	
			// The image view is added to the body only when a small picture URL exists.
			final NetImageView nivSmallPic = new NetImageView(context);
			if (urlSmallPic != null) {				
				nivSmallPic.loadImage(urlSmallPic, activityId,dip180, dip180); 
				viewHolder.postsReplyBody.addView(nivSmallPic,lp);
				// Tapping the small image opens the big picture full screen; the context is cast
				// to Activity for the popup.
				if (bigPicUrl != null) {
					nivSmallPic.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UtilsMethods.addFullScreenPopupWithUrl(
									(Activity)context,bigPicUrl,activityId);
						}
					});
				} 
			}
		}
		// Listeners are set again on every bind so a recycled row acts on the post it now shows
		// and not on its previous one.
		viewHolder.addKudiosBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(postsModel!=null){
					// Sends the kudos request for this post's id; the callback gets the post and
					// the holder so it can update this row's button.
					HttpRequestUtilMethod.addKudios(context, 8, postsModel
							.getPostId(), new CallBack_addKudio(postsModel, viewHolder));
				}
			}
		});
		viewHolder.replyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(postsModel!=null){
					Intent intent = new Intent(context,ReplyActivity.class);
					Bundle bundle = new Bundle();
					// The reply screen gets type 101, a title and the post; its result returns to
					// the hosting Activity with request code 1.
					bundle.putInt("Reply_Type",101);
					bundle.putString("replyTitle",LanguageContent.getText("TopicComment_CommentTextView_Tip"));
					bundle.putSerializable("postsModel", postsModel);
			        intent.putExtras(bundle);
			        ((Activity) context).startActivityForResult(intent, 1);
				}
			}
		});
		// An empty listener makes the row clickable, so a tap on the row is taken by the row and
		// does nothing.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		return convertView;
	}
	/**
	 * Handles the kudos response; obj must be a PostsModel and viewObj a ViewHolder of this
	 * adapter, because both are cast back on success.
	 */
	class CallBack_addKudio extends AsyncNet.AsyncNetCallback{
		public Object obj;
		public Object viewObj;
		public CallBack_addKudio(Object obj,Object viewObj){
			this.obj = obj;
			this.viewObj = viewObj;
		}
		@Override
		public void onConnectSucc(String succStr) {
			try {
				
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr,BasicBackInfo.class);
				// A null parse result, for example from an empty response, gets the same parse
				// error toast as malformed JSON.
				if (basicBackInfo == null) {
					ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
					return;
				}
				
				boolean status = basicBackInfo.isStatus();
				if(!status){
					//错误处理
					String ErrorMessage = basicBackInfo.getErrorMessage();
					// The server's error message is mapped through FindString before it is shown.
					ErrorMessage = FindString.getInstance(context)
							.getString(ErrorMessage);
					ShowToastCenterUtil.showToast(context,ErrorMessage);
				} else {
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					//点赞数量加上用户的点赞权重
					int baseKudios = ((PostsModel)obj).getKudos();
					if(model!=null){
						UserFullInfo base = model.getUserFullInfo();
						if(base!=null){
							int kudioweight = base.KudosWeight;
							// A weight of zero or less leaves the button text as it was.
							if(kudioweight>0){
								((ViewHolder)viewObj).addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+" "+(baseKudios+kudioweight));
							}
						}
					}
				}
			
			} catch (JsonSyntaxException e) {

				// Malformed JSON only shows a toast; the button text stays as it was.
				ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
			} 
			
		}
		
	}
	
	public class ViewHolder {
		/**
		 * Container that getView empties and refills with text and image views on each bind.
		 */
		private LinearLayout postsReplyBody;
		private NetImageView creatorIcon;
		private TextView userNameText;
		private TextView dateCreateText;
		private Button addKudiosBtn;//点赞按钮
		private Button replyBtn;//回复按钮
		private ImageView sanjiaoImg;//三角形
		private ImageView belowSjImg;//三角形下方短横线
		private ImageView dividImg;//分割线图片
	}
	
}
