/*
 * Binds a list of Blogs summaries to recycled rows showing avatar, display name, post time,
 * subject, and view and reply counts, with buttons to expand the full body inline, add kudos or
 * reply. Expanding requests the blog's details. AsyncCallback parses them, stores the Blog in
 * mSoftCache under the row position and, if the row's holder still shows that position, fills the
 * detail area through showDetail. When a recycled row is rebound, a cached Blog for its position
 * is replayed into the detail area, so an expanded row stays expanded while scrolling. Tapping the
 * row itself fetches the same details and opens BlogInfoActivity with them.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.BaseApplication;
import cn.com.alvatix.activity.socialspace.BlogInfoActivity;
import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.Blog;
import cn.com.alvatix.model.BlogInfo;
import cn.com.alvatix.model.Blogs;
import cn.com.alvatix.model.BodyContent;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

public class BlogsListAdapter extends BaseAdapter {
	public Context context;

	public LayoutInflater inflater;

	public List<Blogs> listblogs;

	private long activityId;

	/**
	 * Avatar size; dip180 below is the thumbnail size used by showDetail.
	 */
	private int dip150;
	private int dip180;

	/**
	 * Set by each showDetail call to the body list of the blog being shown and read only there.
	 */
	List<BodyContent> tempBodies;

	public BlogsListAdapter(Context context, long activityId, List<Blogs> listblogs) {
		this.context = context;
		this.listblogs = listblogs;
		inflater = LayoutInflater.from(context);
		this.activityId = activityId;

		dip150 = UtilsMethods.px2dip(context, 150);
		dip180 = UtilsMethods.px2dip(context, 180);

	};

	// Loaded blog details of expanded rows, keyed by list position
	HashMap<Integer, Blog> mSoftCache = new HashMap<Integer, Blog>();

	public int getCount() {
		return listblogs != null ? listblogs.size() : 0;
	}

	public Object getItem(int position) {
		return listblogs != null ? listblogs.get(position) : null;
	}

	/**
	 * Both branches yield the position, so the id is the row index.
	 */
	public long getItemId(int position) {
		return position != 0 ? position : 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.blogslist_item, null);
			viewHolder.userImg = (NetImageView) convertView.findViewById(R.id.iv_blogimag_checkblogactivity);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_blogsusername_checkblogactivity);
			viewHolder.createdDate = (TextView) convertView.findViewById(R.id.tv_blogscreateddate_checkblogactivity);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.tv_blogssubject_checkblogactivity);
			viewHolder.totalBrows = (RadioButton) convertView.findViewById(R.id.rt_blogstotalbrowse_checkblogactivity);
			viewHolder.totalComments = (RadioButton) convertView.findViewById(R.id.rt_blogstotalcomment_checkblogactivity);
			viewHolder.checkDetailbtn = (Button)  convertView.findViewById(R.id.check_detail_btn);
			viewHolder.detailLayout = (LinearLayout)  convertView.findViewById(R.id.detail_info_layout);
			viewHolder.addKudioBtn = (Button) convertView.findViewById(R.id.add_kudio_btn);
			viewHolder.replyBtn = (Button) convertView.findViewById(R.id.reply_btn);

			convertView.setTag(viewHolder);
		} else {
			// Resetting to the collapsed state comes first so a cached Blog replayed just below
			// can override it.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.userImg.setImageBitmap(null);
			viewHolder.nickName.setText("");
			viewHolder.createdDate.setText("");
			viewHolder.subject.setText("");
			viewHolder.totalBrows.setText("0");
			viewHolder.totalComments.setText("0");
			 viewHolder.detailLayout.removeAllViews();
			 viewHolder.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1"));
			 viewHolder.checkDetailbtn.setText(LanguageContent.getText("Poll_LookDetail"));
			 viewHolder.checkDetailbtn.setTextSize(UtilsMethods.px2sp(context, 10));
			 viewHolder.checkDetailbtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selec_chekdetail_btn1,0, 0, 0);
			 
			 // The cache is keyed by position, so it applies to whatever blog now sits at that
			 // position; the lookup runs only for recycled rows.
			 if (mSoftCache != null) {
				 Blog blog = mSoftCache.get(position);
				 if (blog != null) {
					 showDetail(blog, viewHolder);
				 }
			 }
		}

		final Blogs blogs = listblogs.get(position);
		String blogsImag = blogs.getImageSrc();
		if (blogsImag != null) {
			viewHolder.userImg.loadImage(blogsImag, activityId, dip150, dip150);
		} else {
			viewHolder.userImg.setImageResource(R.drawable.img_user_2x);
		}
		String nickName = blogs.getUserName();
		// Null fields leave the cleared or layout-default text in place.
		if (nickName != null) {
			nickName = UtilsMethods.getUNametoDisplay(blogs.getRealName(), nickName);
			viewHolder.nickName.setText(nickName);			
		}
		String createdDate = blogs.getDateCreated();
		if (createdDate != null) {
			String postTimeLabel = LanguageContent.getText("Blog_PostTimeLabel");
			viewHolder.createdDate.setText(postTimeLabel + createdDate);
			
		}
		String subject = blogs.getSubject();
		if (subject != null) {
			viewHolder.subject.setText(subject);
		}

		int totalBrows = blogs.getTotalView();
		// A negative count leaves the text as it was, "0" for a recycled row.
		if (totalBrows >= 0) {
			viewHolder.totalBrows.setText("" + totalBrows);
		}

		int totalComments = blogs.getTotalReply();
		if (totalComments >= 0) {
			viewHolder.totalComments.setText("" + totalComments);
		}

		// Tags the detail area with its position so AsyncCallback can check that the holder still
		// shows the row it fetched for.
		viewHolder.detailLayout.setTag(position);
		final ViewHolder holder = viewHolder;
		viewHolder.checkDetailbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String blogId = blogs.getBlogId();
				// The expand or collapse state is read from the button's current text. If it
				// matches the "show less" label, the row collapses; otherwise a new request is
				// made.
				String temp = holder.checkDetailbtn.getText().toString().trim();
				if (LanguageContent.getText("TopicList_Show_Less").equals(temp)) {
					if (mSoftCache != null) {
						// Removing the cache entry keeps a later recycled bind from expanding this
						// position again.
						mSoftCache.remove(position);
					}
					holder.detailLayout.removeAllViews();
					holder.detailLayout.setVisibility(View.GONE);
					holder.checkDetailbtn.setText(LanguageContent.getText("Poll_LookDetail"));
					holder.checkDetailbtn.setTextSize(UtilsMethods.px2sp(context, 10));
					holder.checkDetailbtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selec_chekdetail_btn1,0, 0, 0);
					
					
				} else {
					
					// The holder and position are read back in AsyncCallback as callBackObj and
					// obj.
					HttpRequestUtilMethod.getBoardInfo(true, 1, context, blogId, new AsyncCallback(holder, position));
				}
				
			}
		});
		
		viewHolder.addKudioBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blogs != null) {
					// No holder is passed, so a successful kudos shows a toast but leaves the
					// button text unchanged.
					HttpRequestUtilMethod.addKudios(context, 9, blogs.getBlogId(), new CallBack_addKudio());
				}
			}
		});

		viewHolder.replyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The blog id and subject go to ReplyActivity under these keys, with Reply_Type 1.
				bundle.putString("myBlogIdb", blogs.getBlogId());
				bundle.putString("replyTitle", blogs.getSubject());
				bundle.putInt("Reply_Type", 1);
				intent.putExtras(bundle);
				intent.setClass(context, ReplyActivity.class);
				context.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String blogId = blogs.getBlogId();
				// Same request as expanding, but the shared callBack_BlogInfo opens a screen
				// instead of filling the row.
				HttpRequestUtilMethod.getBoardInfo(true, 1, context, blogId, callBack_BlogInfo);

			}
		});

		return convertView;
	}

	public class ViewHolder {
		public NetImageView userImg;
		public TextView nickName;
		public TextView createdDate;
		public TextView subject;
		public RadioButton totalBrows;
		public RadioButton totalComments;
		private LinearLayout detailLayout;
		private Button checkDetailbtn;
		private Button addKudioBtn;
		private Button replyBtn;
	}

	/**
	 * Appends one text view and/or one thumbnail per body entry to the row's detail area. The
	 * caller must have cleared that area, or views pile up. It is called both from AsyncCallback
	 * and when a recycled row replays a cached Blog. With an empty or null body, the area stays
	 * hidden and the button keeps its "look detail" state, so the next tap fetches again.
	 */
	public void showDetail(Blog blog, ViewHolder obj) {
		List<BodyContent>  bodys = blog.getBody();		
		tempBodies = bodys;
		
		if (tempBodies != null && tempBodies.size() > 0) {
			for (int i = 0; i < tempBodies.size(); i++) {
				BodyContent bodyContent = tempBodies.get(i);
				String bodyStr = bodyContent.getText();
				if (!"".equals(bodyStr) && bodyStr != null) {
					
					TextView tvBodyContent = new TextView(context);
					tvBodyContent.setTextSize(16);
					tvBodyContent.setLineSpacing(3, 1);
					tvBodyContent.setTextColor(context.getResources().getColor(R.color.text_communityfromtoolbox_rt));
					tvBodyContent.setText(bodyStr);
					obj.detailLayout.addView(tvBodyContent);
				}
				final String urlSmallPic = bodyContent.getSrc_Small();
				final String bigPicUrl = bodyContent.getSrc_Big();
				if (urlSmallPic != null) {
					NetImageView nivSmallPic = new NetImageView(BaseApplication.baseContext);
					nivSmallPic.loadImage(urlSmallPic, activityId, dip180, dip180);
					obj.detailLayout.addView(nivSmallPic);
					
					// The thumbnail opens the large image only when a big URL is also present.
					if (bigPicUrl != null) {
						final NetImageView niv_img_ = nivSmallPic;
						niv_img_.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								UtilsMethods.addFullScreenPopupWithUrl(
										(Activity) context, bigPicUrl, activityId);
							}
						});
					}
					
					

				}
				
				
			}
		}
		
		// Only a non-empty body switches the button to its "show less" text, larger size and
		// second icon.
		if (tempBodies != null && tempBodies.size() > 0) {
			obj.detailLayout.setVisibility(View.VISIBLE);
			obj.checkDetailbtn.setText(LanguageContent.getText("TopicList_Show_Less"));
			obj.checkDetailbtn.setTextSize(UtilsMethods.px2sp(context, 11));
			obj.checkDetailbtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selec_chekdetail_btn2,0, 0, 0);
		} 
		
		// Kudos are always refreshed here, with a space between label and count.
		obj.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1") + " "
				+ blog.getKudos());
		
	}

	class AsyncCallback extends  AsyncNet.AsyncNetCallback {
		

		public AsyncCallback(Object callBackObj, Integer position) {
			super(callBackObj, position);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BlogInfo blogInfo = gson.fromJson(succStr, BlogInfo.class);
				// A null result or null Blog does nothing: no cache entry, no toast.
				Blog blog = blogInfo != null ? blogInfo.getResult() : null;
				if (blog != null) {
					// Cached even if the row has since been recycled, so a later bind at this
					// position replays it.
					mSoftCache.put((Integer)obj, blog);
					ViewHolder rowHolder = (ViewHolder)callBackObj;
					// For a request made at position 3 whose holder is now tagged 10, the check
					// fails and the detail is not drawn into the other blog's row.
					if (obj.equals(rowHolder.detailLayout.getTag())) {
						showDetail(blog, rowHolder);
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));

				return;
			}
			
		}
		
	}

	/**
	 * One callback shared by all rows. It puts the parsed BlogInfo into the intent as
	 * "myBlogInfo", or shows the Info_Msg1 toast when parsing yields null.
	 */
	AsyncNet.AsyncNetCallback callBack_BlogInfo = new AsyncNet.AsyncNetCallback() {

		@Override
		public void onConnectSucc(String succStr) {
			try {

				Gson gson = new Gson();
				BlogInfo blogInfo = gson.fromJson(succStr, BlogInfo.class);
				if (blogInfo != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("myBlogInfo", blogInfo);
					intent.putExtras(bundle);

					intent.setClass(context, BlogInfoActivity.class);
					context.startActivity(intent);
				} else {
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Info_Msg1"));
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));

				return;
			}

		}
	};
	
	
	/**
	 * Only reports the result as a toast; no row view is touched.
	 */
	class CallBack_addKudio extends AsyncNet.AsyncNetCallback {

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr, BasicBackInfo.class);
				if (basicBackInfo == null) {
					ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
					return;
				}
				if (!basicBackInfo.isStatus()) {
					String ErrorMessage = basicBackInfo.getErrorMessage();
					ErrorMessage = FindString.getInstance(context).getString(ErrorMessage);
					ShowToastCenterUtil.showToast(context, ErrorMessage);
				} else {
					ShowToastCenterUtil.showToast(context,LanguageContent.getText("Kudo_AddPointSuccessLabel"));
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(),LanguageContent.getText("Parse_Error_Msg"));
				return;
			}
		}
		

		
	}


}
