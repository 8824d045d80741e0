/*
 * Lets the user pick one of their projects, then fetches that project's categories and tool box
 * and opens BaseTabActivity. onCreate takes the session from
 * CommunityFromToolBoxActivity.unifyModel or SharedPreferences, and the project list from the
 * intent extras. With exactly one project it skips the screen and requests categories at once;
 * otherwise initial() builds one button per project. Both paths end in
 * callBack_getCommunityToolBox, which on success stores the CategoryInfo on
 * CommunityFromToolBoxActivity and chains to callBack_enterToolBox, which stores the ToolBoxInfo
 * and launches the tab screen.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.ChooseListProjectAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.CategoryInfo;
import cn.com.alvatix.model.Project;
import cn.com.alvatix.model.ToolBoxInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ChooseProjectActivity extends SocialBaseActivity implements View.OnClickListener {
	protected static final String TAG = "ChooseProjectActivity";
	private LinearLayout chooseProjectBox;
	public TextView head_title;
	public ImageView back_head;
	
	public static final int StartCommunityActivity = 24;
	public TextView showtitle;
	
	public List<Project> projectList;
	public Bundle bundle;
	public ChooseListProjectAdapter adapter;
	public String u;
	public String eu;
	public CategoryInfo categoryInfo;
	public ToolBoxInfo toolBoxInfo;
	public String domainUrl;
	/**
	 * Static and shared by all instances; it is reset to an empty Intent when the tool box loads.
	 */
	public static Intent intent = new Intent();
	
	ProgressDialog pDialog;
	public Message msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Extras are required, because bundle is dereferenced below whenever a session model is
		// found.
		this.bundle = this.getIntent().getExtras();
		
		//根据不同的情况获得基本信息
		UnifiedStoreModel unifyModel = null;
		// The in-memory model held by CommunityFromToolBoxActivity takes precedence over the copy
		// saved in SharedPreferences. With neither, nothing below runs and no layout is set.
		if(CommunityFromToolBoxActivity.unifyModel != null)
			unifyModel = CommunityFromToolBoxActivity.unifyModel;
		else
			unifyModel = SharedPreferencesUtil.getUnifyInfo(this);
		
		if(unifyModel!=null)
		{
			UserFullInfo base = unifyModel.userFullInfo;
			if(base!=null)
			{
				this.u = base.UserPassportId;
				this.eu = base.EncryptedUserPassportId;
			}
		
			// Each extra is an ArrayList whose first element is itself the project list.
			// "MyListProject" is read second and, when non-empty, replaces any list taken from
			// "Community_IV_MyProject".
			if(bundle.getParcelableArrayList("Community_IV_MyProject") != null)
			{
				ArrayList<?> projectlist = bundle.getParcelableArrayList("Community_IV_MyProject");
				projectList = (List<Project>)projectlist.get(0);
			}
			
			ArrayList<?> projectlist2 = bundle.getParcelableArrayList("MyListProject");
			if(projectlist2 != null && projectlist2.size()>0)
			{
				projectList = (List<Project>)projectlist2.get(0);
			}
			
			if(projectList!=null)
			{
				// With one project, no layout is inflated: the project is recorded on the shared
				// model, the categories request starts at once and a toast says so. With zero or
				// several projects the chooser is shown, with no buttons when the list is empty.
				if(projectList.size() == 1)
				{
					if(CommunityFromToolBoxActivity.unifyModel != null)
						CommunityFromToolBoxActivity.unifyModel.setProjectInfo(projectList.get(0));
					
					//只有一個項目的情況下，直接獲取列表
					HttpRequestUtilMethod.getCategories(this, null, callBack_getCommunityToolBox);
					
					Toast.makeText(this, LanguageContent.getText("Project_With_Onlyone"), Toast.LENGTH_SHORT).show();
				}else
				{
					setContentView(R.layout.choose_project);
					initial();
				}
			}
		}

	}
	
	private void initial(){
		pDialog = DialogUtil.getProgressDialog(this);
		pDialog.setMessage(LanguageContent.getText("Comm_PleaseWait"));
		
		chooseProjectBox = (LinearLayout) findViewById(R.id.choose_project_box1);
		
		back_head = (ImageView) findViewById(R.id.iv_back_head);
		back_head.setOnClickListener(this);
		
		head_title = (TextView) findViewById(R.id.tv_head_title);
		head_title.setText(LanguageContent.getText("Login_ProjectListTitle"));
		
		// projectList must be non-null here; onCreate checks this before calling.
		final int projectSize = projectList.size();
		
		 for(int i=0;i<projectSize;i++){
			  View view =  LayoutInflater.from(this).inflate(R.layout.choose_comminfos_item, null);
			  final Button btn1 = (Button) view.findViewById(R.id.choose_comm_item);
			  // Backgrounds depend on position: the first, middle and last rows get
			  // project_btn_bg1, 2 and 3, and a single row gets normal_btn_bg. Padding is set
			  // afterwards in raw pixels.
			  if(projectSize>1){
				  if(i==0){
					  btn1.setBackgroundResource(R.drawable.project_btn_bg1);
				  }else if(i==projectSize-1){
					  btn1.setBackgroundResource(R.drawable.project_btn_bg3);
				  }else{
					  btn1.setBackgroundResource(R.drawable.project_btn_bg2);
				  }
			   }else{
				   btn1.setBackgroundResource(R.drawable.normal_btn_bg);
			   }
			  btn1.setPadding(20, 30, 20, 30);
			  btn1.setGravity(android.view.Gravity.CENTER_VERTICAL);
			  btn1.setText(UtilsMethods.trimStr(projectList.get(i).getProjectName()));
			  
			  chooseProjectBox.addView(view);
			  
			  btn1.setOnClickListener(new View.OnClickListener(){
		            public void onClick(View v) {
		            	// The tapped project is found again by its trimmed name. Every project
		            	// whose trimmed name matches records itself on the shared model and starts
		            	// its own request, so duplicate names trigger several requests. The
		            	// request call passes no project, so the selection is held on
		            	// CommunityFromToolBoxActivity.unifyModel.
		            	String str = btn1.getText().toString().trim();
		            	
		            	for(int j = 0; j < projectSize; j++){
		            		if(str.equals(UtilsMethods.trimStr(projectList.get(j).getProjectName()))){
		            			Project project = projectList.get(j);
		            			if(CommunityFromToolBoxActivity.unifyModel != null)
		            				CommunityFromToolBoxActivity.unifyModel.projectInfo = project;
		            			
		    					if(project != null)
		    						HttpRequestUtilMethod.getCommuntityToolBoxByPrjectList(
		    								ChooseProjectActivity.this, callBack_getCommunityToolBox);
		            		}
		            	}
		            }
		       });
		  }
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
	 * First step of the chain: a false status shows the server's error message and stops, and a
	 * true status publishes the categories and requests the tool box. A malformed body shows the
	 * parse-error toast.
	 */
	AsyncNet.AsyncNetCallback callBack_getCommunityToolBox = new AsyncNet.AsyncNetCallback()
	{
		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{
				//1：获取展示工具箱列表数据
				Gson gson = new Gson();
				categoryInfo = gson.fromJson(succStr, CategoryInfo.class);
				
				if (!categoryInfo.isStatus())
					ShowToastCenterUtil.showToast(ChooseProjectActivity.this, 
							categoryInfo.getErrorMessage());
				else{
					//2：加载具体的工具箱功能要素内容
					CommunityFromToolBoxActivity.categoryInfo = categoryInfo;
					
					HttpRequestUtilMethod.getToolBox(ChooseProjectActivity.this,
							callBack_enterToolBox);
				}
			} 
			catch (JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), 
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};
	
	/**
	 * Second step: on success it publishes the tool box, resets the static intent, opens
	 * BaseTabActivity and closes this chooser. On a false status or a parse failure the user stays
	 * here and sees a toast.
	 */
	AsyncNet.AsyncNetCallback callBack_enterToolBox = new AsyncNet.AsyncNetCallback()
	{
		@Override
		public void onConnectSucc(String succStr)
		{
			try
			{
				Gson gson = new Gson();
				toolBoxInfo = gson.fromJson(succStr, ToolBoxInfo.class);
				
				if (!toolBoxInfo.isStatus())
					ShowToastCenterUtil.showToast(ChooseProjectActivity.this, 
							toolBoxInfo.getErrorMessage());
				else
				{
					CommunityFromToolBoxActivity.toolBoxInfo = toolBoxInfo;
					ChooseProjectActivity.intent = new Intent();
					Intent intent = new Intent(getApplicationContext(),BaseTabActivity.class);
					startActivity(intent);
					ChooseProjectActivity.this.finish();
				}
			} 
			catch (JsonSyntaxException e)
			{
				ShowToastCenterUtil.showToast(getApplicationContext(), 
						LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Re-inflates the chooser and its buttons from the current projectList; unlike onCreate, it
	 * checks neither the list nor the single-project case.
	 */
	@Override
	protected void doRefreshView(){
		setContentView(R.layout.choose_project);
		
		initial();
	}
}
