/*
 * Lists completed responses from the static allResponse, grouped per project, one checkbox row
 * each showing project name, response code, cash and points. Checking rows collects responses into
 * responseList; a select-all box toggles every row. The upload button starts a FileUpload thread
 * on the selection, and onPause stops it. doRefreshView rebuilds the screen and clears the
 * selection.
 */
package cn.com.alvatix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.BaseActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileUpload;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;

import java.util.ArrayList;

/**
 * 描述: 已完成的列表
 * 类型: Class
 */

public class CompleteListActivity extends BaseActivity implements OnClickListener
{

	private Button complete_upload_btn;
	private ImageView iv_back_head;
	private CheckBox complete_checkall_btn;
	/**
	 * Responses currently checked, in check order; replaced with a fresh list on refresh.
	 */
	private ArrayList<MFRespondent> responseList = new ArrayList<MFRespondent>();

	/**
	 * One checkbox per rendered row, used by select-all to drive every row.
	 */
	private ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();

	public static ArrayList<ArrayList<MFRespondent>> allResponse;
	/**
	 * When the selected count equals this value the select-all box is checked; e.g. with 3,
	 * checking the third row checks it.
	 */
	public static int completeResponsesSize = 0;
	private FileUpload fileUploadThread;
	private LinearLayout incompletelist_content_ll;
	private TextView tv_head_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completelist);
		QuestionManager.addQuestionStack(this);
		findViews();
		setValues();
	}

	/**
	 * 实例化界面上的控件
	 */
	private void findViews()
	{
		incompletelist_content_ll = (LinearLayout) findViewById(R.id.completelist_content_ll);

		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText(LanguageContent.getText("Survey_UploadListLabel"));

		iv_back_head = (ImageView) findViewById(R.id.iv_back_head);
		iv_back_head.setOnClickListener(this);
		complete_checkall_btn = (CheckBox) findViewById(R.id.complete_checkall_btn);
		// The listener is cleared so the select-all box's own state changes notify nothing.
		complete_checkall_btn.setOnCheckedChangeListener(null);
		complete_checkall_btn.setChecked(false);
		// Toggles on ACTION_DOWN and pushes the state to every row; returning true consumes all
		// touch events, so the CheckBox's own click toggle never runs and cannot undo this one.
		complete_checkall_btn.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						if (complete_checkall_btn.isChecked())
						{
							complete_checkall_btn.setChecked(false);
						}
						else
						{
							complete_checkall_btn.setChecked(true);
						}
						// Each row's listener fires only on a real change, so already-checked rows
						// are not added to responseList twice.
						for (CheckBox cb : checkBoxList)
						{
							cb.setChecked(complete_checkall_btn.isChecked());
						}
						break;
					default:
						break;
				}
				return true;
			}
		});
		complete_upload_btn = (Button) findViewById(R.id.complete_upload_btn);
		complete_upload_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 加载数据
	 */
	private void setValues()
	{
		// A null list leaves the screen empty.
		if (allResponse == null)
			return;

		for (ArrayList<MFRespondent> responses : allResponse)
		{
			// Each inner list must be non-empty; its first response's project ID supplies name,
			// cash and points for every row of the group.
			final MFProject project = ManageFileManager.getManageFileManager().getProjectByPjid(responses.get(0).getPjId());
			for (final MFRespondent response : responses)
			{
				LayoutInflater flater = LayoutInflater.from(this);
				View rowView = flater.inflate(R.layout.survey_complete_item, null);
				CheckBox surveyInfoBtn = (CheckBox) rowView.findViewById(R.id.survey_info_item2_btn);
				final TextView cashTv1 = (TextView) rowView.findViewById(R.id.tv1);
				final TextView goldTv2 = (TextView) rowView.findViewById(R.id.tv2);
				surveyInfoBtn.setGravity(Gravity.CENTER_VERTICAL);
				surveyInfoBtn.setText(UtilsMethods.trimStr(project.getName()) + " : " + response.getCode());
				// A zero amount is shown as blank text rather than "0".
				if (project.getCash() == 0)
				{
					cashTv1.setText("");
				}
				else
				{
					cashTv1.setText(project.getCash() + "");
				}

				if (project.getPoint() == 0)
				{
					goldTv2.setText("");
				}
				else
				{
					goldTv2.setText(project.getPoint() + "");
				}
				surveyInfoBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							// Colour resources are read as strings and parsed: white while
							// checked, grey when unchecked.
							cashTv1.setTextColor(Color.parseColor(getResources().getString(R.color.text_white)));
							goldTv2.setTextColor(Color.parseColor(getResources().getString(R.color.text_white)));
							responseList.add(response);
							if (responseList.size() == completeResponsesSize)
							{
								complete_checkall_btn.setChecked(true);
							}
						}
						else
						{
							cashTv1.setTextColor(Color.parseColor(getResources().getString(R.color.normal_grey)));
							goldTv2.setTextColor(Color.parseColor(getResources().getString(R.color.normal_grey)));
							responseList.remove(response);
							// Unchecking any row clears select-all; with no listener on that box,
							// the other rows stay as they are.
							complete_checkall_btn.setChecked(false);
						}
					}
				});
				incompletelist_content_ll.addView(rowView);
				checkBoxList.add(surveyInfoBtn);
				ViewUtil.addDividerFor(this, incompletelist_content_ll, 2);
			}
		}
	}

	@Override
	public void onClick(final View v)
	{
		int id = v.getId();
		if (id == R.id.iv_back_head)
		{ // 返回操作
			finish();
		}
		else if (id == R.id.complete_upload_btn)
		{ // 上传按钮
			// Disabled for 2000 ms so repeated taps cannot start several uploads at once.
			v.setEnabled(false);
			v.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					v.setEnabled(true);
				}
			}, 2000L);

			if (responseList == null)
				return;

			int selectItemCount = responseList.size();
			if (selectItemCount > 0)
			{
				// Reset because onPause leaves the stop flag true.
				FileUpload.isStopCurrentThread = false;
				fileUploadThread = new FileUpload(CompleteListActivity.this, responseList);
				fileUploadThread.start();
			}
			else
			{
				ShowToastCenterUtil.showToast(this, LanguageContent.getText("complete_none_select"));
			}
		}
	}


	@Override
	protected void onPause()
	{

		// Leaving the screen sets the stop flag and interrupts the upload thread.
		if (fileUploadThread != null)
		{
			FileUpload.isStopCurrentThread = true;
			fileUploadThread.interrupt();
			fileUploadThread = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		DialogUtil.dismissCurrentDialog();
		super.onDestroy();
	}

	@Override
	protected void doRefreshView()
	{
		// Rebuilds from scratch: old checkboxes and selections are dropped so they do not refer to
		// views no longer shown.
		setContentView(R.layout.completelist);
		checkBoxList.clear();
		responseList = new ArrayList<MFRespondent>();
		findViews();
		setValues();
	}
}
