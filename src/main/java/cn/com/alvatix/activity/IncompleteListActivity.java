/*
 * Shows the incomplete survey responses handed over through the static allResponse field, which
 * the home screen fills just before starting this activity. setValues builds one row per non-null
 * respondent, grouped by project, and takes each group's project from its first respondent with a
 * non-zero pjId. A horizontal drag of more than 70 px on a row slides in a delete button. The next
 * release then does nothing, while a plain tap hides the button or opens the questionnaire through
 * initQuestions. Confirming a delete marks the sequence code ScDelete, deletes the project and
 * drops the row, and doRefreshView rebuilds everything from allResponse.
 */
package cn.com.alvatix.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;

import java.util.ArrayList;

public class IncompleteListActivity extends SurveyActivity implements View.OnClickListener{
	
	/**头部内容开始*/	
	private TextView tv_head_title;
	private ImageView iv_back_head;
	/**
	 * Outer list holds one group per project, inner lists hold that project's incomplete
	 * respondents. It is the same object the home screen built, so rows removed by the delete
	 * action also vanish from the home screen's inner lists.
	 */
	public static ArrayList<ArrayList<MFRespondent>> allResponse;
	
	private LinearLayout incompletelist_content_ll;
	private LinearLayout baseTitleBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFromIncompleteActivity = true;
		setContentView(R.layout.incompletelist);
		QuestionManager.addQuestionStack(this);
		findViews();
		setValues();
	}	
	
	
	private void findViews() {
		incompletelist_content_ll=(LinearLayout) findViewById(R.id.incompletelist_content_ll);
		tv_head_title=(TextView) findViewById(R.id.tv_head_title);
		
		tv_head_title.setText(LanguageContent.getText("Survey_ListLabel"));
		
		iv_back_head=(ImageView) findViewById(R.id.iv_back_head);
		iv_back_head.setOnClickListener(this);
		
		baseTitleBox = (LinearLayout)findViewById(R.id.baseview_title);
		baseTitleBox.setBackgroundResource(R.drawable.item_unclicked);
		baseTitleBox.setPadding(UtilsMethods.px2dip(getApplicationContext(), 5), UtilsMethods.px2dip(getApplicationContext(), 30), UtilsMethods.px2dip(getApplicationContext(), 5), UtilsMethods.px2dip(getApplicationContext(), 30));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private void setValues() {	
		// When the home screen never set the field, the container stays empty and no rows are
		// built.
		if(allResponse!=null)
		{
			for(ArrayList<MFRespondent> inCompResps : allResponse)
			{
				// A group whose respondents are all null or have pjId 0 keeps pjId at 0 and is
				// skipped entirely.
				long pjId = 0;
				for(MFRespondent mfRespondent : inCompResps)
				{
					if(mfRespondent!=null && mfRespondent.getPjId()!=0)
					{
						pjId = mfRespondent.getPjId();
						break;
					}
				}
				if(pjId!=0)
				{
					final ManageFileManager manageFileManager = ManageFileManager.getManageFileManager();
					// One project lookup per group, shared by every row of the group, by its
					// labels and by each row's delete action.
					final MFProject projectByPjid = manageFileManager.getProjectByPjid(pjId); 
					for(int i=0; i<inCompResps.size();i++)
					{
						final MFRespondent response = inCompResps.get(i);
						if(response!=null)
						{
							
							LayoutInflater inflater = LayoutInflater.from(this);
							// Each row gets its own animations and listeners, which capture this
							// row's views and respondent as final locals.
							final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.survey_incomplete_item, null);
							final LinearLayout surveyBox = (LinearLayout) view.findViewById(R.id.box1);
							surveyBox.setBackgroundResource(R.drawable.item_unclicked);
							final ImageView imcomplete_item_del_btn =(ImageView) view.findViewById(R.id.imcomplete_item_del_btn);
							final TextView surveyInfoText = (TextView) view.findViewById(R.id.survey_info_item_btn);
							final TextView tv1 = (TextView) view.findViewById(R.id.tv1);
							final TextView tv2 = (TextView) view.findViewById(R.id.tv2);
							// Moves the button from 1.5 times its own width to the right back to
							// its place in 300 ms; fillAfter keeps it at the end position.
							TranslateAnimation rightInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
									1.5f, Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, 0f,
									Animation.RELATIVE_TO_SELF, 0f);
							rightInAnim.setDuration(300);
							rightInAnim.setFillAfter(true);
							rightInAnim.setRepeatMode(Animation.RELATIVE_TO_SELF);
						
							TranslateAnimation rightOutAnim = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
									1.5f, Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0);
							rightOutAnim.setDuration(300);
							rightOutAnim.setRepeatMode(Animation.RELATIVE_TO_SELF);
							rightOutAnim.setFillAfter(true);
							// The button becomes visible when the slide-in starts and hidden only
							// when the slide-out ends, so it stays on screen while sliding away.
							rightInAnim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									imcomplete_item_del_btn.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
								}
							});
							rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									imcomplete_item_del_btn.setVisibility(View.INVISIBLE);
								}
							});
							// Gesture flag read on release: 1 lets the release act as a tap, 0
							// marks that a drag just revealed the button.
							surveyBox.setTag(1);
				
							imcomplete_item_del_btn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String cancel_btn = LanguageContent.getText("Survey_ButtonCancel");
									String confirm_btn = LanguageContent.getText("Survey_ButtonConfirm");
									
									// Only the confirm label gets a listener; the cancel entry is
									// passed as null.
									DialogUtil.showAlertDialog(true, 
											IncompleteListActivity.this,
											"确认删除问卷吗？", 
											new String[]{confirm_btn,cancel_btn},
											new View.OnClickListener[]{
												new View.OnClickListener(){
													@Override
													public void onClick(View v) {
														// delete project
														ManageFileManager manageFileManager = ManageFileManager.getManageFileManager();
														MFSequenceCode sequenceCodeBySc = manageFileManager.getSequenceCodeBySc(response.getCode());
														sequenceCodeBySc.setStatus(ManageFileSCStatus.ScDelete);
														manageFileManager.updateSequenceCode(sequenceCodeBySc);
														// The sequence code is updated before the project is
														// deleted, then the respondent leaves its group and
														// the row leaves the screen.
														manageFileManager.deleteProject(projectByPjid,true);
														inCompResps.remove(response);
														incompletelist_content_ll.removeView(view);
														DialogUtil.dismissCurrentDialog();
													}
												},
												null
											}
										);
											
																				
								}
							});
							
							surveyBox.setOnTouchListener(new View.OnTouchListener() {
								float last_x = 0;
				
								@Override
								public boolean onTouch(View v, MotionEvent event) {
						
									switch (event.getAction()) {
									// The press position is stored so later moves can measure the
									// horizontal drag distance.
									case MotionEvent.ACTION_DOWN:
										last_x = event.getX();
										surveyBox.setBackgroundResource(R.drawable.item_clicked);
										break;
									case MotionEvent.ACTION_UP:
										surveyBox.setBackgroundResource(R.drawable.item_unclicked);
										last_x = 0;
											
										// Example: press at x=10 and move to x=90; the distance is
										// 80 > 70, so the button slides in and the tag becomes 0.
										// This release only resets the tag to 1, so the swipe does
										// not also open the survey.
										if((Integer)v.getTag() == 0){
											v.setTag(1);
										} else{
											// A tap while the button shows slides it out instead
											// of opening the questionnaire.
											if(imcomplete_item_del_btn.getVisibility() == View.VISIBLE){
												imcomplete_item_del_btn.startAnimation(rightOutAnim);
													
											} else {									
													// The inherited sc and QuestionManager.pjId and
													// respId are assigned before initQuestions, which is
													// called with the same code.
													sc = response.getCode();
													QuestionManager.pjId = response.getPjId();
													QuestionManager.respId = response.getRespId();
													initQuestions(response.getCode(),null);	
													
												}
										}
										
										// Runs after every release, whatever the tap did.
										ViewUtil.getInstance().setViewDisable2Sec(surveyBox);
										break;
									case MotionEvent.ACTION_MOVE:
										surveyBox.setBackgroundResource(R.drawable.item_unclicked);
										float current_x = event.getX();
										float move_x = Math.abs(last_x - current_x);
										// The distance is measured from the press point, not the
										// previous move, so the threshold triggers at most once
										// per gesture because the visibility check blocks repeats.
										if(move_x>70){
											if(imcomplete_item_del_btn.getVisibility()!=View.VISIBLE){
												imcomplete_item_del_btn.startAnimation(rightInAnim);
												v.setTag(0);
											}
												
										}
										break;
									}
									// Consuming every event keeps the MOVE and UP events of the
									// gesture coming to this listener.
									return true;
								}
							});
							
							surveyBox.setGravity(Gravity.CENTER_VERTICAL);					
							surveyInfoText.setText(UtilsMethods.trimStr(projectByPjid.getName()));
							// A zero cash or point value shows empty text rather than "0".
							if (projectByPjid.getCash() == 0) {
								tv1.setText("");
							} else {
								tv1.setText(projectByPjid.getCash() + "");
							}
							
							if (projectByPjid.getPoint() == 0) {
								tv2.setText("");
							} else {
								tv2.setText(projectByPjid.getPoint() + "");
							}
							
							incompletelist_content_ll.addView(view);
							// A divider follows each row, including the last.
							ViewUtil.addDividerFor(IncompleteListActivity.this,incompletelist_content_ll,2);
							
						}
					}					
				}
			}
		}
		
		
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(R.id.iv_back_head==id){
			finish();
		}
	}

	@Override
	protected void doRefreshView() {
		// Reloads the layout and re-runs findViews and setValues on the current allResponse, so
		// rows deleted earlier stay gone.
		setContentView(R.layout.incompletelist);
		findViews();
		setValues();
		
	}
	
}
