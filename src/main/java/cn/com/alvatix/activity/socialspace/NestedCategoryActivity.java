/*
 * Shows one level of a category tree as a vertical list of rows, and turns a tap on a row into a
 * network request whose JSON reply decides which screen opens next. initial() reads a CategoryInfo
 * from the launching intent, inflates one row per category and gives each row a click handler
 * chosen by the category's type string. initial() runs on every onResume and doRefreshView. Each
 * handler passes a callback to HttpRequestUtilMethod; the callback parses the reply with Gson and
 * then shows a no-content or parse-error toast, starts a follow-up request, or puts the parsed
 * model in a Bundle and starts the next activity. The bundle and intent fields are shared scratch
 * space that initial() and the callbacks all overwrite.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BoardListInfo;
import cn.com.alvatix.model.BoardListItem;
import cn.com.alvatix.model.Category;
import cn.com.alvatix.model.CategoryInfo;
import cn.com.alvatix.model.ContestDataListItem;
import cn.com.alvatix.model.ContestDataListModel;
import cn.com.alvatix.model.ContestListInfo;
import cn.com.alvatix.model.ContestListItem;
import cn.com.alvatix.model.HomeWorks;
import cn.com.alvatix.model.HomeWorksInfo;
import cn.com.alvatix.model.Section;
import cn.com.alvatix.model.SectionInfo;
import cn.com.alvatix.model.TopicListItem;
import cn.com.alvatix.model.TopicsListInfo;
import cn.com.alvatix.util.AsyncNet.AsyncNetCallback;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class NestedCategoryActivity extends SocialBaseActivity implements OnClickListener{
	
	/**
	 * Extra key for the serialized CategoryInfo this screen reads; Callback_getCatorys uses the
	 * same key when it opens the next level, so reader and writer stay in step.
	 */
	public static final String MyNestedCategory="myNestedCategory";

	/**
	 * initial() fills this from the launching extras, and the callbacks later replace it with the
	 * Bundle they build. initial() re-reads getIntent().getExtras() every time, so that reuse does
	 * not carry into the next rebuild.
	 */
	public Bundle bundle;
	public Intent intent;
	public ImageView head_back;
	public TextView title;
	public AsyncHttpClient client;
	public RequestParams params;
	public CategoryInfo categoryInfo;
	List<Category> categories;
	public LinearLayout ll;
	
	public LayoutInflater inflater;
	/**
	 * Set only by callback_cData when the CoCreation reply holds exactly one contest, then handed
	 * to CallBack_cDatas together with contestTitleStr.
	 */
	String coCreationId;
	String contestTitleStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// The screen is built on every resume, not once in onCreate, so coming back from a child
		// screen redraws the whole list.
		initial();
		super.onResume();
	}
	
	private void initial() {
		inflater = getLayoutInflater();
		// setContentView installs a fresh layout each time, so rows from the previous pass are
		// thrown away instead of being added a second time to ll.
		setContentView(R.layout.nestedcategory);
		ll = (LinearLayout)findViewById(R.id.ll_nestedcategory_ll1);
		 head_back=(ImageView)findViewById(R.id.iv_back_head);
		 head_back.setOnClickListener(this);
		 title=(TextView)findViewById(R.id.tv_head_title);
		 title.setText("Category");
		SharedPreferencesUtil.getLoginedUserInfo(this);
		
		// Extras must be present here. A missing MyNestedCategory key adds no rows and shows no
		// toast.
		bundle = this.getIntent().getExtras();
		if(bundle.getSerializable(MyNestedCategory) != null)
		{
			categoryInfo = (CategoryInfo) bundle.getSerializable(MyNestedCategory);
			categories=categoryInfo.getResult();

			// A null result list shows the Comm_NoContent toast. An empty list makes ll visible
			// but adds no rows and shows no toast.
			if(categories != null)
			{
				ll.setVisibility(View.VISIBLE);
			int count_categories = categories.size();
			for(int i=0;i<count_categories;i++){
				// These finals let each row's click listener keep its own category's id and type
				// after the loop moves on.
				final Category category = categories.get(i);
				final String type_category = category.getCategoryType(); 
				final String id_category = category.getCategoryId();

				final String titleStr = category.getTitle();
				final String descripStr = category.getDescription();
				// getInstruction() supplies the URL that is loaded into the row image.
				final String imgUrl = category.getInstruction();
				
				// The type checks are separate ifs, but each compares against a different literal,
				// so at most one matches; a type that matches none adds no row. Every branch
				// inflates the same category_item layout and differs only in its click handler.
				if(type_category.equals("Category")){
					View itemView = inflater.inflate(R.layout.category_item,null);
					
					NetImageView categoryImg = (NetImageView)itemView.findViewById(R.id.category_netimg);
					TextView titleTv = (TextView)itemView.findViewById(R.id.title_tv);
					TextView descripTv = (TextView)itemView.findViewById(R.id.descrip_tv);
					
			    	// activityId and dip300 are not declared in this class and are inherited from
			    	// the superclass.
			    	categoryImg.loadImage(imgUrl,activityId,dip300,dip300);
					titleTv.setText(titleStr);
					descripTv.setText(descripStr);
					ll.addView(itemView);
					itemView.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// The request is keyed by id_category, but Callback_getCatorys is
							// built with the row's type string, which is always "Category" in this
							// branch.
							HttpRequestUtilMethod.getCategories(NestedCategoryActivity.this,id_category,new Callback_getCatorys(type_category));
						}});
					}
				if(type_category.equals("Topic")){
						View itemView = inflater.inflate(R.layout.category_item,null);
						
						NetImageView categoryImg = (NetImageView)itemView.findViewById(R.id.category_netimg);
						TextView titleTv = (TextView)itemView.findViewById(R.id.title_tv);
						TextView descripTv = (TextView)itemView.findViewById(R.id.descrip_tv);
						
						titleTv.setText(titleStr);
						descripTv.setText(descripStr);
						
						categoryImg.loadImage(imgUrl,activityId,dip300,dip300);

						ll.addView(itemView);
						itemView.setOnClickListener(new OnClickListener(){
	
							@Override
							public void onClick(View v) {
								// An empty section list falls back to the topic list (HomeWork rows
								// use CallBack_SectionHW and fall back to the homework list).
								HttpRequestUtilMethod.getSection(NestedCategoryActivity.this, id_category, null,
										type_category, new CallBack_GetSeciton(id_category,type_category));
							}
						});
					}
				if(type_category.equals("HomeWork")){
					View itemView = inflater.inflate(R.layout.category_item,null);
					
					NetImageView categoryImg = (NetImageView)itemView.findViewById(R.id.category_netimg);
					TextView titleTv = (TextView)itemView.findViewById(R.id.title_tv);
					TextView descripTv = (TextView)itemView.findViewById(R.id.descrip_tv);
					
					categoryImg.loadImage(imgUrl,activityId,dip300,dip300);
					titleTv.setText(titleStr);
					descripTv.setText(descripStr);
					ll.addView(itemView);
					itemView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
	
							HttpRequestUtilMethod.getSection(NestedCategoryActivity.this, id_category, null, 
									type_category,new CallBack_SectionHW(id_category,type_category));
						}
					});
					
				}
				if(type_category.equals("Board")){
					View itemView = inflater.inflate(R.layout.category_item,null);
					
					NetImageView categoryImg = (NetImageView)itemView.findViewById(R.id.category_netimg);
					TextView titleTv = (TextView)itemView.findViewById(R.id.title_tv);
					TextView descripTv = (TextView)itemView.findViewById(R.id.descrip_tv);
					
					categoryImg.loadImage(imgUrl,activityId,dip300,dip300);
					titleTv.setText(titleStr);
					descripTv.setText(descripStr);
					ll.addView(itemView);
					itemView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							// Each getAllBoardList call here pairs a different first argument with
							// a different reply model: 1 with HomeWorksInfo, 2 with BoardListInfo,
							// 3 with TopicsListInfo and 4 with ContestListInfo.
							HttpRequestUtilMethod.getAllBoardList(2, NestedCategoryActivity.this, category.getCategoryId(), null, 
									new CallBack_Boards(category.getCategoryId(),type_category));
						}
					});
				}
				if(type_category.equals("CoCreation")){
					View itemView = inflater.inflate(R.layout.category_item,null);
					
					NetImageView categoryImg = (NetImageView)itemView.findViewById(R.id.category_netimg);
					TextView titleTv = (TextView)itemView.findViewById(R.id.title_tv);
					TextView descripTv = (TextView)itemView.findViewById(R.id.descrip_tv);
					
					categoryImg.loadImage(imgUrl,activityId,dip300,dip300);
					titleTv.setText(titleStr);
					descripTv.setText(descripStr);
					ll.addView(itemView);
					itemView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) { 
							// callback_cData is one shared instance with no per-row state, so the
							// tapped category's id does not reach it.
							HttpRequestUtilMethod.getAllBoardList(4, NestedCategoryActivity.this, category.getCategoryId(), null, callback_cData);
						}
						
					});
				}
				if(type_category.equals("Survey")){
					View itemView = inflater.inflate(R.layout.category_item,null);
					
					NetImageView categoryImg = (NetImageView)itemView.findViewById(R.id.category_netimg);
					TextView titleTv = (TextView)itemView.findViewById(R.id.title_tv);
					TextView descripTv = (TextView)itemView.findViewById(R.id.descrip_tv);
					
					categoryImg.loadImage(imgUrl,activityId,dip300,dip300);
					titleTv.setText(titleStr);
					descripTv.setText(descripStr);
					ll.addView(itemView);
					itemView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							
							// A copy of the id goes to CallBack_SectionSurvey, and the section
							// type is fixed to "Survey" instead of using type_category.
							final String currentCategoryid =new String(id_category); 
							HttpRequestUtilMethod.getSection(NestedCategoryActivity.this, currentCategoryid, null,
									"Survey", new CallBack_SectionSurvey(currentCategoryid));
							
						}
					});
					
				}
			}
			}
			else
			{
				ShowToastCenterUtil.showToast(this.getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
			}

		}
	}

	 /**
	  * Parses the CoCreation contest list. With exactly one contest, its id and title are stored
	  * in fields and that contest's entries are fetched directly, which skips the list screen.
	  * Zero or several contests both open ContestListActivity with the serialized list. A null
	  * result list shows a toast, and a null model does nothing.
	  */
	 AsyncNetCallback  callback_cData = new AsyncNetCallback(){
		@Override
		public void onConnectSucc(String succStr) {
			try{
				
				Gson gson = new Gson();
				ContestListInfo contestListInfo = gson.fromJson(succStr, ContestListInfo.class);

				// The intent is filled before the size check, but it is used only in the branch
				// that opens ContestListActivity.
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("myContestListInfo", contestListInfo);
				intent.putExtras(bundle);
				
				if(contestListInfo != null){

					List<ContestListItem> contestList = contestListInfo.getResult();
					if(contestList!=null){
						if(contestList.size()== 1){
							coCreationId = contestList.get(0).getCoCreationId();
							contestTitleStr = contestList.get(0).getTitle();
							
							// The contest's entries open ContestDataListActivity through CallBack_cDatas.
							HttpRequestUtilMethod.getBoardList(4, NestedCategoryActivity.this, coCreationId, new CallBack_cDatas(coCreationId,contestTitleStr));
						}
						else{
							intent.setClass(NestedCategoryActivity.this, ContestListActivity.class);
							startActivity(intent);
						}
					}else
					{
						ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(), LanguageContent.getText("Comm_NoContent"));

					}
				}
				
			}catch(Exception e){
				// This catch takes any Exception, not only JSON errors, so a failure while
				// starting the follow-up request or activity also shows the parse-error message.
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
	/**
	 * Handles the Board row reply. A null or empty board list shows the Comm_NoContent toast;
	 * otherwise BoardListActivity opens with the list, the category id and the type.
	 */
	class  CallBack_Boards extends  AsyncNetCallback{
		
		public CallBack_Boards(String _id,String _type) {
			super(_id,_type);
		}
		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				BoardListInfo boardListInfo = gson.fromJson(succStr, BoardListInfo.class);
				List<BoardListItem> Result = boardListInfo.getResult();

				if((Result == null) || ( Result.size() == 0)){
					ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
				}
				else{
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("myBoardListInfo", boardListInfo);
					// callBackObj and obj are the two values given to the constructor, in order:
					// the id, then the type.
					bundle.putString("MyCategoryId", (String)callBackObj);
					bundle.putString("sType", (String)obj);
					intent.putExtras(bundle);
					intent.setClass(NestedCategoryActivity.this,BoardListActivity.class);
					startActivity(intent);	
				}
			}catch(JsonSyntaxException e){
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	}
	
	
	  /**
	   * Fallback used when a Topic category has no sections; args holds its id. An empty topic list
	   * toasts instead of opening TopicListActivity.
	   */
	  AsyncNetCallback  callBack_GetTopics = new AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
			Gson gson = new Gson();
			TopicsListInfo topicInfo = gson.fromJson(succStr, TopicsListInfo.class);
			// A null model, such as Gson returns for an empty reply body, falls through with
			// neither a toast nor navigation.
			if(topicInfo != null){
				
				List<TopicListItem> topicList = topicInfo.getResult();
				
				if(topicList == null || topicList.size() == 0){
					ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Comm_NoContent"));
				}
				else {

					bundle = new Bundle();
					intent = new Intent();
					bundle.putSerializable("myTopicInfo", topicInfo);
					bundle.putString("myCategoryId", args);
					intent.putExtras(bundle);
					
					intent.setClass(NestedCategoryActivity.this,TopicListActivity.class);
					startActivity(intent);
				}
				
			}
			}catch(JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));
	
			}
		}
	};
	
	 /**
	  * Target of CallBack_SectionHW's fallback; args holds the category id. It opens the homework
	  * list only when at least one item came back.
	  */
	 AsyncNetCallback  callBack_GetHW = new AsyncNetCallback() {
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				
				Gson gson = new Gson();
				HomeWorksInfo homeWorksInfo = gson.fromJson(succStr, HomeWorksInfo.class);
				if(homeWorksInfo != null){
					
					List<HomeWorks> Result = homeWorksInfo.getResult();
					
					if(Result == null || Result.size() == 0){
						ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Comm_NoContent"));
					}
					else {
						bundle = new Bundle();
						intent = new Intent();
						bundle.putSerializable("myHomeWorksInfo", homeWorksInfo);
						bundle.putString("myCategoryId", args);
						intent.putExtras(bundle);
						
						intent.setClass(NestedCategoryActivity.this,HomeworksListActivity.class);
						startActivity(intent);
					}	
				}
			}catch(JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));

			}
			
		}
	};
	
	@Override
	public void onClick(View v) {
		// Only the header back arrow uses this listener; the rows have their own anonymous
		// listeners.
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.iv_back_head:
			finish();
			break;
		}
	}
	
	
	/**
	 * Handles the Topic row's section query. With one or more sections it opens Section2Activity
	 * and passes the type as both title_MyCategoryType and sType. With none it asks for the topic
	 * list instead, through the shared callBack_GetTopics.
	 */
	class  CallBack_GetSeciton extends  AsyncNetCallback{

		public String _id ;
		public String _type ;
		
		public CallBack_GetSeciton(String _id,String _type) {
			this._id = _id ;
			this._type = _type ;
		}
		
		@Override
		public void onConnectSucc(String succStr) {

			try{
			Gson gson = new Gson();
			SectionInfo sectionInfo = (SectionInfo) gson.fromJson(succStr, SectionInfo.class);
			final List<Section> sectionList = sectionInfo.getResult();

			if((sectionList == null)|| (sectionList.size() <=0))
			{
				// args must be set before the request because the shared callback reads it only
				// when the reply arrives. A later tap on another Topic row overwrites it.
				callBack_GetTopics.args = _id;
				HttpRequestUtilMethod.getAllBoardList(3, NestedCategoryActivity.this, _id, null, callBack_GetTopics);
			}
			else
			{
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("mySectionInfo", sectionInfo);
				bundle.putString("Father_id_category", _id);
				bundle.putString("title_MyCategoryType", _type);
				bundle.putString("sType", _type);
				intent.putExtras(bundle);
				intent.setClass(NestedCategoryActivity.this, Section2Activity.class);
				startActivity(intent);
			}
			}catch(JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));

			}		
		}
	}
	
	/**
	 * Survey rows always navigate. With sections they open Section2Activity typed "Survey"; with a
	 * null or empty list they open SurveyListActivity typed "SurveyList". Father_id_category is
	 * set from args for both targets.
	 */
	class CallBack_SectionSurvey extends AsyncNetCallback{
		CallBack_SectionSurvey(String _id){
			super(_id);
		}

		@Override
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				// These are the activity's shared fields, and they are replaced before parsing, so
				// they are overwritten even when parsing fails.
				bundle = new Bundle();
				intent = new Intent();
				SectionInfo sectionInfo = gson.fromJson(succStr, SectionInfo.class);
				List<Section> sectionList = sectionInfo.getResult();
				
				bundle.putSerializable("Father_id_category", args);
				
				if((sectionList != null) && (sectionList.size() > 0)){
					bundle.putSerializable("mySectionInfo", sectionInfo);
					bundle.putSerializable("sType", "Survey");
					bundle.putSerializable("title_MyCategoryType", "Survey");
					
					intent.putExtras(bundle);
					intent.setClass(NestedCategoryActivity.this, Section2Activity.class);
					startActivity(intent);
				}else{						
					bundle.putSerializable("sType", "SurveyList");
					bundle.putSerializable("title_MyCategoryType", "SurveyList");
					intent.putExtras(bundle);
					intent.setClass(NestedCategoryActivity.this, SurveyListActivity.class);
					startActivity(intent);
				}
				}catch(JsonSyntaxException e)
				{
					ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));
				}
		}	
	}
	
	/**
	 * Works the same way as CallBack_GetSeciton for HomeWork rows, except that an empty section
	 * list falls back to getAllBoardList with 1 and callBack_GetHW.
	 */
	class CallBack_SectionHW extends AsyncNetCallback{

		public String _id ;
		public String _type ;
		
		public CallBack_SectionHW(String _id,String _type) {
			this._id = _id ;
			this._type = _type ;
		}
		
		
		@Override
		public void onConnectSucc(String succStr) {
			try{
				
			Gson gson = new Gson();
			SectionInfo sectionInfo = (SectionInfo) gson.fromJson(succStr, SectionInfo.class);
			List<Section> sectionList = sectionInfo.getResult();

			if((sectionList == null)|| (sectionList.size() <=0))
			{
				// Set before the request for the same reason as in CallBack_GetSeciton: the shared
				// callBack_GetHW reads args only when the reply arrives.
				callBack_GetHW.args = _id;
				HttpRequestUtilMethod.getAllBoardList(1, NestedCategoryActivity.this, _id, null, callBack_GetHW); 
			}
			else
			{
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("mySectionInfo", sectionInfo);
				bundle.putString("Father_id_category", _id);
				bundle.putString("title_MyCategoryType", _type);
				bundle.putString("sType", _type);
				intent.putExtras(bundle);
				intent.setClass(NestedCategoryActivity.this, Section2Activity.class);
				startActivity(intent);	
			}	
			}catch(JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));

			}
		}
	}
	
 	//查询
 	class Callback_getCatorys extends AsyncNetCallback{

		public Callback_getCatorys(String id) {
			super(id);
		}  
		/**
		 * Opens another NestedCategoryActivity with the child CategoryInfo under MyNestedCategory,
		 * so each Category tap adds one level to the back stack. The parsed model also replaces
		 * this instance's categoryInfo field. An empty result is not checked here; the new
		 * instance's initial() shows a toast when the list is null.
		 */
		@Override
		public void onConnectSucc(String succStr) {
			try{
			Gson gson = new Gson();
			categoryInfo = gson.fromJson(succStr, CategoryInfo.class);
			bundle = new Bundle();
			intent = new Intent();
			bundle.putSerializable(MyNestedCategory, categoryInfo);
			bundle.putString("communityfromtoolbox2nestedcategoryactivity", args);
			intent.putExtras(bundle);
			intent.setClass(NestedCategoryActivity.this,NestedCategoryActivity.class);
			startActivity(intent);
			}catch(JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(NestedCategoryActivity.this.getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));

			}
		}
	}
 	
 	/**
 	 * Handles the entries of a single contest. A null or empty list shows a toast; otherwise
 	 * ContestDataListActivity opens with the model, the co-creation id under "co" and the title
 	 * under contestTitleStr.
 	 */
 	class CallBack_cDatas extends   AsyncNetCallback{

		public CallBack_cDatas(String _id,String _type) {
			super(_id,_type);
		}
		@Override
		public void onConnectSucc(String succStr)
		{
			try{
				Gson gson = new Gson();
				ContestDataListModel contestDataList = gson.fromJson(succStr, ContestDataListModel.class);
				List<ContestDataListItem> Result = contestDataList.getResult();
					
				if((Result == null) || (Result.size() == 0)){
					ShowToastCenterUtil.showToast(getApplicationContext(),  LanguageContent.getText("Comm_NoContent"));
				}else{
					intent = new Intent();
					bundle = new Bundle();
					bundle.putSerializable("myContestDataListModel", contestDataList);
					bundle.putString("co", (String)callBackObj);
					bundle.putString("contestTitleStr", (String)obj);
					intent.putExtras(bundle);
					// The intent names its target through the application context, while
					// startActivity is still called on this activity.
					intent.setClass(getApplicationContext(),ContestDataListActivity.class);
					startActivity(intent);}
			}catch(JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(),  LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	
	}
	
	@Override
	protected void doRefreshView() {

		// Rebuilds the whole screen through initial(), the same path onResume takes, so the rows
		// are rebuilt from the launching extras.
		initial();
	}
 	
}
