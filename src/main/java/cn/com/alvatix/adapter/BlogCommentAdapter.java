/*
 * Binds a list of BlogComment objects to recycled comment rows. Each row shows the author's
 * picture, display name, date and kudos count, plus a body built at bind time from the comment's
 * BodyContent entries as text views and tappable thumbnails. A ViewHolder stored in each row's tag
 * lets a recycled row be cleared and refilled without looking up its views again. Tapping the
 * kudos button sends an add-kudos request for that comment. CallBack_addKudio parses the reply,
 * shows a toast and, on success, rewrites that holder's button with the comment's count plus the
 * user's kudos weight from shared preferences.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.BlogComment;
import cn.com.alvatix.model.BodyContent;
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

public class BlogCommentAdapter extends BaseAdapter {
	public Context context;

	public LayoutInflater inflater;

	public List<BlogComment> blogComments;

	/**
	 * Passed with every image URL to loadImage and to the full-screen popup.
	 */
	public long activityId;

	/**
	 * Avatar size requested from loadImage, computed once from 150 through px2dip.
	 */
	public int dip150;
	/**
	 * One wrap-content params object given to every thumbnail added by getView, with a bottom
	 * margin computed from 5 through px2dip.
	 */
	LinearLayout.LayoutParams lp;

	public BlogCommentAdapter(Context context, long activityId,
			List<BlogComment> blogComments) {
		this.context = context;
		this.blogComments = blogComments;
		inflater = LayoutInflater.from(context);
		this.activityId = activityId;
		dip150 = UtilsMethods.px2dip(context, 150);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = UtilsMethods.px2dip(context, 5);
	};

	public List<BlogComment> getBlogComments() {
		return blogComments;
	}

	/**
	 * Only swaps the list reference; rows already on screen keep their content until the caller
	 * triggers a refresh such as notifyDataSetChanged.
	 */
	public void setBlogComments(List<BlogComment> blogComments) {
		this.blogComments = blogComments;
	}

	/**
	 * A null list yields zero rows, so getView is not called.
	 */
	public int getCount() {
		return blogComments != null ? blogComments.size() : 0;
	}

	public Object getItem(int position) {
		return blogComments != null ? blogComments.get(position) : null;
	}

	/**
	 * Both branches yield the position, so the id is the row index.
	 */
	public long getItemId(int position) {
		return position != 0 ? position : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commentinfo_list_item, null);
			viewHolder.userImg = (NetImageView) convertView
					.findViewById(R.id.iv_commentpic);
			viewHolder.commentUserName = (TextView) convertView
					.findViewById(R.id.tv_uesername_commentactivity);
			viewHolder.createdDate = (TextView) convertView
					.findViewById(R.id.tv_createddate_commentactivity);
			viewHolder.blogcomment_body_box = (LinearLayout) convertView
					.findViewById(R.id.ll_commentcontent_commentactivity);
			viewHolder.addKudioBtn = (Button) convertView.findViewById(R.id.add_kudio_btn);
			viewHolder.commentBtn = (Button) convertView.findViewById(R.id.reply_btn);
			// INVISIBLE keeps the reply button's space in the layout; this is set only when the
			// row is first inflated.
			viewHolder.commentBtn.setVisibility(View.INVISIBLE);
			viewHolder.sanjiaoImg = (ImageView) convertView.findViewById(R.id.sanjiao_img);
			viewHolder.belowSjImg = (ImageView) convertView.findViewById(R.id.below_sj_img);
			viewHolder.dividImg = (ImageView) convertView.findViewById(R.id.divid_img);

			convertView.setTag(viewHolder);
		} else {
			// Body views are appended on every bind, so a recycled row must drop the previous
			// comment's body here or it would be shown above the new one.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.userImg.setImageBitmap(null);
			viewHolder.commentUserName.setText("");
			viewHolder.createdDate.setText("");
			viewHolder.blogcomment_body_box.removeAllViews();
			viewHolder.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1"));
		}

		// Margins for the body text views; a new object is built on each bind from a dimension
		// resource.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = context.getResources().getDimensionPixelSize(
				R.dimen.commentlistactivity_ll);

		// The two triangle images appear only on the first row and the divider is hidden only on
		// the last; with 3 comments, row 0 shows the triangles, rows 0 and 1 show a divider, row 2
		// does not.
		if (position == 0) {
			viewHolder.sanjiaoImg.setVisibility(View.VISIBLE);
			viewHolder.belowSjImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sanjiaoImg.setVisibility(View.GONE);
			viewHolder.belowSjImg.setVisibility(View.GONE);
		}
		if (position == blogComments.size() - 1) {
			viewHolder.dividImg.setVisibility(View.GONE);
		} else {
			viewHolder.dividImg.setVisibility(View.VISIBLE);
		}
		final BlogComment blogComment = blogComments.get(position);
		List<BodyContent> bodyContentList = blogComment.getBody();
		int smallPicSize = UtilsMethods.px2dip(context, 180);

		// Entries are added in list order; one entry can add both a text view and a thumbnail.
		for (int i = 0; i < bodyContentList.size(); i++) {
			BodyContent bodyContent = bodyContentList.get(i);
			String bodyText = bodyContent.getText();
			// Text is added only when it is non-null and non-empty.
			if (!"".equals(bodyText) && bodyText != null) {
				TextView tv_text = new TextView(context);
				tv_text.setTextColor(context.getResources().getColor(R.color.body_content_text));
				tv_text.setText(bodyText);
				tv_text.setTextSize(17);
				tv_text.setLineSpacing(3, 1);
				viewHolder.blogcomment_body_box.addView(tv_text, params);
			}

			final String urlSmallPic = bodyContent.getSrc_Small();
			final String bigPicUrl = bodyContent.getSrc_Big();
			NetImageView smallPic = new NetImageView(context);
			// A thumbnail is added only when a small URL exists, and tapping it opens the large
			// image only when a big URL also exists.
			if (urlSmallPic != null) {
				smallPic.loadImage(urlSmallPic, activityId, smallPicSize,
						smallPicSize);
				viewHolder.blogcomment_body_box.addView(smallPic,lp);

				if (bigPicUrl != null) {
					final NetImageView niv_img_ = smallPic;
					niv_img_.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							UtilsMethods.addFullScreenPopupWithUrl(
									(Activity) context, bigPicUrl,activityId);
						}
					});
				}
			}

		}

		String userImg = blogComment.getImageSrc();
		if (userImg != null) {
			viewHolder.userImg.loadImage(userImg, activityId, dip150, dip150);
		} else {
			// Fallback avatar when the comment has no image source.
			viewHolder.userImg.setImageResource(R.drawable.img_user_2x);
		}

		String commentUserName = blogComment.getUserName();
		commentUserName = UtilsMethods.getUNametoDisplay(blogComment.getRealName(), commentUserName);
		viewHolder.commentUserName.setText(commentUserName);
		String createdDate = blogComment.getDateCreated();
		viewHolder.createdDate.setText(createdDate);
		int kudos = blogComment.getKudos();
		// The count is appended to the label with no separator.
		viewHolder.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+kudos);
		// Final copy so the click listener can hand this row's holder to the callback.
		final ViewHolder holder = viewHolder;
		viewHolder.addKudioBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blogComment != null) {
					// The comment and holder go to the callback, which needs both to compute and
					// show the new count.
					HttpRequestUtilMethod.addKudios(context, 10, blogComment.getBlogCommentId(), new CallBack_addKudio(blogComment, holder));
				
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and kept in the row's tag.
	 */
	public class ViewHolder {
		public NetImageView userImg;
		public TextView commentUserName;
		public TextView createdDate;
		public LinearLayout blogcomment_body_box;
		private Button addKudioBtn;
		private Button commentBtn;
		private ImageView sanjiaoImg;
		private ImageView belowSjImg;
		private ImageView dividImg;

	}

	/**
	 * obj must be the BlogComment and viewObj its row's ViewHolder, since onConnectSucc casts them
	 * to those types.
	 */
	class CallBack_addKudio extends  AsyncNet.AsyncNetCallback {
		
		public Object obj;
		public Object viewObj;
		
		

		CallBack_addKudio(Object obj, Object viewObj) {
			this.obj = obj;
			this.viewObj = viewObj;
		}
		


		


		@Override
		public void onConnectSucc(String succStr) {
			try {
				
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr, BasicBackInfo.class);
				// A null parse result gets the same parse-error toast as malformed JSON.
				if (basicBackInfo == null) {
					ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
					return;
				}
				if (!basicBackInfo.isStatus()) {
					String ErrorMessage = basicBackInfo.getErrorMessage();
					// The server's error message is passed through FindString before it is shown.
					ErrorMessage = FindString.getInstance(context).getString(ErrorMessage);
					ShowToastCenterUtil.showToast(context, ErrorMessage);
				} else {
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					// New shown count is the comment's stored kudos plus the user's weight, e.g. 4
					// and weight 2 show the label followed by 6. The BlogComment itself is not
					// changed, so a later bind shows getKudos() again.
					int tempKudio = 0;
					tempKudio = ((BlogComment)obj).getKudos();
					
					UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(context);
					if (model != null) {
						UserFullInfo base = model.getUserFullInfo();
						if (base != null) {
							int kudioweight = base.KudosWeight;
							// With no stored info or a weight of zero or less, the button keeps
							// its text even though the success toast was shown.
							if (kudioweight > 0) {
								ViewHolder holder = (ViewHolder) viewObj;
								holder.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+(tempKudio+kudioweight));
							}
							
							
						}
					}
					
				}
				
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
				return;
			}
		
			
		}
		
	}

}
