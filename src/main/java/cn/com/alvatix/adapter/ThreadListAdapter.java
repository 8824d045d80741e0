/*
 * Feeds a list of forum threads into rows that show the creator's avatar, name, date, subject,
 * view count and reply count. The detail button toggles an expanded body. Expanding fetches the
 * thread with HttpRequestUtilMethod.getBoardInfo. AsyncCallback then caches the parsed Threads in
 * tdMap under the row position and draws it with showDetail, but only while the holder still shows
 * that position. Collapsing drops the cache entry. A recycled row is cleared and then redrawn from
 * tdMap, so an expanded body survives scrolling. Tapping the row fetches the thread and opens
 * ThreadInfoActivity. The kudos button posts a kudo and raises the shown count by the user's
 * stored weight. The reply button opens ReplyActivity.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.activity.socialspace.ThreadInfoActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.ThreadBody;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.model.ThreadListItem;
import cn.com.alvatix.model.Threads;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

public class ThreadListAdapter extends BaseAdapter {
	
	// 通用信息
	public String domainUrl;
	public RequestParams params;
	public String u;
	public String eu;
	public Context context;
	public AsyncHttpClient client;
	public List<ThreadListItem> threadList;
	public LayoutInflater inflater;	
	/**
	 * Passed to every NetImageView.loadImage call and to the full-screen picture popup.
	 */
	private long activityId;	
	/**
	 * Avatar width and height, converted once in the constructor rather than on each bind.
	 */
	private int dip50;
	
	/**
	 * Holds the fetched Threads for each expanded row, keyed by list position rather than thread
	 * id, so it only lines up with rows while the list order stays the same.
	 */
	HashMap<Integer,Threads> tdMap=new HashMap<Integer, Threads>();
	
	public List<ThreadListItem> getThreadList() {
		return threadList;
	}

	public void setThreadList(List<ThreadListItem> threadList) {
		this.threadList = threadList;
	}

	public ThreadListAdapter(Context context, long activityId, List<ThreadListItem> threadList) {		
		this.context = context;
		this.threadList = threadList;
		inflater = LayoutInflater.from(context);
		this.activityId=activityId;
		this.dip50 = UtilsMethods.px2dip(context, 50);		
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, and getItem then returns null.
		return threadList != null ? getThreadList().size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return threadList != null ? getThreadList().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches return the position, so the id equals the position.
		if (position != 0) {
			return position;
		} else {
			return 0l;
		}
	}
	
	@Override
	public View getView(final int lposition, View convertView, ViewGroup parent) {
		// 按照指定布局获得相应布局的View
		final ThreadListItem itemDate = threadList.get(lposition);
		final ViewHolder holder;
		// A new row is inflated, and its views are looked up once and kept in the holder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.thread_list_item, null);			
			holder = new ViewHolder();
			holder.creatorIcon = (NetImageView) convertView.findViewById(R.id.creator_icon_img);
			holder.userNameText = (TextView) convertView.findViewById(R.id.user_name_text);
			holder.dateCreateText = (TextView) convertView.findViewById(R.id.date_create_text);
			holder.threadSubjectText = (TextView) convertView.findViewById(R.id.title_tv);
			holder.totalViewRadio = (RadioButton) convertView.findViewById(R.id.rb_total_brower);
			holder.totalReplyRadio = (RadioButton) convertView.findViewById(R.id.rb_total_comment);
			holder.checkDetailBtn = (Button) convertView.findViewById(R.id.check_detail_btn);
			holder.replyBtn = (Button) convertView.findViewById(R.id.reply_btn);
			holder.addKudioBtn = (Button) convertView.findViewById(R.id.add_kudio_btn);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_info_layout);			
			convertView.setTag(holder);		
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous thread, so every field, the detail body and
			// the button labels are reset before the new data is bound.
			holder.creatorIcon.setImageBitmap(null);
			holder.userNameText.setText("");
			holder.dateCreateText.setText("");
			holder.threadSubjectText.setText("");
			holder.totalViewRadio.setText("0");
			holder.totalReplyRadio.setText("0");
			holder.detailLayout.removeAllViews();
			holder.addKudioBtn.setText(LanguageContent.getText("TopicList_PraiseBtn1"));
			holder.checkDetailBtn.setText(LanguageContent.getText("Poll_LookDetail"));
			// The reset uses size 10, while collapsing and showDetail use 11.
			holder.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 10));
			holder.checkDetailBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selec_chekdetail_btn1, 0, 0, 0);
			// Redraws the body when this position was expanded earlier and its fetched thread is
			// still cached.
			if(tdMap!=null){
				Threads td = tdMap.get(lposition);
				if (td !=null) {
					showDetail(td,holder);
				}
			}
			
		}
		// Records which position this holder now shows; AsyncCallback compares against it to drop
		// a response that arrives after the holder was recycled.
		holder.position = lposition;
		final String creatorIconStr = itemDate.getImageSrc();
		String creatorName = itemDate.getUserName();
		final String dateCreateStr = itemDate.getDateCreated();
		final String threadSubjectStr = itemDate.getSubject();
		final int threadTotalView =itemDate.getTotalView();
		final int threadTotalReply = itemDate.getTotalReply();
		// The name is set only when a user name exists; getUNametoDisplay chooses between the real
		// name and the user name.
		if(creatorName !=null){
			String displayName = itemDate.getRealName();
			creatorName = UtilsMethods.getUNametoDisplay(displayName,creatorName);
			holder.userNameText.setText(creatorName);
		}
		
		holder.dateCreateText.setText(dateCreateStr);
		holder.threadSubjectText.setText(threadSubjectStr);
		holder.totalViewRadio.setText(threadTotalView + "");
		holder.totalReplyRadio.setText(threadTotalReply + "");		

		// A null, empty or whitespace-only icon string falls back to the bundled default avatar.
		if (creatorIconStr != null && !"".equals(creatorIconStr.trim())) {
			holder.creatorIcon.loadImage(creatorIconStr, activityId, dip50, dip50);
		}else{
			holder.creatorIcon.setImageResource(R.drawable.img_user_2x);
		}
		holder.checkDetailBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String boardId = itemDate.getThreadId();
				// The expanded state is read from the button label: if it shows the "show less"
				// text, the row is expanded and this click collapses it.
				if (LanguageContent.getText("TopicList_Show_Less").equals(holder.checkDetailBtn.getText().toString().trim())) {
					//在HashMap里 移除lposition
					if (tdMap!=null) {
						// Removing the entry keeps a recycled holder from redrawing this body
						// later.
						tdMap.remove(lposition);
					}

					holder.detailLayout.removeAllViews();
					holder.detailLayout.setVisibility(View.GONE);
					holder.checkDetailBtn.setText(LanguageContent.getText("Poll_LookDetail"));
					holder.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 11));
					holder.checkDetailBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selec_chekdetail_btn1, 0, 0, 0);

				}else{
					// The holder and position go with the request, so the response is cached under
					// this position and fills the row only while the holder still shows it.
					HttpRequestUtilMethod.getBoardInfo(true, 2, context, boardId, new AsyncCallback(holder,lposition));				
				}			
			}
		});

		holder.addKudioBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String boardId = itemDate.getThreadId();
				// The holder travels with the callback so the kudos count on this row's button can
				// be updated.
				HttpRequestUtilMethod.addKudios(context,7,boardId,new CallBack_kudios(holder));
			}
		});

		holder.replyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent();
				Bundle bundle = new Bundle();
				// ReplyActivity receives the thread id, a hint title and reply type 2.
				bundle.putString("MyThreadId", itemDate.getThreadId());
				bundle.putString("replyTitle",LanguageContent.getText("TopicComment_CommentTextView_Tip"));
				bundle.putInt("Reply_Type", 2);
				intent.putExtras(bundle);
				intent.setClass(context, ReplyActivity.class);
				context.startActivity(intent);
			}			
		});
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String boardId = itemDate.getThreadId();
				// All rows share one callback, which parses the response and opens the thread
				// screen instead of expanding the row.
				HttpRequestUtilMethod.getBoardInfo(true, 2, context, boardId, callBack_threadInfo);			
			}
		});
		
		return convertView;
	}
	
	/**
	 * Rebuilds the detail layout from the thread bodies. Each body adds a TextView when its text
	 * is non-empty, and an image when it has a small-picture URL; that image opens a full-screen
	 * popup when a big-picture URL also exists. When there is at least one body, the layout is
	 * shown and the button switches to "show less". The kudos label is always rewritten as the
	 * praise text followed by the count.
	 */
	void showDetail(Threads model,final ViewHolder callBackObj) {

		List<ThreadBody> bodys = model.getBody();
		// Stored in a field shared by all rows; the visibility check below reads this field, which
		// holds the bodies just drawn.
		tempBodies = bodys;
		int px2sp180 = UtilsMethods.px2dip(context, 180);
		if (bodys != null && bodys.size() > 0) {
			callBackObj.detailLayout.removeAllViews();
			for (int i = 0; i < bodys.size(); i++) {
				ThreadBody threadInfo = bodys.get(i);
				// 文本内容
				String bodyContent = threadInfo.getText();
				// Empty text is skipped, so a body with only a picture adds no blank line.
				if (bodyContent != null && !"".equals(bodyContent)) {
					TextView tvBodyContent = new TextView(context);
					tvBodyContent.setTextSize(16);
					tvBodyContent.setLineSpacing(3, 1);
					tvBodyContent.setTextColor(context.getResources().getColor(R.color.text_communityfromtoolbox_rt));
					tvBodyContent.setText(bodyContent);
					callBackObj.detailLayout.addView(tvBodyContent);
				}
				// 图片
				String urlSmallPic = threadInfo.getSrc_Small();
				final String bigPicUrl = threadInfo.getSrc_Big();
				// Images are added only for a non-null small URL; a body with only a big URL shows
				// nothing.
				if (null != urlSmallPic) {
					NetImageView nivSmallPic = new NetImageView(context);
					nivSmallPic.loadImage(urlSmallPic, activityId, px2sp180, px2sp180);
					callBackObj.detailLayout.addView(nivSmallPic);
					if (null != bigPicUrl) {
						nivSmallPic.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								UtilsMethods.addFullScreenPopupWithUrl((Activity) context, bigPicUrl, activityId);
							}
						});
					}
				}
			}
		}

		if (tempBodies != null && tempBodies.size() > 0) {			
			callBackObj.detailLayout.setVisibility(View.VISIBLE);
			callBackObj.checkDetailBtn.setText(LanguageContent.getText("TopicList_Show_Less"));
			callBackObj.checkDetailBtn.setTextSize(UtilsMethods.px2sp(context, 11));
			callBackObj.checkDetailBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selec_chekdetail_btn2, 0, 0, 0);
		}
		// CallBack_kudios later parses this count back by stripping the praise text from the
		// label.
		callBackObj.addKudioBtn.setText( LanguageContent.getText("TopicList_PraiseBtn1")+ model.getKudos());
	}

	/**
	 * 论坛详情
	 * 
	 */
	AsyncNet.AsyncNetCallback callBack_threadInfo = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			// A malformed response shows a parse-error toast instead of opening the screen.
			try {
				Gson gson = new Gson();
				ThreadInfo threadInfo = gson.fromJson(succStr,ThreadInfo.class);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("myThreadInfo", threadInfo);
				intent.setClass(context, ThreadInfoActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
	List<ThreadBody> tempBodies;

	/**
	 * Carries the row holder as callBackObj and the clicked position in obj, both handed to the
	 * superclass constructor.
	 */
	class AsyncCallback extends AsyncNet.AsyncNetCallback {
		
		public AsyncCallback(Object callBackObj, Integer position) {
			super(callBackObj, position);
		}
		
		@Override
		public void onConnectSucc(String succStr) {
			try {				
				Gson gson = new Gson();
				ThreadInfo threadInfo = gson.fromJson(succStr,ThreadInfo.class);
				// The thread is cached and drawn only when parsing succeeds and the status flag is
				// true; otherwise nothing changes on screen.
				if (threadInfo != null && threadInfo.isStatus()) {
					Threads model = threadInfo.getResult();
					if (model != null) {
						tdMap.put((Integer) obj, model);
						// If the holder has been rebound to another position, the result stays
						// cached in tdMap and is drawn when that position is bound again.
						if (((ViewHolder) callBackObj).position == (Integer) obj) {
							showDetail(model, (ViewHolder)callBackObj);
						}
					}
				}
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}

	
	/**
	 * Handles the add-kudo response for one row; viewObj is the ViewHolder whose button shows the
	 * count.
	 */
	class CallBack_kudios extends AsyncNet.AsyncNetCallback{

		public Object viewObj;
		
		public CallBack_kudios(Object viewObj){
			this.viewObj = viewObj;
		}
		
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr,BasicBackInfo.class);
				if(!basicBackInfo.isStatus()){
					String ErrorMessage = basicBackInfo.getErrorMessage();
					// The server's error message is passed through FindString before it is shown.
					ErrorMessage = FindString.getInstance(context).getString(ErrorMessage);
					ShowToastCenterUtil.showToast(context, ErrorMessage);
				}else{
					ShowToastCenterUtil.showToast(context, LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					
					// Strips the praise label and keeps the number, e.g. label plus "12" gives
					// "12". replaceAll treats the label as a regular expression.
					String kudiostr = ((ViewHolder)viewObj).addKudioBtn.getText().toString().trim().replaceAll(LanguageContent.getText("TopicList_PraiseBtn1"), "");
					if (kudiostr != null && !"".equals(kudiostr)) {
						int baseKudios = Integer.parseInt(kudiostr.trim());
						UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(context);
						if (model != null) {
							UserFullInfo base = model.getUserFullInfo();
							if (base != null) {
								int kudioweight = base.KudosWeight;
								// Example: a count of 12 with weight 3 becomes the label plus
								// "15". A weight of zero or below leaves the text unchanged.
								if (kudioweight > 0) {
									((ViewHolder) viewObj).addKudioBtn.setText( LanguageContent.getText("TopicList_PraiseBtn1")+ (baseKudios+kudioweight));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including a count that is not an integer, ends in the parse-error
				// toast.
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
		
	}
	
	/**
	 * Caches one row's views and the position it currently shows, so recycled rows can be reset
	 * and stale responses detected.
	 */
	public class ViewHolder {
		private NetImageView creatorIcon;
		private TextView userNameText;
		public TextView lookMoreTV;
		private TextView dateCreateText;
		private TextView threadSubjectText;
		private RadioButton totalViewRadio;
		private RadioButton totalReplyRadio;
		private Button checkDetailBtn;
		private LinearLayout detailLayout;
		private Button replyBtn;
		private Button addKudioBtn;
		private int position;
	}
}
