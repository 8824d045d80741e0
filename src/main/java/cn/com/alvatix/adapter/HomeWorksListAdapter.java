/*
 * Feeds a list of homework entries into rows that show the creator's picture, name, title,
 * creation date and blog count, each with a write button, an expand/collapse detail button and a
 * row click. A detail request goes through HttpRequestUtilMethod.getBoardInfo, and its
 * AsyncCallback parses the reply into a HomeWork and caches it in hwMap under the row position. If
 * the holder still shows that position, the callback also hands the HomeWork to showDetail, which
 * builds text and picture views inside the row. Recycled rows re-show cached details, so a row
 * stays expanded while scrolling until the user collapses it, which drops the cache entry. A row
 * click loads the board list, and AsyncCallbackBlogList opens BloglistActivity with it.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import cn.com.alvatix.activity.socialspace.BloglistActivity;
import cn.com.alvatix.activity.socialspace.PublishActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BlogsInfo;
import cn.com.alvatix.model.BodyContent;
import cn.com.alvatix.model.HomeWork;
import cn.com.alvatix.model.HomeWorkInfo;
import cn.com.alvatix.model.HomeWorks;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

public class HomeWorksListAdapter extends BaseAdapter {
	
	/**
	 * Must be an Activity, because writeBlog and the full-screen picture popup both cast it.
	 */
	public Context context;
	public List<HomeWorks> homeworks;
	public LayoutInflater inflater;
	private long activityId;
	/**
	 * Square size passed to loadImage for the creator picture, computed once from 150 by
	 * UtilsMethods.px2dip.
	 */
	private int dip150;
	List<BodyContent> tempBodies;
	/**
	 * One shared params object for every detail thumbnail: wrap content, horizontally centred,
	 * with a small bottom gap.
	 */
	LinearLayout.LayoutParams lp;
	
	/**
	 * Loaded details keyed by list position; an entry means that row was expanded. Keys follow
	 * positions, not homework ids, so an entry belongs to whatever item sits at that position.
	 */
	HashMap<Integer,HomeWork> hwMap=new HashMap<Integer, HomeWork>();
	
	/**
	 * 构造
	 * @param context
	 * @param activityId
	 * @param homeworks
	 */
	public HomeWorksListAdapter(Context context,long activityId,List<HomeWorks> homeworks){
		this.context=context;
		this.homeworks=homeworks;
		inflater=LayoutInflater.from(context);
		this.activityId=activityId;
		dip150 = UtilsMethods.px2dip(context, 150);
		lp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		lp.bottomMargin=UtilsMethods.px2dip(context, 5);
	}

	@Override
	public int getCount() {
		return ((null != homeworks) ? homeworks.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (null != homeworks ? homeworks.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id; both branches give the same value, with 0 for position 0.
		return ((0 != position) ? position : 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Only a brand-new row is inflated and bound to a holder; recycled rows carry their holder
		// in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.homeworkslist_item, null);
			viewHolder.homeWorksImag = (NetImageView) convertView.findViewById(R.id.creator_icon_img);
			viewHolder.homeWorksTitle = (TextView) convertView.findViewById(R.id.blog_title_text);
			viewHolder.homeWorksNickName = (TextView) convertView.findViewById(R.id.creator_name_text);
			viewHolder.homeWorksCreatedDate = (TextView) convertView.findViewById(R.id.date_create_text);
			viewHolder.homeWorksTotalblogs = (RadioButton) convertView.findViewById(R.id.total_blog_rb);
			viewHolder.writeBlogBtn=(Button)convertView.findViewById(R.id.write_blog_btn);
			viewHolder.checkDetailBtn=(Button)convertView.findViewById(R.id.check_detail_btn);
			viewHolder.detailLayout=(LinearLayout)convertView.findViewById(R.id.detail_info_layout);
			viewHolder.dividImg=(ImageView)convertView.findViewById(R.id.divid_img);
			convertView.setTag(viewHolder);
		}else{
			// A recycled row still shows the previous item, so every field, the detail views and
			// the button label are reset before binding.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.homeWorksImag.setImageBitmap(null);
			viewHolder.homeWorksTitle.setText("");
			viewHolder.homeWorksNickName.setText("");
			viewHolder.homeWorksCreatedDate.setText("");
			viewHolder.homeWorksTotalblogs.setText("0");
			viewHolder.detailLayout.removeAllViews();
			viewHolder.checkDetailBtn.setText(LanguageContent.getText("Poll_LookDetail"));
			viewHolder.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 10));
			// If the new position has a cached detail, it is rebuilt at once so an expanded row
			// stays expanded after scrolling; the removeAllViews above keeps it from being
			// appended to the old views.
			if(hwMap!=null){
				HomeWork hw=hwMap.get(position);
				if(hw!=null)
					showDetail(hw,viewHolder);
			}
		}
		// Recorded so that a late detail reply can tell whether this holder still shows the row
		// that asked for it.
		viewHolder.boundPosition=position;
		//最后一项不显示分隔线
		if(position==(homeworks.size()-1)){
			viewHolder.dividImg.setVisibility(View.GONE);
		}else{
			viewHolder.dividImg.setVisibility(View.VISIBLE);
		}
		//初始化数据显示
		final HomeWorks homeWorks = homeworks.get(position);
		String homeWorksImag = homeWorks.getImageSrc();
		String homeWorksTitle = homeWorks.getTitle();
		String homeWorksUsername = homeWorks.getUserName();
		String homeWorksCreatedDate = homeWorks.getDateCreated();
		int homeWorksTotalblogs = homeWorks.getTotalBlog();
		// A null or empty image source falls back to the bundled user icon.
		if (!TextUtils.isEmpty(homeWorksImag)) {
			viewHolder.homeWorksImag.loadImage(homeWorksImag, activityId,dip150, dip150);
		} else {
			viewHolder.homeWorksImag.setImageResource(R.drawable.img_user_2x);
		}
		viewHolder.homeWorksTitle.setText(homeWorksTitle);
		// The name is set only when a user name exists; otherwise the field keeps its reset or
		// inflated text.
		if (null != homeWorksUsername) {
			homeWorksUsername=UtilsMethods.getUNametoDisplay(homeWorks.getRealName(), homeWorksUsername);
			viewHolder.homeWorksNickName.setText(homeWorksUsername);
		}
		viewHolder.homeWorksCreatedDate.setText(homeWorksCreatedDate);
		viewHolder.homeWorksTotalblogs.setText(homeWorksTotalblogs+"");
		//写评论按钮
		viewHolder.writeBlogBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				writeBlog(homeWorks.getHwId());
			}
		});
		// Final copy for the detail listener, which needs the holder when the click happens.
		final ViewHolder holder=viewHolder;
		//查看详情按钮
		viewHolder.checkDetailBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String homeworkId=homeWorks.getHwId();
				// The button label doubles as state: the show-less text means the details are
				// open, so the click collapses them and forgets the cached entry. Any other label
				// starts a fetch whose callback gets this holder and position so it can cache and
				// render the result.
				if(LanguageContent.getText("TopicList_Show_Less")
						.equals(holder.checkDetailBtn.getText().toString().trim())){
					if(hwMap!=null)
						hwMap.remove(position);
					holder.detailLayout.removeAllViews();
					holder.detailLayout.setVisibility(View.GONE);
					holder.checkDetailBtn.setText(LanguageContent.getText("Poll_LookDetail"));
					holder.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 11));
					holder.checkDetailBtn.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.selec_chekdetail_btn1, 0, 0, 0);
				}else{
					//联网获取信息
					HttpRequestUtilMethod
					.getBoardInfo(
							true,
							5,
							context,
							homeworkId,
							new AsyncCallback(holder,position)
					);
				}
			}
		});
		// A click anywhere else on the row loads this homework's board list; AsyncCallbackBlogList
		// then opens the list screen.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String homeworkId=homeWorks.getHwId();
				HttpRequestUtilMethod
				.getBoardList(
						5,
						context,
						homeworkId,
						new AsyncCallbackBlogList()
				);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Handles a detail reply; the holder comes back as callBackObj and the position as obj.
	 */
	class AsyncCallback extends AsyncNet.AsyncNetCallback{
		
		public AsyncCallback(Object obj, Integer position) {
			super(obj, position);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				// A null parse result or a reply without a result is ignored silently; only
				// malformed JSON shows a toast.
				HomeWorkInfo homeWorkInfo= gson.fromJson(succStr, HomeWorkInfo.class);
				HomeWork homework=homeWorkInfo != null ? homeWorkInfo.getResult() : null;
				if(homework!=null){
					// Cached even if the row has since been recycled, so the details appear when
					// that position is bound again.
					hwMap.put((Integer)obj, homework);
					ViewHolder rowHolder=(ViewHolder)callBackObj;
					// Renders only if the holder still shows the requesting position; otherwise
					// another item's row would receive these details.
					if(rowHolder.boundPosition==(Integer)obj)
						showDetail(homework,rowHolder);
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
		
	}
	
	/**
	 * 显示详细内容
	 * @param homework
	 * @param callBackObj
	 */
	@SuppressWarnings("deprecation")
	private void showDetail(HomeWork homework,ViewHolder callBackObj) {
		// Views are appended, not replaced: one text view per body entry and, when the entry has a
		// small picture URL, a centred square thumbnail sized from px2dip(180).
		List<BodyContent> bodys=homework.getBody();
		tempBodies=bodys;
		int px2dip = UtilsMethods.px2dip(context, 180);
		if (tempBodies != null && tempBodies.size() > 0) {
			for (int i = 0; i < tempBodies.size(); i++) {
				BodyContent bodyContent = tempBodies.get(i);
				String bodyStr = bodyContent.getText();
				if(!("".equals(bodyContent))||bodyContent!=null){
					TextView tvBodyContent = new TextView(context);
					tvBodyContent.setTextSize(16);
					tvBodyContent.setLineSpacing(3, 1);
					tvBodyContent.setTextColor(context.getResources().getColor(R.color.text_communityfromtoolbox_rt));
					tvBodyContent.setText(bodyStr);
					callBackObj.detailLayout.addView(tvBodyContent);
				}
				String urlSmallPic = bodyContent.getSrc_Small();
				final String bigPicUrl=bodyContent.getSrc_Big();
				if (urlSmallPic != null) {
					NetImageView nivSmallPic = new NetImageView(context);
					nivSmallPic.setLayoutParams(lp); 
					nivSmallPic.loadImage(urlSmallPic,activityId,px2dip,px2dip);
					callBackObj.detailLayout.addView(nivSmallPic);
					/** 设置弹出大图框 */
					if(bigPicUrl!=null){
						// Only thumbnails that also have a big picture URL get a tap handler,
						// which opens that picture in a full-screen popup.
						nivSmallPic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UtilsMethods.addFullScreenPopupWithUrl((Activity) context, bigPicUrl,activityId);
							}
						});
					}
				}
			}
		}
		// The detail area opens and the button switches to show-less only when there was at least
		// one body entry; with a null or empty body the row stays collapsed even though the detail
		// is cached.
		if(tempBodies!=null&&tempBodies.size()>0){
			callBackObj.detailLayout.setVisibility(View.VISIBLE);
			callBackObj.checkDetailBtn.setText(LanguageContent.getText("TopicList_Show_Less"));
			callBackObj.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 11));
			callBackObj.checkDetailBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.selec_chekdetail_btn2, 0, 0, 0);
		}
	}
	
	/**
	 * 进入写评区
	 * @param homeworkId
	 */
	private void writeBlog(String homeworkId){
		// Opens PublishActivity for result with request code 2, passing the homework id under
		// myHomeWorkHwid and Publish_Type 1; the result goes to the hosting Activity's
		// onActivityResult, not to this adapter.
		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("myHomeWorkHwid", homeworkId+"");
		bundle.putInt("Publish_Type", 1);
		intent.putExtras(bundle);
		intent.setClass(context, PublishActivity.class);
		((Activity)context).startActivityForResult(intent, 2);
	}
	
	/**
	 * Built with no holder or position, because opening the blog list does not touch any row.
	 */
	class AsyncCallbackBlogList extends AsyncNet.AsyncNetCallback{

		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BlogsInfo blogsInfo= gson.fromJson(succStr, BlogsInfo.class);
				// The parsed reply is passed whole as a Serializable extra under myBlogsInfo; a
				// null parse, such as from an empty body, shows the Info_Msg1 toast instead.
				if(blogsInfo!=null){
					Intent intent = new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("myBlogsInfo", blogsInfo);
					intent.putExtras(bundle);
					intent.setClass(context, BloglistActivity.class);
					context.startActivity(intent);
				}else{
					ShowToastCenterUtil.showToast(context,
							LanguageContent.getText("Info_Msg1"));
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
			
		}
		
	}
	
	/**
	 * Cached child views of one row, plus boundPosition, the list position the row currently
	 * shows.
	 */
	public class ViewHolder {
		public NetImageView homeWorksImag;
		public TextView homeWorksTitle;
		public TextView homeWorksNickName;
		public TextView homeWorksCreatedDate;
		public RadioButton homeWorksTotalblogs;
		private Button writeBlogBtn;
		private Button checkDetailBtn;
		private LinearLayout detailLayout;
		private ImageView dividImg;
		private int boundPosition;
	}
}
