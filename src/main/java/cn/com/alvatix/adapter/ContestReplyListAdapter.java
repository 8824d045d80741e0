/*
 * Binds a list of contest replies to list rows, one reply per row. getView inflates a row or
 * reuses one through the ViewHolder kept in its tag. It then fills the header and rebuilds the
 * body views from the reply's body parts. The kudos button sends a type-4 kudos request and passes
 * a CallBack_addKudio holding the reply and its holder, and that callback relabels the button on
 * success. The reply button opens ReplyActivity for a result. Both click paths and the image popup
 * cast the context to Activity, so the adapter must be built with an Activity.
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

import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.ContestDataBody;
import cn.com.alvatix.model.ContestReplyModel;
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

/**
 * 大赛数据的回复列表. Each row shows an avatar, the writer's name, the date, and a body of text and
 * images built at bind time, with kudos (type 4) and reply buttons, like PostsReplyListAdapter and
 * CommentListAdapter.
 */
public class ContestReplyListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<ContestReplyModel> cReplyList;
	/**
	 * Read once in the constructor, so the kudos weight used after a successful kudos is the one
	 * stored when the adapter was built.
	 */
	UnifiedStoreModel model;
	private long activityId;
	private int dip150;
	/**
	 * One LayoutParams instance is shared by every text and image view added to any row body: left
	 * gravity and a bottom margin taken from a dimension resource.
	 */
	LinearLayout.LayoutParams lp;

	public ContestReplyListAdapter(Context context, long activityId, List<ContestReplyModel> cReplyList) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so changes to it appear after
		// notifyDataSetChanged.
		this.cReplyList = cReplyList;
		inflater = LayoutInflater.from(context);
		model = SharedPreferencesUtil.getUnifyInfo(context);
		this.activityId = activityId;
		dip150 = UtilsMethods.px2dip(context, 150);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.commentlistactivity_ll);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row.
		return cReplyList != null ? cReplyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only a null list is guarded; an out-of-range position is left to the list's own get.
		return cReplyList != null ? cReplyList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commentinfo_list_item, null);
			viewHolder.creatorIcon = (NetImageView) convertView.findViewById(R.id.iv_commentpic);
			viewHolder.userNameText = (TextView) convertView.findViewById(R.id.tv_uesername_commentactivity);
			viewHolder.dateCreateText = (TextView) convertView.findViewById(R.id.tv_createddate_commentactivity);
			viewHolder.replyBody = (LinearLayout) convertView.findViewById(R.id.ll_commentcontent_commentactivity);
			viewHolder.addKudiosBtn = (Button) convertView.findViewById(R.id.add_kudio_btn);
			viewHolder.replyBtn = (Button) convertView.findViewById(R.id.reply_btn);
			viewHolder.sanjiaoImg = (ImageView) convertView.findViewById(R.id.sanjiao_img);
			viewHolder.belowSjImg = (ImageView) convertView.findViewById(R.id.below_sj_img);
			viewHolder.dividImg = (ImageView) convertView.findViewById(R.id.divid_img);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row is cleared first, so the body of the previous reply does not stack up.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.creatorIcon.setImageBitmap(null);
			viewHolder.userNameText.setText("");
			viewHolder.dateCreateText.setText("");
			viewHolder.replyBody.removeAllViews();
		}
		// The kudos label and the reply button's visibility are set on every bind, so the
		// recycled-row branch does not need to clear them.
		final ContestReplyModel cReply = cReplyList.get(position);
		viewHolder.addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1") + " " + cReply.getKudos());
		viewHolder.replyBtn.setVisibility(View.VISIBLE);

		String userName = cReply.getUserName();
		// With a null user name the name stays empty, as set when a recycled row is cleared or as
		// inflated; otherwise the real name and user name go together to getUNametoDisplay.
		if (userName != null) {
			viewHolder.userNameText.setText(UtilsMethods.getUNametoDisplay(cReply.getRealName(), userName));
		}
		viewHolder.dateCreateText.setText(cReply.getDateCreated());
		// A reply with no avatar URL gets the bundled default user image instead of a network
		// load.
		if (cReply.getImgSrc() != null) {
			viewHolder.creatorIcon.loadImage(cReply.getImgSrc(), activityId, dip150, dip150);
		} else {
			viewHolder.creatorIcon.setImageResource(R.drawable.img_user_2x);
		}
		// 三角形只在第一行显示，分割线在最后一行隐藏
		viewHolder.sanjiaoImg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		viewHolder.belowSjImg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Example: with three replies, rows 0 and 1 show the divider and row 2 hides it; with one
		// reply, row 0 shows both triangle images and no divider.
		viewHolder.dividImg.setVisibility(position == cReplyList.size() - 1 ? View.GONE : View.VISIBLE);

		// 处理文本和图片: each body item adds its text, then its small image; tapping the image
		// opens the big one when it exists.
		int dip180 = UtilsMethods.px2dip(context, 180);
		List<ContestDataBody> body = cReply.getBody();
		// A null body skips the loop and leaves the body empty; a part adds a text view only for
		// non-empty text, and an image only when its small URL is set.
		for (int i = 0; body != null && i < body.size(); i++) {
			ContestDataBody cDataBody = body.get(i);
			String bodyContent = cDataBody.getText();
			if (bodyContent != null && !"".equals(bodyContent)) {
				TextView tv_text = new TextView(context);
				tv_text.setTextColor(0xff333333);
				tv_text.setText(bodyContent);
				tv_text.setTextSize(16);
				tv_text.setLineSpacing(3, 1);
				viewHolder.replyBody.addView(tv_text, lp);
			}
			final String bigPicUrl = cDataBody.getSrc_Big();
			if (cDataBody.getSrc_Small() != null) {
				NetImageView nivSmallPic = new NetImageView(context);
				nivSmallPic.loadImage(cDataBody.getSrc_Small(), activityId, dip180, dip180);
				viewHolder.replyBody.addView(nivSmallPic, lp);
				// A small image without a big URL is shown but is not clickable; a big URL without
				// a small one shows nothing.
				if (bigPicUrl != null) {
					nivSmallPic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UtilsMethods.addFullScreenPopupWithUrl((Activity) context, bigPicUrl, activityId);
						}
					});
				}
			}
		}

		viewHolder.addKudiosBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request sends type 4 with the reply's comment id; the callback gets this
				// bind's reply and holder so it can relabel the same button.
				HttpRequestUtilMethod.addKudios(context, 4, cReply.getCommentId(),
						new CallBack_addKudio(cReply, viewHolder));
			}
		});
		// 回复: a reply to the same contest entry (type 4); the result comes back to the hosting
		// Activity under request code 1, which reloads the replies.
		viewHolder.replyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ReplyActivity receives the reply type, the contest data id and the subject as
				// the reply title.
				Intent intent = new Intent(context, ReplyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Reply_Type", 4);
				bundle.putString("cDataId", cReply.getCoCreationDataId());
				bundle.putString("replyTitle", cReply.getSubject());
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	/**
	 * obj is the ContestReplyModel and viewObj its ViewHolder; the label shows the count from bind
	 * time plus the user's kudos weight.
	 */
	class CallBack_addKudio extends AsyncNet.AsyncNetCallback {
		/**
		 * Typed as Object and cast back to ContestReplyModel and ViewHolder in onConnectSucc.
		 */
		public Object obj;
		public Object viewObj;

		public CallBack_addKudio(Object obj, Object viewObj) {
			this.obj = obj;
			this.viewObj = viewObj;
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr, BasicBackInfo.class);
				// An empty or null answer body can make Gson return null instead of throwing, so
				// this case gets the same parse-error toast as the catch below.
				if (basicBackInfo == null) {
					ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
					return;
				}
				if (!basicBackInfo.isStatus()) {
					// The server's error message is passed through FindString before it is shown.
					ShowToastCenterUtil.showToast(context,
							FindString.getInstance(context).getString(basicBackInfo.getErrorMessage()));
				} else {
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					// Example: a reply bound with 5 kudos and a user weight of 2 shows 7 after
					// success; the model itself still holds 5, so the next bind shows 5 again.
					int baseKudios = ((ContestReplyModel) obj).getKudos();
					if (model != null) {
						UserFullInfo base = model.getUserFullInfo();
						// With no stored user info or a weight of 0 or less, the success toast
						// still shows but the label keeps its old count.
						if (base != null && base.KudosWeight > 0) {
							((ViewHolder) viewObj).addKudiosBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")
									+ " " + (baseKudios + base.KudosWeight));
						}
					}
				}
			} catch (JsonSyntaxException e) {
				// Only malformed JSON is caught here; any other exception thrown while handling
				// the answer goes on to the caller.
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * The fields are private but still reachable from the enclosing adapter, which reads and
	 * writes them directly.
	 */
	public class ViewHolder {
		private LinearLayout replyBody;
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
