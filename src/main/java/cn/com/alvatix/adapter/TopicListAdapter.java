/*
 * Binds a list of topic items into list rows, each showing an avatar, user name, date, subject,
 * view and reply counts, plus buttons to expand the topic body inline, reply, and add kudos.
 * Expanding requests the full topic over the network. AsyncCallback caches the parsed Topic in
 * tpMap by row position, and showDetail fills the row's detail layout with text and image views.
 * Recycled rows are rebuilt from that cache, so expanded rows stay expanded. Tapping a row fetches
 * the same topic info and opens TopicInfoActivity. The kudos callback raises the count shown on
 * the button by the user's stored kudos weight.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.activity.socialspace.TopicInfoActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.Topic;
import cn.com.alvatix.model.TopicBody;
import cn.com.alvatix.model.TopicInfo;
import cn.com.alvatix.model.TopicListItem;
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

import java.util.HashMap;
import java.util.List;

/**
 * 建立Adapter
 * 
 */
public class TopicListAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public Context context;
	/**
	 * Backing data, held by reference; getView indexes it directly by position.
	 */
	public List<TopicListItem> listtopics;
	/**
	 * Set to the tapped topic by the detail and kudos click handlers before its id is read.
	 */
	public TopicListItem topicListItem;

	/**
	 * Parsed topics of expanded rows, keyed by row position rather than topic id, so an entry
	 * applies to whatever item sits at that position.
	 */
	HashMap<Integer, Topic> tpMap = new HashMap<Integer, Topic>();

	/**
	 * Bodies from the most recent showDetail call, shared by all rows; the last call wins.
	 */
	List<TopicBody> tempBodies;
	/**
	 * Passed to every image load and to the full-screen popup.
	 */
	private long activityId = 0;
	TopicInfo topicInfo;
	private int dip50;
	FindString findResource;

	public TopicListAdapter(Context context, long activityId,
			List<TopicListItem> listvalue) {
		this.context = context;
		this.listtopics = listvalue;
		inflater = LayoutInflater.from(context);
		findResource = FindString.getInstance(context);
		this.activityId = activityId;

		// Used as both width and height when loading the avatar.
		dip50 = UtilsMethods.px2dip(context, 50);

		// A single LayoutParams instance shared by every small image added in showDetail, centred
		// horizontally with a small bottom margin.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.bottomMargin = UtilsMethods.px2dip(context, 5);

	}

	/**
	 * Declared after the constructor but assigned inside it.
	 */
	LinearLayout.LayoutParams lp;

	/**
	 * 判断给定数据项listtopics是否为空，以及是否有效 返回Count
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return listtopics != null ? listtopics.size() : 0;
	}

	/**
	 * 返回给定索引所表示的数据项
	 */
	@Override
	public Object getItem(int position) {

		// A null list yields null; an out-of-range position goes straight to List.get.
		return listtopics != null ? listtopics.get(position) : null;
	}

	/**
	 * 根据索引返回唯一标识符
	 */
	@Override
	public long getItemId(int position) {
		// Both branches give the position itself, so row 3 has id 3 and row 0 has id 0.
		return position != 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final ViewHolder holder;

		// First use of a row: inflate it and cache each child lookup in a ViewHolder stored as the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topicslist_list_item, null);
			viewHolder.topicsImag = (NetImageView) convertView
					.findViewById(R.id.iv_topicsimag_topiclistactivity);
			viewHolder.topicsUserName = (TextView) convertView
					.findViewById(R.id.tv_topicsusername_topiclistactivity);
			viewHolder.topicsCreatedDate = (TextView) convertView
					.findViewById(R.id.tv_topicscreateddate_topiclistactivity);

			viewHolder.topictitle = (TextView) convertView
					.findViewById(R.id.tv_topictitle_topicslistactivity);

			viewHolder.topicsTotalBrowse = (RadioButton) convertView
					.findViewById(R.id.rt_topicstotalbrowse_topicslistactivity);
			viewHolder.topicsTotalComment = (RadioButton) convertView
					.findViewById(R.id.rt_topicstotalcomment_topicslistactivity);

			viewHolder.checkDetailBtn = (Button) convertView
					.findViewById(R.id.check_detail_btn);
			viewHolder.replyBtn = (Button) convertView.findViewById(R.id.reply_btn);
			viewHolder.addKudioBtn = (Button) convertView
					.findViewById(R.id.add_kudio_btn);
			viewHolder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_info_layout);
			viewHolder.divid_img = (ImageView) convertView
					.findViewById(R.id.divid_img);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row still shows its previous item, so every field, the detail views and
			// the button labels are reset to the collapsed defaults.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.topicsImag.setImageBitmap(null);
			viewHolder.topicsUserName.setText("");
			viewHolder.topicsCreatedDate.setText("");
			viewHolder.topictitle.setText("");
			viewHolder.topicsTotalBrowse.setText("0");
			viewHolder.topicsTotalComment.setText("0");
			viewHolder.detailLayout.removeAllViews();
			viewHolder.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1"));
			viewHolder.checkDetailBtn.setText(LanguageContent.getText("Poll_LookDetail"));
			viewHolder.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 10));
			viewHolder.checkDetailBtn
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.selec_chekdetail_btn1, 0, 0, 0);

			// If this position was expanded earlier, its cached topic is rendered again so the row
			// stays expanded after scrolling.
			if (tpMap != null) {
				Topic tp = tpMap.get(position);
				if (tp != null) {
					showDetail(tp, viewHolder);
				}
			}
		}
		// The divider is hidden under the last row only.
		if (position == listtopics.size() - 1) {
			viewHolder.divid_img.setVisibility(View.GONE);
		} else {
			viewHolder.divid_img.setVisibility(View.VISIBLE);
		}

		final TopicListItem topic = listtopics.get(position);

		String topicsImag = topic.getImageSrc();
		String topicsUserName = topic.getUserName();
		String topicsCreatedDate = topic.getDateCreated();
		String topicTitle = topic.getSubject();
		int topicTotalView = topic.getTotalView();
		int topicTotalReply = topic.getTotalReply();
		// A null user name leaves the name field blank, as reset above.
		if (topicsUserName != null) {
			topicsUserName = UtilsMethods.getUNametoDisplay(topic.getRealName(), topicsUserName);
			viewHolder.topicsUserName.setText(topicsUserName);
		}
		viewHolder.topicsCreatedDate.setText(topicsCreatedDate);
		viewHolder.topictitle.setText(topicTitle);
		viewHolder.topicsTotalBrowse
				.setTextColor(context.getResources().getColor(R.color.text_communityfromtoolbox_rt));
		viewHolder.topicsTotalBrowse.setTextSize(10);
		viewHolder.topicsTotalBrowse.setText(topicTotalView + "");
		viewHolder.topicsTotalBrowse.setPadding(
				viewHolder.topicsTotalBrowse.getPaddingLeft(),
				viewHolder.topicsTotalBrowse.getPaddingTop(),
				viewHolder.topicsTotalBrowse.getPaddingRight(),
				viewHolder.topicsTotalBrowse.getPaddingBottom());

		viewHolder.topicsTotalComment
				.setTextColor(context.getResources().getColor(R.color.text_communityfromtoolbox_rt));
		viewHolder.topicsTotalComment.setText(topicTotalReply + "");
		viewHolder.topicsTotalComment.setTextSize(10);
		viewHolder.topicsTotalComment.setPadding(
				viewHolder.topicsTotalComment.getPaddingLeft() - 2,
				viewHolder.topicsTotalComment.getPaddingTop(),
				viewHolder.topicsTotalComment.getPaddingRight(),
				viewHolder.topicsTotalComment.getPaddingBottom());

		// A missing image URL falls back to the bundled default avatar.
		if (topicsImag == null) {
			viewHolder.topicsImag.setImageResource(R.drawable.img_user_2x);
		} else {
			viewHolder.topicsImag.loadImage(topicsImag, activityId, dip50, dip50);
		}

		// Final copy for the listeners below; the stored position lets AsyncCallback check that
		// the holder still shows this row when the response arrives.
		holder = viewHolder;
		viewHolder.position = position;
		viewHolder.checkDetailBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				topicListItem = topic;
				String topicId = topicListItem.getTopicId();
				// The row counts as expanded when the button text equals the show-less label;
				// collapsing removes the cache entry so a recycled row won't re-expand it.
				if (LanguageContent.getText("TopicList_Show_Less").equals(holder.checkDetailBtn.getText()
						.toString().trim())) {
					if (tpMap != null) {
						tpMap.remove(position);
					}
					holder.detailLayout.removeAllViews();
					holder.detailLayout.setVisibility(View.GONE);
					holder.checkDetailBtn.setText(LanguageContent.getText("Poll_LookDetail"));
					holder.checkDetailBtn
							.setTextSize(UtilsMethods.px2sp(context,11));

					holder.checkDetailBtn
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.selec_chekdetail_btn1, 0, 0, 0);
				} else {
					// Expanding passes the holder and position so the response can be matched back
					// to this row.
					HttpRequestUtilMethod.getBoardInfo(true,
							3, context, topicId,
							new AsyncCallback(holder, position));
				}
			}
		});

		viewHolder.replyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplyActivity.class);
				Bundle bundle = new Bundle();
				// Passes the reply type and the whole list item to ReplyActivity.
				bundle.putInt("Reply_Type", 3);
				bundle.putString("replyTitle", LanguageContent.getText("TopicComment_CommentTextView_Tip"));
				bundle.putSerializable("topicListItem", topic);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		viewHolder.addKudioBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				topicListItem = topic;
				String tempTopicId = topicListItem.getTopicId();
				// CallBack receives the holder so it can update this row's kudos label.
				HttpRequestUtilMethod.addKudios(context, 1, tempTopicId,
						new CallBack(holder));
			}
		});

		// Tapping anywhere on the row fetches the topic info; the callback carries the list item
		// to forward it with the result.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String topicId = topic.getTopicId();
				HttpRequestUtilMethod.getBoardInfo(true,
						3, context, topicId,
						new Callback_getTopicInfo(topic));
			}
		});

		return convertView;
	}
	
	
	/**
	 * For each body entry, adds a TextView when its text is non-empty and a NetImageView when it
	 * has a small image URL. If a big image URL is present, tapping the small image opens it full
	 * screen; this casts context to Activity. The button switches to the expanded look only when
	 * there is at least one body entry. The kudos count is always appended to the label.
	 */
	public void showDetail(Topic topic,ViewHolder callBackObj){
		List<TopicBody> bodys = topic.getBody();
		tempBodies = bodys;
		// Width and height for each small body image.
		int px2dip = UtilsMethods.px2dip(context, 180);
		if (bodys != null && bodys.size() > 0) {
			for (int i = 0; i < bodys.size(); i++) {
				TopicBody topicBody = bodys.get(i);
				String bodyContent = topicBody.getText();
				if (bodyContent != null && !"".equals(bodyContent)) {
					TextView tvBodyContent = new TextView(context);
					tvBodyContent.setTextSize(16);
					tvBodyContent.setLineSpacing(3f, 1.0f);
					tvBodyContent.setTextColor(context.getResources().getColor(
							R.color.text_communityfromtoolbox_rt));
					tvBodyContent.setText(bodyContent);
					callBackObj.detailLayout
							.addView(tvBodyContent);
				}

				String urlSmallPic = topicBody.getSrc_Small();
				final String bigPicUrl = topicBody.getSrc_Big();
				if (urlSmallPic != null) {
					NetImageView nivSmallPic = new NetImageView(
							context);
					nivSmallPic.setLayoutParams(lp);
					
					nivSmallPic.loadImage(urlSmallPic, activityId, px2dip, px2dip);
					
					callBackObj.detailLayout.addView(nivSmallPic);

					if (bigPicUrl != null) {
						nivSmallPic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UtilsMethods.addFullScreenPopupWithUrl((Activity) context, bigPicUrl, activityId);
							}
						});
					}
				}
			}
		}

		// With no bodies the button keeps its collapsed look, so the next tap requests the topic
		// again.
		if (tempBodies != null && tempBodies.size() > 0) {
			callBackObj.detailLayout.setVisibility(View.VISIBLE);
			callBackObj.checkDetailBtn.setText(LanguageContent.getText("TopicList_Show_Less"));
			callBackObj.checkDetailBtn
					.setTextSize(UtilsMethods.px2sp(context,11));

			callBackObj.checkDetailBtn
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.selec_chekdetail_btn2, 0, 0, 0);
		}

		// The count is appended directly, for example the label followed by 12; CallBack later
		// strips the label to read the number back.
		callBackObj.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1")+ topic.getKudos());
	}
	
	
	
	
	
	
	

	/**
	 * Caches a row's child views; position records which row the holder currently displays.
	 */
	public class ViewHolder {
		public NetImageView topicsImag;
		public TextView topicsUserName;
		public TextView topicsCreatedDate;
		public TextView topictitle;
		public RadioButton topicsTotalBrowse;
		public RadioButton topicsTotalComment;
		public TextView lookMoreTV;
		private ImageView divid_img;
		private Button checkDetailBtn;
		private Button replyBtn;
		private Button addKudioBtn;
		private LinearLayout detailLayout;
		private int position;
	}

	/**
	 * The constructor argument is the TopicListItem, read back as callBackObj and forwarded to
	 * TopicInfoActivity with the parsed info.
	 */
	class Callback_getTopicInfo extends AsyncNet.AsyncNetCallback {

		public Callback_getTopicInfo(Object obj) {
			super(obj);
		}

		@Override
		public void onConnectSucc(String succStr) {
			Gson gson;
			try {
				gson = new Gson();
				TopicInfo topicInfo = gson.fromJson(succStr, TopicInfo.class);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("myTopicInfo", topicInfo);
				bundle.putSerializable("topicListItem",
						(TopicListItem) callBackObj);
				intent.setClass(context, TopicInfoActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context
						.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * obj carries the row position and callBackObj the holder that requested the expansion.
	 */
	class AsyncCallback extends AsyncNet.AsyncNetCallback {
		public AsyncCallback(Object callBackObj, Integer position) {
			super(callBackObj, position);
		}

		@Override
		public void onConnectSucc(String succStr) {
			Gson gson;
			try {
				gson = new Gson();
				TopicInfo topicInfo = gson.fromJson(succStr, TopicInfo.class);
				Topic topic = topicInfo != null ? topicInfo.getResult() : null;
				if (topic != null) {
					// The topic is cached even if the holder has since been recycled. It is drawn
					// only when the holder still shows the same position; otherwise another row's
					// view would get this topic's body. The cached entry renders the next time
					// that position is bound.
					tpMap.put((Integer) obj, topic);
					if (((ViewHolder) callBackObj).position == (Integer) obj) {
						showDetail(topic, (ViewHolder) callBackObj);
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context
						.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	/**
	 * The constructor argument is the row's ViewHolder, used to update its kudos label.
	 */
	class CallBack extends AsyncNet.AsyncNetCallback {
		public CallBack(Object obj) {
			super(obj);
		}

		@Override
		public void onConnectSucc(String succStr) {
			Gson gson;
			try {
				gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr,
						BasicBackInfo.class);
				// A null parse result, such as from an empty response, is treated as a parse
				// error.
				if (basicBackInfo == null) {
					ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
					return;
				}

				boolean status = basicBackInfo.isStatus();
				// The server's error message is first passed through findResource.getString, then
				// shown.
				if (!status) {
					String ErrorMessage = basicBackInfo.getErrorMessage();
					
					ErrorMessage = findResource.getString(ErrorMessage);

					ShowToastCenterUtil.showToast(context, ErrorMessage);

				} else {
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					// The current count comes from stripping the label from the button text: label
					// plus 12 becomes 12. replaceAll treats the label as a regular expression. If
					// the button holds only the label, the remainder is empty and nothing is
					// updated.
					String kudiostr = ((ViewHolder) callBackObj).addKudioBtn
							.getText().toString().trim()
							.replaceAll(LanguageContent.getText("TopicList_PraiseBtn1"), "");
					if (kudiostr != null && !"".equals(kudiostr)) {
						int baseKudios = Integer.parseInt(kudiostr.trim());

						UnifiedStoreModel model = SharedPreferencesUtil
								.getUnifyInfo(context);
						if (model != null) {
							UserFullInfo base = model.getUserFullInfo();
							if (base != null) {
								// The new count is the old count plus the stored weight, for
								// example 12 + 2 shows 14; a weight of zero or less leaves the
								// label as it was.
								int kudioweight = base.KudosWeight;
								if (kudioweight > 0) {
									((ViewHolder) callBackObj).addKudioBtn
											.setText(LanguageContent.getText("TopicList_PraiseBtn1")
													+ (baseKudios + kudioweight));

								}
							}

						}

					}

				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context
						.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}

	}

}
