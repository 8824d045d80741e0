/*
 * Shows a category's sections as an expandable list of up to three levels and sends a tap on any
 * row to the screen for that row's child type. initial reads the launching extras (sections,
 * category id, sType and title kind) and builds the first-level rows with showSectionView. It also
 * wires pull-down and load-more to fetch more sections around the first and last loaded ids. A tap
 * on a row whose child type is Section fetches its children through MyCallBackLevel1, whose rows
 * can fetch a third level through MyCallBackLevel2. Topic, Board and HomeWork taps fetch a
 * listing, and the matching callback then opens the list screen, while Survey opens
 * SurveyListActivity at once. All these handlers share the bundle, intent and sectionId fields, so
 * what a callback forwards is whatever the last tap or callback left there.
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

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.SubSectionAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BoardListInfo;
import cn.com.alvatix.model.HomeWorksInfo;
import cn.com.alvatix.model.Section;
import cn.com.alvatix.model.SectionInfo;
import cn.com.alvatix.model.TopicsListInfo;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet.AsyncNetCallback;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ViewUtil;
import cn.com.alvatix.view.NetImageView;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the header back button; every row tap is handled by its own
 * anonymous listener built in showSectionView or in the level callbacks.
 */
public class Section2Activity extends SocialBaseActivity implements OnClickListener, Constances {
    public ImageView iv_back; 
    /**
     * type_section is overwritten for every row built and again on every first-level tap. sType is
     * passed unchanged to every section request.
     */
    public String type_section,sType;
	public String p;
	public String eu;//用户编号密文
    public String u;//用户编号
    /**
     * categoryId comes from the launching extras and goes into every request and every screen
     * opened here. sectionId is rewritten by taps before their requests and is read later by
     * asyncCallback_TopicList.
     */
    public String categoryId,sectionId;
    private RefreshLV sectionListLV;
	/**
	 * Sections in display order. Index 0 and the last index are the anchors that pull-down and
	 * load-more send to the server.
	 */
	public List<Section> ls_section;
    /**
     * Holds one wrapper per first-level row (a section_content layout holding the row), in the
     * same order as ls_section. SubSectionAdapter is built over this list.
     */
    private ArrayList<View> level1ViewList;
    private SubSectionAdapter adapter;
    private TextView title;
    /**
     * Starts as the launching extras. The list callbacks replace it with a fresh Bundle, and
     * Survey taps add keys to whichever bundle it holds at that moment.
     */
    public Bundle bundle;
    /**
     * Created on the first Survey tap if still null, and replaced by each list callback before
     * that callback starts a screen.
     */
    public Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initial looks up the list, back button and title views by id, so this layout must be set
		// before it runs.
		setContentView(R.layout.section);
		initial();
	}

	private void initial() {
	    // A fresh list on each run, so doRefreshView starts with no rows instead of adding to the
	    // old ones.
	    level1ViewList = new ArrayList<View>();
        sectionListLV=(RefreshLV)findViewById(R.id.section_list_LV);
//        调用返回按钮
        iv_back=(ImageView)findViewById(R.id.iv_back_head);
        iv_back.setOnClickListener(this);
        // Read on every call to initial, so u and eu also reflect the current user after
        // doRefreshView.
        UserFullInfo  loginedUserInfo   =  SharedPreferencesUtil.getLoginedUserInfo(this);
        u = loginedUserInfo.UserPassportId;
        eu = loginedUserInfo.EncryptedUserPassportId;
        title=(TextView)findViewById(R.id.tv_head_title);
        
       // Each key below is optional, and a missing key leaves its field as it was. With no
       // mySectionInfo, ls_section stays null and showSectionView builds nothing.
       bundle= getIntent().getExtras();
        if( bundle.getSerializable("mySectionInfo")!=null){
            SectionInfo sectioninfo=( SectionInfo)bundle.getSerializable("mySectionInfo");
            ls_section=sectioninfo.getResult();
        }
       if(bundle.getString("Father_id_category")!=null){
           categoryId=bundle.getString("Father_id_category");
       }
       if(bundle.getString("sType")!=null){
           sType=bundle.getString("sType");
       }
          // Maps the category kind to a localized title. Any other value, or no value, leaves the
          // layout's own title text in place.
          if(bundle.getString("title_MyCategoryType")!=null){
              String title_type=bundle.getString("title_MyCategoryType");
              if("Topic".equals(title_type)){
                  title.setText(LanguageContent.getText("Section_ShareListTitle"));
              }
              else if("HomeWork".equals(title_type)){
                  title.setText(LanguageContent.getText("Section_HomeWorkListTitle"));  
              }
              else if("Survey".equals(title_type)){
                  title.setText(LanguageContent.getText("Section_SurveyListTitle"));
              }  
          }
        // Builds the first-level rows before the refresh listener is set. With no sections it only
        // signals that load-more is complete.
        showSectionView(ls_section);
        
        
  	  // Pull-down sends the first loaded id with Next and its results are prepended; load-more
  	  // sends the last id with Previous and its results are appended. For ids [A, B, C] that is A
  	  // with Next and C with Previous.
  	  sectionListLV.setRefreshListioner(new RefreshLV.OnRefreshListener() {
	        public void onRefresh() {    
	        	if(ls_section != null && ls_section.size() > 0){
		        	// 下拉刷新
		        	String tagSectionId = ls_section.get( 0).getSectionId();
		        	
		        	HttpRequestUtilMethod.getMoreSection(Section2Activity.this, 
		        			categoryId, sType, tagSectionId, "Next", callBack_newSection);
	        	}else{
	        		// There is no section to anchor on, so the pull-down indicator is stopped at
	        		// once and no request is made.
	        		sectionListLV.onRefreshComplete();
	        	}
	        }

	        public void onLoadMore() {	
	        	// With no sections, load-more sends no request.
	        	if(ls_section != null && ls_section.size() > 0){
		        	// 加载更多
		        	int index = ls_section.size()-1;
		        	
		        	String tagSectionId = ls_section.get(index).getSectionId();
		        	
		        	HttpRequestUtilMethod.getMoreSection(Section2Activity.this, 
		        			categoryId, sType, tagSectionId, "Previous", callBack_OldSection);
	        	}
	        }
	    });
	}	
	
	 /**
	  * Appends one row per section to level1ViewList, then binds a new SubSectionAdapter over the
	  * whole list. A caller that passes only a new batch therefore keeps the earlier rows, while a
	  * caller that passes the full list must clear level1ViewList first. Every call ends by
	  * signaling that load-more is complete.
	  */
	 private void showSectionView(List< Section> sectionList){
	     if(sectionList != null && sectionList.size() > 0){
	     // Any non-empty batch turns load-more back on.
	     sectionListLV.setMore(true);  
	    for(int i=0;i<sectionList.size();i++){
            final Section section=sectionList.get(i);
            // Each row gets its own section_content wrapper, and the wrapper, not the row, goes
            // into level1ViewList.
            final LinearLayout level1Box=(LinearLayout)LayoutInflater.from(Section2Activity.this).inflate(R.layout.section_content,null);
            final View level1View = LayoutInflater.from(Section2Activity.this).inflate(R.layout.section_list_item, null);
            NetImageView sectionImg = (NetImageView) level1View.findViewById(R.id.iv_sectionpic);    
            TextView titleText = (TextView) level1View.findViewById(R.id.tv_sectiontitle);
            TextView dateText = (TextView) level1View.findViewById(R.id.tv_sectioncreateddate);
            TextView childCountText = (TextView) level1View.findViewById(R.id.tv_sectionchildcount);
            TextView descriText = (TextView) level1View.findViewById(R.id.tv_sectiondescription); 
            // The second-level container starts hidden and empty. Its emptiness is what lets a
            // later tap fetch children.
            final LinearLayout level2Box=(LinearLayout)level1View.findViewById(R.id.leve2_box);
            level2Box.setVisibility(View.GONE);
            
            titleText.setText(section.getTitle());
            dateText.setText(section.getDateCreated());
            descriText.setText(section.getDescription());
            // type_section is shared, so after the loop it holds the child type of the last row
            // built. Only Section, Topic and HomeWork get a count label; other types keep the
            // layout's text.
            type_section=section.getChildType();
            if(type_section.equals("Section")){
                childCountText.setText(LanguageContent.getText("Section_ShareNumberText"));
            }
            else if(type_section.equals("Topic")){
                childCountText.setText(LanguageContent.getText("Section_TopicNumberText"));
            }
            else if(type_section.equals("HomeWork")){
                childCountText.setText(LanguageContent.getText("Section_HomeWorkNumberText"));
            }
            // An image is requested only for a non-empty source, at dip80 by dip80. Rows without a
            // source keep the layout's image.
            if(null != section.getImageSrc() && !"".equals(section.getImageSrc())) {
                sectionImg.loadImage(section.getImageSrc(), activityId, dip80, dip80);

               }
            
            
            level1View.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ViewUtil.getInstance().setViewDisable2Sec(level1View);
                    // the clicked section's own child type decides what to open
                    type_section=section.getChildType();
//                    点一次出现，再点一次收回
                    if(level2Box.getVisibility()== View.GONE){
                        // Children are fetched only into an empty box. The collapse branch below
                        // removes them, so each reopen fetches again.
                        if (level2Box != null && level2Box.getChildCount() <= 0) {
                            String id_section=section.getSectionId();
                            // asyncCallback_TopicList forwards this field as mySectionId; the
                            // deeper levels set it to their own section before listing topics.
                            sectionId = new String(id_section);
                            // A Section child expands in place, with MyCallBackLevel1 filling
                            // level2Box and showing it. Topic, Board and HomeWork leave level2Box
                            // hidden and open a list screen once their reply arrives; Survey opens
                            // at once.
                            if(type_section.equals("Section")){
                             // http 调用Section接口
                                HttpRequestUtilMethod.getSection(Section2Activity.this, categoryId,sectionId,sType, new MyCallBackLevel1(sectionId,level2Box,level1View));
                            }
                            // The leading 3, 2 and 1 passed to getAllBoardList go with the topic,
                            // board and homework callbacks respectively.
                            if(type_section.equals("Topic")){
                                String curSid = new String(id_section);
                                HttpRequestUtilMethod.getAllBoardList(3,Section2Activity.this,categoryId,curSid,asyncCallback_TopicList);  
                            }
                            if(type_section.equals("Board")){
                                // Board requests send an empty section id, so only the category
                                // narrows the listing.
                                HttpRequestUtilMethod.getAllBoardList(2,Section2Activity.this,categoryId,"",asyncNetCallback_boardList);
                            }
                            if(type_section.equals("HomeWork")){
                                // MycallBack_HW is given the id at tap time, so its reply does not
                                // depend on the shared sectionId field afterwards.
                                HttpRequestUtilMethod.getAllBoardList(1,Section2Activity.this,categoryId,id_section,new MycallBack_HW(sectionId));
                            }
                            if(type_section.equals("Survey")){
                                String currentSectionId = new String(id_section);
                                // These keys are added to whatever the bundle field holds now (the
                                // launching extras or the bundle a list callback built), and all
                                // of it goes along to SurveyListActivity.
                                bundle.putSerializable("title_MyCategoryType", "SurveyList");
                                bundle.putSerializable("id_section", currentSectionId);
                                bundle.putString("Father_id_category", categoryId);
                                
                                // The intent is kept across taps. putExtras merges into its
                                // existing extras, and setClass points it at the survey screen
                                // again.
                                if(intent == null){
                                    intent = new Intent();
                                }
                                intent.putExtras(bundle);
                        		intent.setClass(Section2Activity.this, SurveyListActivity.class);
                        		startActivity(intent);
                            }

                        }

                                               
                    }
                    else{
                    	// Collapsing also removes the children, so the next expand fetches them
                    	// again.
                    	level2Box.setVisibility(View.GONE);
                    	level2Box.removeAllViews();
                    }
                }
            });
            
            level1Box.addView(level1View);
            level1ViewList.add(level1Box);

            
	        }
	     }
	    // An adapter is made only once some row exists. The list view gets a new adapter on every
	    // call, including appends from load-more.
	    if (level1ViewList != null && level1ViewList.size() > 0) {
	        adapter=new SubSectionAdapter(this, level1ViewList);    
	        sectionListLV.mListView.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
	    }
	    // Runs on every call, even when nothing was added, so the load-more indicator always stops
	    // here.
	    sectionListLV.onLoadMoreComplete(this); 
	    }
	 
	 
	 /**
	  * Fills the tapped first-level row's level2Box with one second-level row per returned
	  * section. Each of those rows can expand a third level through MyCallBackLevel2 or open a
	  * screen for its own child type.
	  */
	 class MyCallBackLevel1 extends AsyncNetCallback{
	     public String curSection_id;
	     public LinearLayout view;
	     public View level1;
	     MyCallBackLevel1(String sectionId,LinearLayout box,View level1){
	         this.curSection_id = sectionId;
	         this.view=box;
	         this.level1=level1;
	     }
       @Override
       public void onConnectSucc(String succStr) {
           try {
               Gson gson = new Gson();
               SectionInfo itemSectionInfo = gson.fromJson(succStr, SectionInfo.class);
               List<Section> itemSectionList=itemSectionInfo.getResult();
               // An empty or missing result hides and clears the box and shows a no-content toast,
               // so the next tap on the row fetches again.
               if(itemSectionList!=null&&itemSectionList.size()>0) {
                   for(int j=0;j<itemSectionList.size();j++){
                       final Section subSection=itemSectionList.get(j);
                       final View level2View = LayoutInflater.from(Section2Activity.this).inflate(R.layout.subsection_list_item, null);
                       final TextView subTitleTv = (TextView) level2View.findViewById(R.id.subsection_title_tv);
                       final TextView date_tv = (TextView) level2View.findViewById(R.id.date_tv);
                       final TextView childCountTv = (TextView) level2View.findViewById(R.id.child_count_tv);
                       final LinearLayout level3box=(LinearLayout) level2View.findViewById(R.id.leve3_box);
                       level3box.setVisibility(View.GONE);
                       // The arrow stays hidden until MyCallBackLevel2 actually adds third-level
                       // rows.
                       final ImageView sanJiaoImg=(ImageView)level2View.findViewById(R.id.arrow_img);
                       sanJiaoImg.setVisibility(View.GONE);   
                           subTitleTv.setText(subSection.getTitle());
		                    date_tv .setText(subSection.getDateCreated());
		                    // The localized label is joined directly to the count. If the label
		                    // were "Items: " and the count 5, the text would read "Items: 5".
		                    childCountTv .setText(LanguageContent.getText("Section_subCountText")+subSection.getChildCount());
		                    // Type and id are captured per row, so each listener acts on its own
		                    // sub-section rather than on the shared type_section field.
		                    final String type_subSection=subSection.getChildType();
		                    final String secId=subSection.getSectionId(); 
		                    level2View.setOnClickListener(new OnClickListener() {
	                            
	                            @Override
	                            public void onClick(View v) {
	                                ViewUtil.getInstance().setViewDisable2Sec(level2View);
	                                if(level3box.getVisibility()== View.GONE){
	//	                                点一次出现，再点一次收回
	                                    if (level3box != null && level3box.getChildCount() <= 0) {
		                                    if(type_subSection.equals("Section")){
		                                        String curSid = new String(secId);
		                                     // http 调用Section接口
			                                    HttpRequestUtilMethod.getSection(Section2Activity.this, categoryId,curSid,sType,new MyCallBackLevel2(curSid,level3box,sanJiaoImg));
		                                    }
		                                    if(type_subSection.equals("Topic")){
		                                        String curSid = new String(secId);
		                                        // Only the Topic branch updates sectionId at this
		                                        // level, right before the topic request whose
		                                        // callback reads it.
		                                        sectionId = curSid;
		                                        HttpRequestUtilMethod.getAllBoardList(3,Section2Activity.this,categoryId,curSid,asyncCallback_TopicList);
		                                    }
		                                    if(type_subSection.equals("Board")){
		                                        HttpRequestUtilMethod.getAllBoardList(2,Section2Activity.this,categoryId,"",asyncNetCallback_boardList);
		                                    }
		                                    
		                                    if(type_subSection.equals("HomeWork")){
		                                        String curSid = new String(secId);
		                                        // The id is captured in MycallBack_HW at tap time,
		                                        // as at the first level.
		                                        HttpRequestUtilMethod.getAllBoardList(1,Section2Activity.this,categoryId,curSid,new MycallBack_HW(curSid));
		                                    }
		                                    if(type_subSection.equals("Survey")){
		                                        String currentSectionId = new String(secId);
		                                        // Like the first and third levels, this path puts
		                                        // Father_id_category for the survey screen.
		                                        bundle.putSerializable("title_MyCategoryType", "SurveyList");
		                                        bundle.putSerializable("id_section", currentSectionId);
		                                        bundle.putString("Father_id_category", categoryId);
		                                        if(intent == null){
		                                            intent = new Intent();
		                                        }
		                                        intent.putExtras(bundle);
		                                		intent.setClass(Section2Activity.this, SurveyListActivity.class);
		                                		startActivity(intent);
		                                    }
	                                        
	                                    }
	           
	                                }
	                                else{
	                                      // Collapsing hides the arrow as well and drops the
	                                      // third-level rows, so a reopen fetches them again.
	                                      level3box.setVisibility(View.GONE);
	                                      sanJiaoImg.setVisibility(View.GONE);
	                                      level3box.removeAllViews();
	                                }
	                            }
	                        });
		                    // Each row goes into the second-level box, and the box is made visible
		                    // as soon as the first row is added.
		                    view.addView(level2View);
		                    view.setVisibility(View.VISIBLE);
                   }
               } else {
                   view.setVisibility(View.GONE);
                   view.removeAllViews();
                   ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Comm_NoContent"));       
               }
               
           } catch (JsonSyntaxException e) {
        	   ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
           }
       }
   }
	 
	 /**
	  * Fills a second-level row's level3box with third-level rows and shows its arrow. These rows
	  * never expand; they only open screens, or show a toast when their child type is Section.
	  */
	 class MyCallBackLevel2 extends AsyncNetCallback{
	     public String curSection_id;
	     public LinearLayout view;
	     public ImageView img;
	     MyCallBackLevel2(String sectionId,LinearLayout box,ImageView arrowImg){
	         this.curSection_id = sectionId;
	         this.view=box;
	         this.img=arrowImg;
	     }
      @Override
      public void onConnectSucc(String succStr) {
          try {
              Gson gson = new Gson();
              SectionInfo itemSectionInfo = gson.fromJson(succStr, SectionInfo.class);
              List<Section> level3Section = itemSectionInfo.getResult();
              // An empty result hides the box and the arrow, removes any rows and shows a
              // no-content toast.
              if(level3Section!=null&&level3Section.size()>0) {
                  for(int k=0;k<level3Section.size();k++){
	                      final Section subSection=level3Section.get(k);
	                      final View level3View = LayoutInflater.from(Section2Activity.this).inflate(R.layout.subsectionlevel3_list_item, null);
	                      final TextView subTitleTv = (TextView) level3View.findViewById(R.id.subsection_title_tv);
	                      final TextView date_tv = (TextView) level3View.findViewById(R.id.date_tv);
	                      final TextView childCountTv = (TextView) level3View.findViewById(R.id.child_count_tv);
		                      subTitleTv.setText(subSection.getTitle());
		                      date_tv .setText(subSection.getDateCreated());
		                      // Uses the topic-count label, unlike the sub-count label used at the
		                      // second level, with the count appended directly.
		                      childCountTv .setText(LanguageContent.getText("Section_TopicCountText")+subSection.getChildCount());
		                      final String type_leve3Section=subSection.getChildType();
		                      final String currentSecId=subSection.getSectionId();
		                      
		                      level3View.setOnClickListener(new OnClickListener() {
		                          
		                          @Override
		                          public void onClick(View v) {
		                              ViewUtil.getInstance().setViewDisable2Sec(level3View);
		                              // A Section child at this depth is never fetched; only a
		                              // toast is shown, which keeps the tree at three levels.
		                              if(type_leve3Section.equals("Section")){
	                                  ShowToastCenterUtil.showToast(getApplicationContext(), "只支持三层展示结构");
		                              }
		                              if(type_leve3Section.equals("Topic")){
		                                  String curSid = new String(currentSecId);
		                                  sectionId = curSid;
		                                  HttpRequestUtilMethod.getAllBoardList(3,Section2Activity.this,categoryId,curSid,asyncCallback_TopicList);
		                              }
		                              if(type_leve3Section.equals("Board")){
		                                  HttpRequestUtilMethod.getAllBoardList(2,Section2Activity.this,categoryId,"",asyncNetCallback_boardList);
		                              }
		                              if(type_leve3Section.equals("HomeWork")){
		                                
		                                  String curSid = new String(currentSecId);
		                                  HttpRequestUtilMethod.getAllBoardList(1,Section2Activity.this,categoryId,curSid,new MycallBack_HW(currentSecId));
		                                  
		                              }
		                              // Opens the same survey screen as the other levels, using
		                              // this row's own id.
		                              if(type_leve3Section.equals("Survey")){
		                                  String currentSectionId = new String(currentSecId);
		                                  bundle.putSerializable("title_MyCategoryType", "SurveyList");
		                                  bundle.putSerializable("id_section", currentSectionId);
		                                  bundle.putString("Father_id_category", categoryId);
		                                  if(intent == null){
		                                      intent = new Intent();
		                                  }
		                                  intent.putExtras(bundle);
		                          		intent.setClass(Section2Activity.this, SurveyListActivity.class);
		                          		startActivity(intent);
		                              }
		                          }
		                      });
                          // The box and the arrow are shown as soon as the first third-level row
                          // is added.
                          view.addView(level3View);
                          view.setVisibility(View.VISIBLE);
                          img.setVisibility(View.VISIBLE);
                  }
                  
              } else {
                  view.setVisibility(View.GONE);
                  img.setVisibility(View.GONE);
                  view.removeAllViews();
                  ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Comm_NoContent"));       
              }
              
          } catch (JsonSyntaxException e) {
        	  ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
          }
      }
  }
	 
	 
	  /**
	   * Handles pull-down replies. It stops the pull-down indicator both after a good reply and
	   * after a parse error; an empty reply changes nothing but still stops it.
	   */
	  AsyncNetCallback callBack_newSection = new AsyncNetCallback() {
	        @Override
	        public void onConnectSucc(String succStr) {
	            try {
	                Gson gson = new Gson();
	                SectionInfo sectionInfo = gson.fromJson(succStr, SectionInfo.class);
	                // A null parse result, for example from an empty body, is handled the same way
	                // as an empty list.
	                List<Section> sectionList = sectionInfo != null ? sectionInfo.getResult() : null;          
	                if(sectionList != null && sectionList.size() > 0) {
	                	// New sections are prepended to ls_section so that index 0 stays the
	                	// anchor for the next pull-down. All rows are rebuilt so that they follow
	                	// the same order.
	                	ls_section.addAll(0, sectionList);  
	                	// Clearing first is required because showSectionView appends. Without it,
	                	// every old row would appear twice.
	                	level1ViewList.clear();
	                	showSectionView(ls_section);
	                }
	                sectionListLV.onRefreshComplete();
	            } catch (JsonSyntaxException e) {
	            	ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));           
	            	sectionListLV.onRefreshComplete();
	            }
	        }
	    };
	    
	    /**
	     * Handles load-more replies by appending the batch to ls_section and turning only that
	     * batch into rows, which showSectionView places after the existing ones.
	     */
	    AsyncNetCallback callBack_OldSection = new AsyncNetCallback() {
	        @Override
	        public void onConnectSucc(String succStr) {
	            try {
	                Gson gson = new Gson();
	                SectionInfo sectionInfo = gson.fromJson(succStr, SectionInfo.class);
	                List<Section> sectionList = sectionInfo != null ? sectionInfo.getResult() : null;
	                if(sectionList != null && sectionList.size() > 0) {
	                	ls_section.addAll(sectionList);
	                	
	                	// Passing only the new batch avoids duplicate rows, because level1ViewList
	                	// still holds the earlier ones.
	                	showSectionView(sectionList);
	                }
	                // Also reached when the reply is empty, so the indicator stops without any
	                // rows being added.
	                sectionListLV.onLoadMoreComplete(Section2Activity.this);
	            } catch (JsonSyntaxException e) {
	            	ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));           
	            }
	        }

	        @Override
	        public void onConnectFail(String failStr) {
	            // A failed request still stops the load-more indicator.
	            sectionListLV.onLoadMoreComplete(Section2Activity.this);
	        }
	    };
	  /**
	   * Opens TopicListActivity only when the reply parses and its status is true. A null result
	   * or a false status opens nothing and shows no message.
	   */
	  AsyncNetCallback asyncCallback_TopicList = new AsyncNetCallback() {
            
            @Override
            public void onConnectSucc(String succStr) {
                try {
                TopicsListInfo topicListInfo = null;

                    Gson gson = new Gson();
                    topicListInfo = gson.fromJson(succStr, TopicsListInfo.class);
                
                    if (topicListInfo != null) {
                        if (topicListInfo.isStatus()) {
                        // A fresh bundle and intent keep earlier keys away from the topic screen.
                        // The fields keep pointing at these objects afterwards, so later Survey
                        // taps add to this bundle.
                        bundle = new Bundle();
                        intent = new Intent();
                        bundle.putSerializable("myTopicInfo",topicListInfo);
                        bundle.putString("myCategoryId", categoryId);
                        bundle.putString("mySectionId", sectionId);
                        intent.putExtras(bundle);
                        intent.setClass(Section2Activity.this, TopicListActivity.class);
                        
                        startActivity(intent);
                        }
                    }
                } catch (JsonSyntaxException e) {
                	ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
                }
            }
        };
        

        /**
         * Opens BoardListActivity with the parsed board list and the category. Unlike the topic
         * callback, it checks no status before starting the screen.
         */
        AsyncNetCallback asyncNetCallback_boardList = new AsyncNetCallback() {
            @Override
            public void onConnectSucc(String succStr) {
                try {
                    Gson gson = new Gson();
                    BoardListInfo boardListInfo = gson.fromJson(succStr, BoardListInfo.class);
                    
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("myBoardListInfo",boardListInfo);
                    // The category key here is spelled MyCategoryId, while the topic and homework
                    // screens receive myCategoryId.
                    bundle.putString("MyCategoryId", categoryId);
                    intent.putExtras(bundle);
                    intent.setClass(Section2Activity.this, BoardListActivity.class);
                    startActivity(intent);
                    
                } catch (JsonSyntaxException e) {
                	ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
                }
            }
        };
	  
        /**
         * Opens HomeworksListActivity with the parsed homework list. The constructor hands its
         * section id to the AsyncNetCallback base, and onConnectSucc forwards args as mySectionId.
         */
        class MycallBack_HW extends AsyncNetCallback {

            MycallBack_HW(String curSectionId) {
                super(curSectionId);
            }
            @Override
            public void onConnectSucc(String succStr) {
                try {
                    Gson gson = new Gson();
                    HomeWorksInfo homeWorksInfo = gson.fromJson(succStr, HomeWorksInfo.class);
                    
                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("myHomeWorksInfo",homeWorksInfo);
                    bundle.putString("mySectionId",args);
                    bundle.putString("myCategoryId", categoryId);
                    intent.putExtras(bundle);
                    intent.setClass(Section2Activity.this, HomeworksListActivity.class);
                    startActivity(intent);
                    
                } catch (JsonSyntaxException e) {
                	ShowToastCenterUtil.showToast(Section2Activity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
                }
            }
        }

	@Override
	public void onClick(View v) {
		// Only the header back button is registered with this listener, and tapping it closes the
		// screen.
		int ItemId=v.getId();
		 switch(ItemId){
	        case R.id.iv_back_head:
	        	finish();
			break;
		 }
	}
	@Override
	protected void doRefreshView() {
	    this.setContentView(R.layout.section);
        initial();     
	}
}
