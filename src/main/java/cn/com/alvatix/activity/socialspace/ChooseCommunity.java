/*
 * Shows the communities passed in by the caller as a vertical list of rows and returns the one the
 * user taps as the activity result. onCreate reads the list from the intent extra
 * "Parameter_CommList" in initial(), then getCommunityList() inflates one row per community into
 * chooseCommBox and wires each row's touch listener and hidden delete button. A horizontal swipe
 * on a row reveals its delete button, and pressing it goes through showDialog, which removes the
 * community from the local database via CommDBUtil. Releasing a row while no delete button is
 * showing puts the matching Community under "MyCommunity" in the result with code 1 and finishes.
 * doRefreshView repeats the onCreate setup.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.AllCommunityInfo;
import cn.com.alvatix.model.Community;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.db.CommDBUtil;

import java.util.ArrayList;

public class ChooseCommunity extends SocialBaseActivity implements View.OnClickListener{
	
	protected static final String TAG = "ChooseCommunity";
	
	public Intent intent;
	private LinearLayout chooseCommBox;
	public TextView head_title;
	public ImageView back_head;
	public AllCommunityInfo allCommunityInfo;
	Resources resources;

	/**
	 * Communities shown as rows. The list is filled from the intent extra and later replaced by
	 * the database contents in isEmptyCommunity, so a tap after a deletion searches the reloaded
	 * list.
	 */
	public ArrayList<Community> communityList;
	
	
	
	//加载数据成功与失败的flag
	public final static int PrepareDataReady = 12;
    public final static int LoadDataSucess = 13;
	public final static int LoadDataFail = 14;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecommunity);
		
		initial();
		
		getCommunityList();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Binds the header views and loads communityList. The launching intent must carry extras with
	 * a serializable "Parameter_CommList", since getExtras() is dereferenced directly. This must
	 * run before getCommunityList(), which reads both chooseCommBox and communityList.
	 */
	private void initial()
	{
		chooseCommBox = (LinearLayout) findViewById(R.id.choose_comm_box1);
		
		back_head = (ImageView) findViewById(R.id.iv_back_head);
		back_head.setOnClickListener(this);
		
		head_title = (TextView) findViewById(R.id.tv_head_title);
		head_title.setText(LanguageContent.getText("Community_SelectCommunityLabel"));
		
		communityList = new ArrayList<Community>();
		communityList = (ArrayList<Community>) getIntent().getExtras().getSerializable("Parameter_CommList");
	}
    
    /**
     * 生成社区列表的各个条目
     */
    private void getCommunityList()
    {
    	  // Clearing first keeps a repeated call from stacking a second set of rows.
    	  chooseCommBox.removeAllViews();
    	  // commSize is fixed here and captured by every row's listener, so the first/middle/last
    	  // drawable choice on touch uses the count at build time, even after rows are deleted and
    	  // hidden.
    	  final int commSize = communityList.size();
    	  
    	  
		  for(int i=0;i<commSize;i++)
		  {
			  View view =  LayoutInflater.from(this).inflate(R.layout.choose_comminfos_item2, null);
			  final RelativeLayout relChooseComm = (RelativeLayout) view.findViewById(R.id.choose_comm_item);
			  final TextView commUW_text = (TextView) view.findViewById(R.id.comm_uw_text);
			  final ImageView skipImg = (ImageView) view.findViewById(R.id.skip_img);
			  final ImageView frontImg = (ImageView) view.findViewById(R.id.front_img1);
			  final Button delBtn = (Button) view.findViewById(R.id.del_btn);
			  
			  //记录小组的名字
			  final String uniqueWordStr = communityList.get(i).getUniqueWord();
			  // The row index is stored as the view tag and read back once when the touch listener
			  // is created, giving that listener the row's position.
			  final int BG_Flag = i;
			  relChooseComm.setTag(BG_Flag);
			  
			  // Rows get drawables by position: with 3 communities, index 0 gets project_btn_bg1,
			  // index 1 project_btn_bg2 and index 2 project_btn_bg3; a lone community gets
			  // button04. Padding is set again after each background change because
			  // setBackgroundResource can replace the view's padding with the drawable's own.
			  if(commSize>1){
				  if(i==0){
					  relChooseComm.setBackgroundResource(R.drawable.project_btn_bg1);
					  relChooseComm.setPadding(0, UtilsMethods.px2dip(this, 20), 0, UtilsMethods.px2dip(this, 20));
				  }else if(i==commSize-1){
					  relChooseComm.setBackgroundResource(R.drawable.project_btn_bg3);
					  relChooseComm.setPadding(0, UtilsMethods.px2dip(this, 20), 0, UtilsMethods.px2dip(this, 20));
				  }else{
					  relChooseComm.setBackgroundResource(R.drawable.project_btn_bg2);
					  relChooseComm.setPadding(0, UtilsMethods.px2dip(this, 20), 0, UtilsMethods.px2dip(this, 20));
				  }
			   }else{
				   relChooseComm.setBackgroundResource(R.drawable.button04);
				   relChooseComm.setPadding(0, UtilsMethods.px2dip(this, 20), 0, UtilsMethods.px2dip(this, 20));
			   }
			  
			  commUW_text.setText(UtilsMethods.trimStr(uniqueWordStr));
			  
			  chooseCommBox.addView(view);
			  

			  // Deletion is keyed by the untrimmed unique word, while the row shows the trimmed
			  // one.
			  delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog(ChooseCommunity.this, uniqueWordStr, relChooseComm);
				}
			  });
			  
				 
			  // Each row's listener keeps its own swipe state. last_x is the raw x where the
			  // gesture began or the delete button last toggled, and isHaveDelBtn says whether the
			  // delete button is showing. Returning true consumes every event, so the row receives
			  // the whole gesture from down to up.
			  relChooseComm.setOnTouchListener(new View.OnTouchListener()
			  {

				float last_x = 0;
				boolean isHaveDelBtn = false;
				int Tag = (Integer)relChooseComm.getTag();
				
				@Override
				public boolean onTouch(View v,MotionEvent event) 
				{
					switch(event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						last_x = event.getRawX();
						frontImg.setBackgroundResource(R.drawable.ico_list_click);
						skipImg.setBackgroundResource(R.drawable.ic_arrow_click);
						commUW_text.setTextColor(Color.parseColor(ChooseCommunity.this.getString(R.color.text_white)));
						if(commSize>1){
							 if(Tag==0){
								  relChooseComm.setBackgroundResource(R.drawable.buttonclick01);
								  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }else if(Tag==commSize-1){
								  relChooseComm.setBackgroundResource(R.drawable.buttonclick03);
								  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }else{
								  relChooseComm.setBackgroundResource(R.drawable.buttonclick02);
								  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }
						 }else{
							 relChooseComm.setBackgroundResource(R.drawable.button05);
							 relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
						 }
						
						break;
					case MotionEvent.ACTION_MOVE:
						// Each horizontal travel of more than 100 raw pixels from last_x toggles
						// the delete button and resets last_x. For example, pressing at x=50 and
						// moving to x=170 (distance 120) shows the button; moving back to x=60
						// (distance 110) hides it again.
						if(Math.abs(last_x-event.getRawX())>100)
						{	
							if(!isHaveDelBtn)
							{
								skipImg.setVisibility(View.GONE);
								delBtn.setVisibility(View.VISIBLE);
								isHaveDelBtn = true;
								last_x = event.getRawX();
							}else if(isHaveDelBtn)
							{
								delBtn.setVisibility(View.GONE);
								skipImg.setVisibility(View.VISIBLE);
								isHaveDelBtn = false;
								last_x = event.getRawX();
							}
							 Log.d("Action_Move", "!isHaveDelBtn");
						}
						
						break;
					case MotionEvent.ACTION_UP:
						// While the delete button is visible, lifting the finger neither restores
						// the normal look nor selects the row; a row is selected only when the
						// button is hidden.
						if(!isHaveDelBtn)
						{
		
							frontImg.setBackgroundResource(R.drawable.ico_list);
							skipImg.setBackgroundResource(R.drawable.ic_arrow);
							commUW_text.setTextColor(Color.parseColor(ChooseCommunity.this.getString(R.color.normal_grey)));
							
							if(commSize>1){
								 if(Tag==0){
									  relChooseComm.setBackgroundResource(R.drawable.button01);
									  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
								 }else if(Tag==commSize-1){
									  relChooseComm.setBackgroundResource(R.drawable.button03);
									  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
								 }else{
									  relChooseComm.setBackgroundResource(R.drawable.button02);
									  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
								 }
							 }else{
								 relChooseComm.setBackgroundResource(R.drawable.button04);
								 relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }
								
							
							
							// The selection is found by comparing the shown trimmed text with each
							// community's trimmed unique word. The bundle key is overwritten on
							// each match, so among communities with the same trimmed word the last
							// one wins. With no match, the result carries no "MyCommunity".
							String str = commUW_text.getText().toString().trim();
							// The launching intent is reused as the result intent, so the caller
							// gets back its own extras plus "MyCommunity".
							intent = getIntent();
							
							Bundle bundle = new Bundle();
							for(int j = 0; j<communityList.size();j++)
					    	{	
					    		if(str.equals(UtilsMethods.trimStr(communityList.get(j).getUniqueWord())))
					    			bundle.putSerializable("MyCommunity", communityList.get(j));
					    	}
							
							intent.putExtras(bundle);
							ChooseCommunity.this.setResult(1, intent);
							ChooseCommunity.this.finish();
						}
						break;
					// Any other action, such as a cancel, restores the unpressed icons, text
					// colour and background without selecting.
					default :
						frontImg.setBackgroundResource(R.drawable.ico_list);
						skipImg.setBackgroundResource(R.drawable.ic_arrow);
						commUW_text.setTextColor(Color.parseColor(ChooseCommunity.this.getString(R.color.normal_grey)));
						
						if(commSize>1){
							 if(Tag==0){
								  relChooseComm.setBackgroundResource(R.drawable.button01);
								  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }else if(Tag==commSize-1){
								  relChooseComm.setBackgroundResource(R.drawable.button03);
								  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }else{
								  relChooseComm.setBackgroundResource(R.drawable.button02);
								  relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
							 }
						 }else{
							 relChooseComm.setBackgroundResource(R.drawable.button04);
							 relChooseComm.setPadding(0, UtilsMethods.px2dip(ChooseCommunity.this, 20), 0, UtilsMethods.px2dip(ChooseCommunity.this, 20));
						 }
						
						break;
					}
					return true;
				}
				  
			  });
		  }
    }
    
    /**
     * Reloads communityList from the database and returns true only when the database returns
     * null; the field is overwritten either way.
     */
    public boolean isEmptyCommunity(){
    	CommDBUtil commDBUtil = CommDBUtil.getInstance(this);
		communityList = commDBUtil.getAllCommunity();
		return communityList==null;
    }

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch(ItemId){
			case R.id.iv_back_head:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * With an empty body and no call to super, the hardware back key does nothing here, leaving
	 * the header back arrow as the way to leave.
	 */
	@Override
	public void onBackPressed() {
	}
    
    /**
     * Held as a field so the confirm listener, built before the dialog exists, can dismiss it. It
     * is assigned before show(), so a click on the dialog sees it set.
     */
    Dialog alertDialog = null;
    
    /**
     * Deletion happens only when the confirm button is pressed. On success the row is hidden
     * rather than the list being rebuilt, so the other rows keep their positions and drawables,
     * and the screen closes once no community is left.
     */
    public void showDialog(final Context context, final String uniqueWordStr, final View view){
		// On failure the dialog closes and the row stays visible.
		View.OnClickListener ok = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    CommDBUtil commDBUtil = CommDBUtil.getInstance(ChooseCommunity.this);
			    if(commDBUtil.delAppointComm(uniqueWordStr))
			    {
			    	alertDialog.dismiss();
			    	ShowToastCenterUtil.showToast(getApplicationContext(), 
			    			LanguageContent.getText("Comm_Success"));
			    	view.setVisibility(View.GONE);
			    	if(isEmptyCommunity()){
			    		ChooseCommunity.this.finish();
			    	}
			    }else
			    {
			    	alertDialog.dismiss();
			    	ShowToastCenterUtil.showToast(getApplicationContext(),
			    			LanguageContent.getText("Fail_str"));
			    }
		    }	    
		    };
	
		// The order pairs with names: the first button confirms through ok, and the second gets a
		// null listener.
		View.OnClickListener[] buttonClicks = { ok, null };	
		String[] names = {
				LanguageContent.getText("Setting_ValidateBtn"),
				LanguageContent.getText("Survey_ButtonCancel")
			};
		String noti = LanguageContent.format(
			LanguageContent.getText("Common_Delete_Local_Community_Tip"), uniqueWordStr);
		// If building or showing the dialog throws, the exception is only printed and no deletion
		// can be started from this press.
		try {
			alertDialog = DialogUtil.get2ButtonAlertDialog(context, noti, names, buttonClicks);
		    alertDialog.show();
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the screen from the layout and reads communityList from the intent extra again, not
	 * from the database.
	 */
	@Override
	protected void doRefreshView(){
		setContentView(R.layout.choosecommunity);
		
		initial();
		
		getCommunityList();
	}
}
