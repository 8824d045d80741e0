/*
 * Shows a reward pop-up over a transparent background, filled from a Reward passed in the
 * launching intent's extras. Tapping the reward text sends a board-info request for the reward's
 * ID. The asynchronous success callback parses the reply as a ThreadInfo, opens ThreadInfoActivity
 * with it and closes this screen. The close button just finishes, and a refresh re-inflates the
 * layout and runs the same setup again.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Reward;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 精彩有奖
 *  
 */
public class RewardActivity extends SocialBaseActivity implements View.OnClickListener,
		Constances {

    //*********************************成员变量*********************************//
	public static final String MyCommunityDomainUrl = "mycommunitydomainurl";
	// get reward layout button and text
	private Button  reward_text_edit;// 奖励标题
	private Button close_btn;// 关闭
    //精彩有奖内容
	private Reward reward;

	
	/**
	 * Holds the incoming extras at first, then is overwritten with the outgoing bundle built in
	 * the success callback.
	 */
	private Bundle bundle;
	private Intent intent;
	
	private String reward_str;// 精彩有奖
	/**
	 * Read by onClick; the request is sent only when this differs from the empty string.
	 */
	private String reward_id;// 精彩有奖ID，进入目标页面需要此ID

	//*********************************实现父类方法*********************************//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reward);
		// Set the background layout's color.
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		initial();
	}
	//********************************刷新界面处理方法****************************//
	@Override
	protected void doRefreshView() {
		// Re-inflating replaces the view hierarchy, so initial() must run again to rebind the
		// buttons and listeners to the new views.
		setContentView(R.layout.reward);
		// Set the background layout's color.
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		initial();
		
	}
	//*********************************自定义方法*********************************//
	/**
	 * 初期化控件和变量
	 * 
	 * */
	private void initial(){
		// 初始化控件
		reward_text_edit = (Button) findViewById(R.id.reward_text_edit);
		close_btn = (Button) findViewById(R.id.close_btn);
		// 设置点击事件监听
		reward_text_edit.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		
		// 获取传递过来的bundle对象
		bundle = this.getIntent().getExtras();
		// 判断是否有对应的对象
		if(bundle.getSerializable("reward")!=null){
			// 取出精彩有奖对象
			reward = (Reward) bundle.getSerializable("reward");
			// Cached in fields so onClick can use the ID without reading the extras again.
			reward_str = reward.getText();
			reward_id = reward.getID();
			// 判断文字内容为空
			if((reward_str != null) && (!"".equals(reward_str))){
				// With empty or null text, the button keeps whatever text the layout defines.
				reward_text_edit.setText(reward_str);
			}
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		
		switch (ItemId) {
		case R.id.reward_text_edit:
			// 判断是否有ID
			if(!"".equals(reward_id)){
				// 跳转
				skapTarget(reward_id);
			}
			break;
		case R.id.close_btn:
			finish();
			break;

		default:
			break;
		}
	}

    /**
     * 跳转目标
     * */
	public void skapTarget(String announce_id){
		// Returns at once; the reply arrives later in callBack.
		HttpRequestUtilMethod.getBoardInfo(true,2,this,announce_id,callBack);
	}
	   /**
	    * Only the success path is handled here; if parsing fails, the screen stays open.
	    */
	   AsyncNet.AsyncNetCallback callBack = new AsyncNet.AsyncNetCallback() {
			
			@Override
			public void onConnectSucc(String succStr) {
				try
				{
					Gson gson = new Gson();
					ThreadInfo myThreadInfo = gson.fromJson(succStr, ThreadInfo.class);
					intent = new Intent();
					// Replaces the incoming extras stored in the field with a new bundle for the
					// next screen.
					bundle = new Bundle();
					bundle.putSerializable("myThreadInfo", myThreadInfo);
					bundle.putString("Announce", LanguageContent.getText("ToolBox_ButtonReward"));
					intent.setClass(getApplicationContext(),
							ThreadInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing after the launch keeps this pop-up from reappearing when the user
					// navigates back.
					finish();
				}
				catch (JsonSyntaxException e)
				{
					// A malformed reply leaves the user on this screen with a centred parse-error
					// message.
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
				}
			}
		};
}
