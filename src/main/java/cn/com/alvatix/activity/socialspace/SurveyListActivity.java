package cn.com.alvatix.activity.socialspace;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.alvatix.adapter.SurveyAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.SurveyListInfo;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.survey.NewSurveyListActivity;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 栏目下的调查列表: the surveys of a survey category, or of one of its sections, opened from the
 * hub, NestedCategoryActivity and Section2Activity ("Father_id_category", "id_section"). A survey
 * is taken through the same flow as NewSurveyListActivity; only the list differs.
 */
public class SurveyListActivity extends NewSurveyListActivity {
	/**
	 * id_section is absent when the category has no sections; the list is then the category's.
	 */
	private String categoryId, sectionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list below is the section's, so NewSurveyListActivity's onResume must not load the
		// list of all new surveys over it.
		initFromIncompleteActivity = true;
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		categoryId = bundle.getString("Father_id_category");
		sectionId = bundle.getString("id_section");
		initial();
	}

	private void initial() {
		((TextView) findViewById(R.id.tv_head_title)).setText(LanguageContent.getText("Section_SurveyListTitle"));
		HttpRequestUtilMethod.getSurveyList(this, categoryId, sectionId, callBack_surveyList);
	}

	@Override
	public void onClick(View v) {
		// 刷新 reloads this section's surveys rather than all new surveys.
		if (v.getId() == R.id.iv_right_head_img) {
			HttpRequestUtilMethod.getSurveyList(this, categoryId, sectionId, callBack_surveyList);
		} else {
			super.onClick(v);
		}
	}

	AsyncNet.AsyncNetCallback callBack_surveyList = new AsyncNet.AsyncNetCallback() {
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				SurveyListInfo surveyListInfo = gson.fromJson(succStr, SurveyListInfo.class);
				if (surveyListInfo.getResult() == null || surveyListInfo.getResult().size() == 0) {
					ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_NoContent"));
				}
				ListView surveyLV = (ListView) findViewById(R.id.lv_choosesurvey);
				surveyLV.setAdapter(new SurveyAdapter(SurveyListActivity.this, surveyListInfo.getResult()));
				// As in NewSurveyListActivity: type 0 is a web survey, type 2 is taken here, and
				// type 1 does nothing.
				surveyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						SurveyModel surveyModel = (SurveyModel) parent.getItemAtPosition(position);
						if (surveyModel.getSurveyType() == 0) {
							dealWebSurvey(surveyModel);
						} else if (surveyModel.getSurveyType() == 2) {
							// The row stays disabled until the code lookup request returns.
							tempView = view;
							tempView.setEnabled(false);
							dealSurveyModel(surveyModel);
						}
					}
				});
			} catch (JsonSyntaxException e) {
				ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
			}
		}
	};

	@Override
	protected void doRefreshView() {
		super.doRefreshView();
		initial();
	}
}
