/*
 * Shows one contest data entry taken from the launching intent's extras. The entry's author, date,
 * counters, body text and images are built into a header view placed above a pull-to-refresh reply
 * list, and the screen offers reply, refresh, load-more and add-kudos actions. initial() binds
 * views and, when the serialized entry has a true status, renders it through initView and requests
 * the first page of replies. The reply list lives in cReplyList, which the adapter shares: refresh
 * prepends replies newer than the first item, load-more appends after the last item, and the
 * full-list callback replaces both the list and the adapter. Returning from ReplyActivity with
 * RESULT_OK fetches the replies and the entry again.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.ContestReplyListAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.ContestData;
import cn.com.alvatix.model.ContestDataBody;
import cn.com.alvatix.model.ContestDataInfo;
import cn.com.alvatix.model.ContestReplyListModel;
import cn.com.alvatix.model.ContestReplyModel;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** 
 * @类说明:大赛数据活动的详细实现 
 * 
 */
public class ContestDataInfoActivity extends SocialBaseActivity implements View.OnClickListener{
	private ImageView backImg;
	private TextView headTitleText;
	private Button TopicDetail_RefreshBtn_Title;
	private Button reply_btn;
	public NetImageView creatorIcon;
	public TextView userNameTv, dateCreatedText, subjectText;
	private TextView cDatatitleText;
	private RadioButton browserRB, commCountRB, kudiosRB;
	private RefreshLV replyLV;
	/**
	 * Title sent to ReplyActivity as "replyTitle"; it stays empty until initView has run.
	 */
	private String subjectStr="";
	public LinearLayout cDataLayout;
	public String domainUrl;
	public String u;//用户ID
	public String eu;//加密用户ID
	public AsyncHttpClient client;
	public Bundle bundle;
	public RequestParams params;
	private View headView;
	private RelativeLayout topNetimgBox;
	/**
	 * Entry on screen, set from the intent extras in initial and replaced by callBack_CdataInfo;
	 * the click, refresh and kudos handlers all read getResult() from it.
	 */
	ContestDataInfo cDataInfo;
	/**
	 * Backing list held by the adapter. initView creates it empty, callBack_cDataReply swaps in a
	 * new list along with a new adapter, and the newer/more callbacks change it in place and then
	 * notify the adapter.
	 */
	List<ContestReplyModel> cReplyList;
	private NetImageView topNetImg;
	/**
	 * Kudos count captured by the last initView; callback_addKudios shows this value plus the
	 * user's KudosWeight but does not store the sum back here.
	 */
	int kudios;
	private ContestReplyListAdapter adapter;
	public Intent intent;
	private UserFullInfo base;
	/**
	 * One params object is shared by every small body image: wrap-content in both directions,
	 * centered horizontally, with a bottom margin from UtilsMethods.px2dip(this, 5).
	 */
	LinearLayout.LayoutParams layoutParams;
	private Button pluspoint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contest_data_info);
		// initial must run first, because initWidgetActions attaches listeners to views that
		// initial looks up.
		initial();
		initWidgetActions();
	}


	private void initial() {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.bottomMargin = UtilsMethods.px2dip(this, 5);
		// If no unified info is stored, domainUrl, base, u and eu stay null, and the kudos success
		// path then skips its count update.
		UnifiedStoreModel model=SharedPreferencesUtil.getUnifyInfo(this);
		if(model!=null){
			domainUrl = model.getDomainUrl();
			base = model.getUserFullInfo();
			if(base!=null){
				u = base.UserPassportId;//用户ID
				eu = base.EncryptedUserPassportId;//加密用户ID
			}
		}
		backImg = (ImageView) findViewById(R.id.iv_topicinfoactivity_back_head);
		headTitleText = (TextView) findViewById(R.id.tv_head_topicinfoactivity_title);
		TopicDetail_RefreshBtn_Title = (Button)findViewById(R.id.TopicDetail_RefreshBtn_Title) ;
		pluspoint = (Button)findViewById(R.id.addkudios_btn);// 给大赛好数据加分
		TopicDetail_RefreshBtn_Title.setOnClickListener(this);
		pluspoint.setOnClickListener(this);
		// The header is inflated without a parent; initView later attaches it to the list as a
		// header view, so the header scrolls with the replies.
		headView = LayoutInflater.from(this).inflate(R.layout.detail_content_header, null);
		cDataLayout = (LinearLayout)headView.findViewById(R.id.detail_info_layout);
		topNetimgBox = (RelativeLayout)headView.findViewById(R.id.cdata_top_box);
		topNetimgBox.setVisibility(View.VISIBLE);
		// The top image box gets a fixed size of px2dip(this, 220) by px2dip(this, 200) before the
		// image inside it loads.
		topNetimgBox.getLayoutParams().width = UtilsMethods.px2dip(this, 220);
		topNetimgBox.getLayoutParams().height = UtilsMethods.px2dip(this, 200);
		topNetImg = (NetImageView)headView.findViewById(R.id.top_net_img);
		topNetImg.setContainer(topNetimgBox);
		cDatatitleText = (TextView)headView.findViewById(R.id.title_text);
		reply_btn = (Button) findViewById(R.id.reply_btn);
		creatorIcon = (NetImageView) headView.findViewById(R.id.userIcon_img);
		userNameTv = (TextView) headView.findViewById(R.id.userName_tv);
		dateCreatedText = (TextView) headView.findViewById(R.id.createDate_tv);
		browserRB = (RadioButton) headView.findViewById(R.id.browseCount_rb);
		commCountRB = (RadioButton) headView.findViewById(R.id.commentCount_rb);
		kudiosRB = (RadioButton) headView.findViewById(R.id.kudios_rb);
		replyLV = (RefreshLV)findViewById(R.id.reply_list_lv);
		bundle = getIntent().getExtras();
		// Rendering and the first reply request happen only when the extra is present and its
		// status is true; otherwise the header stays blank and no request is made.
		if(bundle.getSerializable("myContestDataInfo")!= null){
			cDataInfo = (ContestDataInfo) bundle.getSerializable("myContestDataInfo");
			if(cDataInfo !=null && cDataInfo.isStatus()){
				initView(cDataInfo.getResult());
				HttpRequestUtilMethod.getReplyList(
						true, 
						4, 
						ContestDataInfoActivity.this,
						cDataInfo.getResult(),
						callBack_cDataReply);
			}
		}
	}
	

	
	private void initWidgetActions() {
		backImg.setOnClickListener(this);
		reply_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
						// Request code 1 is the value onActivityResult checks before reloading
						// after a reply is posted.
						intent = new Intent();
						bundle = new Bundle();
						bundle.putString("cDataId", cDataInfo.getResult().getCoCreationDataId());
						bundle.putString("replyTitle", subjectStr);
						bundle.putInt("Reply_Type", 4);
						intent.putExtras(bundle);
						intent.setClass(getApplicationContext(),ReplyActivity.class);		
						startActivityForResult(intent,1);
			}
		});
		replyLV.setRefreshListioner(new RefreshLV.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// With replies loaded, the first (newest) item is the anchor for fetching newer
				// ones; with none loaded, the whole list is requested again.
				if (cReplyList != null && cReplyList.size() > 0) {
					ContestReplyModel cReplyModel = cReplyList.get(0);
					HttpRequestUtilMethod.getNewReplyContent(
							true, 
							4, 
							ContestDataInfoActivity.this, 
							cDataInfo.getResult(), 
							cReplyModel, 
							callback_newReplyContent);
				}else{
					HttpRequestUtilMethod.getReplyList(
							true, 
							4, 
							ContestDataInfoActivity.this,
							cDataInfo.getResult(),
							callBack_cDataReply);
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more does nothing until at least one reply exists, because loadMore needs a
				// last item as its anchor.
				if (cReplyList != null && cReplyList.size() > 0) {
					loadMore();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the reply screen triggers a reload: newer replies (or the
		// full list), plus the entry itself so its counters update.
		if(1 == requestCode && 
				RESULT_OK == resultCode){
			if (cReplyList != null && cReplyList.size() > 0) {
				ContestReplyModel cReplyModel = cReplyList.get(0);
				HttpRequestUtilMethod.getNewReplyContent(
						false, 
						4, 
						ContestDataInfoActivity.this, 
						cDataInfo.getResult(), 
						cReplyModel,
						callback_newReplyContent);
			}else{
				HttpRequestUtilMethod.getReplyList(
						false, 
						4, 
						ContestDataInfoActivity.this,
						cDataInfo.getResult(),
						callBack_cDataReply);
			}
		    HttpRequestUtilMethod.getBoardInfo(
					false, 
					4, 
					ContestDataInfoActivity.this,
					cDataInfo.getResult().getCoCreationDataId(),
					callBack_CdataInfo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Each case is keyed by view id; the reply button has its own listener, so it never
		// reaches this switch.
		int ItemId=v.getId();
		switch (ItemId) {
		case R.id.iv_topicinfoactivity_back_head:
			this.finish();
			break;
		case R.id.TopicDetail_RefreshBtn_Title:
			// The title refresh button does the same reply reload as pull-to-refresh and also
			// fetches the entry again through callBack_CdataInfo.
			if (cReplyList != null && cReplyList.size() > 0) {
				ContestReplyModel cReplyModel = cReplyList.get(0);
				HttpRequestUtilMethod.getNewReplyContent(
						true, 
						4, 
						ContestDataInfoActivity.this, 
						cDataInfo.getResult(), 
						cReplyModel,
						callback_newReplyContent);
			}else{
				HttpRequestUtilMethod.getReplyList(
						true, 
						4, 
						ContestDataInfoActivity.this,
						cDataInfo.getResult(),
						callBack_cDataReply);
			}
		    HttpRequestUtilMethod.getBoardInfo(
					true, 
					4, 
					ContestDataInfoActivity.this,
					cDataInfo.getResult().getCoCreationDataId(),
					callBack_CdataInfo);
			break;
		case R.id.addkudios_btn:// 给好数据加分
			// The kudos request sends only the entry's CoCreationDataId; the displayed count
			// changes later, in callback_addKudios.
			String tempcDataId = cDataInfo.getResult().getCoCreationDataId();
			HttpRequestUtilMethod.addKudios(
					this, 
					4, 
					tempcDataId,
					callback_addKudios);
			break;
		default:
			break;
		}
	}
	
	private void loadMore() {
		if (cReplyList != null && cReplyList.size() > 0) {
			// The last element is the paging anchor; with 20 replies loaded, lastindex is 19.
			int lastindex = cReplyList.size()-1;
			ContestReplyModel contestReplyModel = cReplyList.get(lastindex);
			HttpRequestUtilMethod.getMoreReplyContent( 
					4, 
					ContestDataInfoActivity.this, 
					cDataInfo.getResult(), 
					contestReplyModel,
					callback_moreReplyContent);
		}
	}
	
	/**
	 * Fills the header from one ContestData. It may run again when callBack_CdataInfo delivers a
	 * fresh entry, so the body layout is cleared first to avoid duplicate text and images.
	 */
	void initView(final ContestData cData) {
		//初始化动态展示区域
		 if(cDataLayout!=null && cDataLayout.getChildCount()>0)
		        cDataLayout.removeAllViews();
		String userName = cData.getUserName();
		if(userName != null){
			userName = UtilsMethods.getUNametoDisplay(cData.getRealName(), userName);
			userNameTv.setText(userName);
		}
		subjectStr = cData.getTitle();
		final List<ContestDataBody> cDataList = cData.getContent();
		String imgUrl = cData.getImageSrc();
		if(imgUrl != null){
			creatorIcon.loadImage(imgUrl, activityId, dip150,dip150);
		}
		final String BigPicStr = cData.getBigPic();
		if(BigPicStr != null){
			topNetImg.loadImage(BigPicStr,activityId, dip180,dip180);
			topNetImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UtilsMethods.addFullScreenPopupWithUrl(
							ContestDataInfoActivity.this,
							BigPicStr,
							activityId);
				}
			});
		}
		String titleStr = cData.getTitle();
		cDatatitleText.setText(titleStr);
		// The screen's top bar gets a fixed localized label, not the entry title, and only when
		// the entry has a title.
		if(titleStr != null){
			headTitleText.setText(LanguageContent.getText("contest_data_detail_str"));
		}
		String creatdDate = cData.getDateCreated();
		if(creatdDate != null){
			dateCreatedText.setText(creatdDate);
		}
		// Negative counters leave the previous text on the radio button unchanged.
		if(cData.getTotalView() >= 0){
			browserRB.setText(String.valueOf(cData.getTotalView()));
		}
		if(cData.getTotalReply() >= 0){
			commCountRB.setText(String.valueOf(cData.getTotalReply()));
		}
		kudios = cData.getKudos();
		if(cData.getKudos() >= 0){
			kudiosRB.setText(String.valueOf(kudios));
		}
		if(cDataList != null && cDataList.size()>0){
			for(int i =0;i< cDataList.size(); i++){
				ContestDataBody cDataBody = cDataList.get(i);
				String bodyContent = cDataBody.getText();
				// Blank or null body text adds no TextView, but the same body item can still add
				// its image below.
				if(!"".equals(bodyContent) && bodyContent!=null) {
					TextView tvBodyContent = new TextView(this);
					tvBodyContent.setTextSize(16);
					tvBodyContent.setLineSpacing(3, 1);
					tvBodyContent.setTextColor(this.getResources().getColor(R.color.text_communityfromtoolbox_rt));
					tvBodyContent.setText(bodyContent);
					cDataLayout.addView(tvBodyContent);
				}
				String urlSmallPic = cDataBody.getSrc_Small();
				final String bigPicUrl = cDataBody.getSrc_Big();
				// A NetImageView is created for every body item, but it is loaded and added only
				// when a small image URL exists; it opens the big image full screen only when that
				// URL exists too.
				NetImageView nivSmallPic = new NetImageView(this);
				if(urlSmallPic!=null) {
					nivSmallPic.loadImage(urlSmallPic, activityId,dip180, dip180);
					nivSmallPic.setLayoutParams(layoutParams);
					cDataLayout.addView(nivSmallPic);
					if(bigPicUrl!= null){
						nivSmallPic.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								UtilsMethods.addFullScreenPopupWithUrl(
										ContestDataInfoActivity.this,
										bigPicUrl,
										activityId);
							}
						});
						
					}
				}
			}
		}
		 // This block runs only while the list has fewer than 2 header views. On the first call it
		 // attaches the header and installs an empty cReplyList and adapter; once the count
		 // reaches 2, re-renders skip it and keep the replies already loaded.
		 if (headView != null && replyLV.mListView.getHeaderViewsCount() < 2) {
			 replyLV.mListView.addHeaderView(headView);
			 cReplyList = new ArrayList<ContestReplyModel>();
			 adapter = new ContestReplyListAdapter(ContestDataInfoActivity.this, activityId, cReplyList);
			 replyLV.mListView.setAdapter(adapter);
			 adapter.notifyDataSetChanged();
			 replyLV.onRefreshComplete();
	     }
	}
	
	/**
	 * Replaces cReplyList with the server's result and builds a new adapter over it. An empty or
	 * null result keeps the existing list. setMore(true) turns on load-more once replies exist.
	 */
	AsyncNet.AsyncNetCallback callBack_cDataReply = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ContestReplyListModel cReplyModel = gson.fromJson(succStr,ContestReplyListModel.class);
				if(cReplyModel != null){
					if(cReplyModel.isStatus()){
						cReplyList = cReplyModel.getResult();
						if(cReplyList != null && cReplyList.size()>0){
							replyLV.setMore(true);
							adapter = new ContestReplyListAdapter(ContestDataInfoActivity.this, activityId, cReplyList);
							replyLV.mListView.setAdapter(adapter);
						}
					}
				}
				// The refresh indicator is closed whatever the status, including when the parse
				// returns null.
				replyLV.onRefreshComplete();
			}catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(
						ContestDataInfoActivity.this.getApplicationContext(), 
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
		
	};
	
	/**
	 * Puts newer replies in front of the current ones; with [C, B, A] shown and [E, D] returned,
	 * the list becomes [E, D, C, B, A]. It needs the cReplyList that initView created.
	 */
	AsyncNet.AsyncNetCallback callback_newReplyContent = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ContestReplyListModel cReplyListModel = gson.fromJson(succStr,ContestReplyListModel.class);
				if(cReplyListModel != null){
					List<ContestReplyModel> cReplyList1 = cReplyListModel.getResult();
					if(cReplyList1 != null && cReplyList1.size() > 0){
							cReplyList.addAll(0,cReplyList1);
						    adapter.notifyDataSetChanged();
					}
				}
				replyLV.onRefreshComplete();
			}catch(JsonSyntaxException e){
				ShowToastCenterUtil.showToast(
						ContestDataInfoActivity.this.getApplicationContext(), 
						LanguageContent.getText("Parse_Error_Msg"));
				// The refresh indicator is closed on parse errors and on connection failures too,
				// so the pull header never stays open.
				replyLV.onRefreshComplete();
			}
		}
		@Override
		public void onConnectFail(String failStr) {
			replyLV.onRefreshComplete();
		}
	};
	
	
	/**
	 * Appends older replies after the last one. An empty result shows the Info_Msg1 toast instead
	 * of changing the list.
	 */
	AsyncNet.AsyncNetCallback callback_moreReplyContent = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ContestReplyListModel cReplyListModel = gson.fromJson(succStr,ContestReplyListModel.class);
				if(cReplyListModel != null){
					List<ContestReplyModel> cReplyList1 = cReplyListModel.getResult();
					if(cReplyList1 != null && cReplyList1.size() > 0){
							cReplyList.addAll(cReplyList1);
							adapter.notifyDataSetChanged();
					}else{
						ShowToastCenterUtil.showToast(
								ContestDataInfoActivity.this.getApplicationContext(), 
								LanguageContent.getText("Info_Msg1"));
					}
					// Load-more completion is signalled only when the response parsed to a model;
					// the failure callback signals it separately.
					replyLV.onLoadMoreComplete(ContestDataInfoActivity.this);
				}
			}catch(JsonSyntaxException e){
				ShowToastCenterUtil.showToast(
						ContestDataInfoActivity.this.getApplicationContext(), 
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}

		@Override
		public void onConnectFail(String failStr) {
			replyLV.onLoadMoreComplete(ContestDataInfoActivity.this);
		}
	};
	
	/**
	 * Reports the result of adding kudos. On a false status, the server's error message is passed
	 * through findResource.getString and shown. On success, a toast appears and the counter may be
	 * bumped locally.
	 */
	AsyncNet.AsyncNetCallback callback_addKudios = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				String ErrorMessage;
				Gson gson = new Gson();
				BasicBackInfo basicBackInfo = gson.fromJson(succStr, BasicBackInfo.class);
				if(!basicBackInfo.isStatus()){
					ErrorMessage = basicBackInfo.getErrorMessage();
					ErrorMessage = findResource.getString(ErrorMessage);
					ShowToastCenterUtil.showToast(
							ContestDataInfoActivity.this.getApplicationContext(), 
							ErrorMessage);
				}else{
					ShowToastCenterUtil.showToast(
							ContestDataInfoActivity.this.getApplicationContext(), 
							LanguageContent.getText("Kudo_AddPointSuccessLabel"));
					if(base!=null){
					   int kudioweight = base.KudosWeight;
						if(kudioweight > 0){
							// int addition happens before string concatenation; with kudios 10 and
							// KudosWeight 2, the button shows "12". The display changes only when
							// the weight is positive.
							kudiosRB.setText(kudios+kudioweight + "");
						}
					}
				}
			}catch(JsonSyntaxException e){
				ShowToastCenterUtil.showToast(
						ContestDataInfoActivity.this.getApplicationContext(), 
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
	AsyncNet.AsyncNetCallback callBack_CdataInfo = new AsyncNet.AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				// A result with a true status and a body replaces cDataInfo, so later reply,
				// refresh and kudos calls use this newer result.
				ContestDataInfo newInfo = gson.fromJson(succStr, ContestDataInfo.class);
				if( newInfo != null && newInfo.isStatus()){
					ContestData cData = newInfo.getResult();
					if(cData != null){
						cDataInfo = newInfo;
						// Calling initView again clears and refills the body; the header-count
						// guard keeps the header from being added twice and leaves the loaded
						// replies in place.
						initView(cData);
					}
				}
			}catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(
						ContestDataInfoActivity.this.getApplicationContext(),
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void doRefreshView() {
		setContentView(R.layout.contest_data_info);
		initial();
		initWidgetActions();
	}
}
