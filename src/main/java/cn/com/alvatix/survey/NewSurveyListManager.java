/*
 * Fetches the list of available surveys from the server and keeps only those whose external URL is
 * not yet saved locally. It publishes the result three ways: the static surveyModelList, the
 * new-survey badge on the tab bar and home screen, and a message to the caller's Handler.
 * getSurveyList starts the request, and AsyncCallBack.onConnectSucc handles the reply.
 */
package cn.com.alvatix.survey;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.BaseTabActivity;
import cn.com.alvatix.model.SurveyListInfo;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class NewSurveyListManager implements Constances {
	private static NewSurveyListManager newSurveyListManager = null;

	public static ArrayList<SurveyModel> surveyModelList = new ArrayList<SurveyModel>();

	/**
	 * Returns the stored instance when the static field is set, otherwise a fresh
	 * NewSurveyListManager; the manager holds no instance state, so either works for
	 * getSurveyList.
	 */
	public static NewSurveyListManager getInstance() {
		if (newSurveyListManager != null) {
			return newSurveyListManager;
		} else {
			return new NewSurveyListManager();
		}
	}

	/**
	 * The handler is carried as callBackObj into AsyncCallBack and later receives a message with
	 * what=0 and the filtered list.
	 */
	public void getSurveyList(Context context, Handler mmHandler) {
		HttpRequestUtilMethod.getAllSurveyList(context, new AsyncCallBack(mmHandler));
	}

	public class AsyncCallBack extends AsyncNet.AsyncNetCallback {
		public AsyncCallBack(Object callBackObj) {
			super(callBackObj);
		}

		/**
		 * A JsonSyntaxException is printed and leaves surveyModelList as it was; a null parse
		 * result also leaves it untouched and sends no message.
		 */
		@Override
		public void onConnectSucc(String succStr) {
			try {
				Gson gson = new Gson();
				SurveyListInfo surveyListInfo = gson.fromJson(succStr, SurveyListInfo.class);
				ArrayList<SurveyModel> tempSurveyList = new ArrayList<SurveyModel>();
				if (surveyListInfo != null) {
					// Replaces the shared static list, so readers such as
					// SocialSpaceSurveyHomeActivity see the server's list from here on.
					surveyModelList = surveyListInfo.getResult();
					if (surveyModelList != null && surveyModelList.size() > 0) {
						ManageFileManager manageFileManager = ManageFileManager.getManageFileManager();
						// drop surveys whose external URL has already been saved locally
						for (SurveyModel surveyModel : surveyModelList) {
							String externalUrl = surveyModel.getExternalUrl();
							if (manageFileManager.isExternalUrlSaved(externalUrl)) {
								tempSurveyList.add(surveyModel);
							}
						}
						// Removal happens after the loop because removing inside a for-each over
						// the same list would throw ConcurrentModificationException; e.g. 5
						// surveys with 2 already saved leaves 3, and the badge shows 3.
						if (tempSurveyList != null && tempSurveyList.size() > 0) {
							surveyModelList.removeAll(tempSurveyList);
						}

						// The badge is touched only once the tab activity has set its static
						// context and text view; it is first made visible and then hidden below if
						// filtering emptied the list.
						if (BaseTabActivity.context != null && BaseTabActivity.showNewSurveyText != null) {
							BaseTabActivity.showNewSurveyText.setVisibility(View.VISIBLE);
							if (surveyModelList.size() > 0) {
								BaseTabActivity.showNewSurveyText.setVisibility(View.VISIBLE);
								BaseTabActivity.showNewSurveyText.setText(surveyModelList.size() + "");
								if (SocialSpaceSurveyHomeActivity.surveyhome_survey != null) {
									SocialSpaceSurveyHomeActivity.surveyhome_survey.setMsgCount(surveyModelList
											.size());
								}

							} else {
								BaseTabActivity.showNewSurveyText.setVisibility(View.GONE);
							}
						}
						// Sent whenever the server returned a non-empty list, even if filtering
						// left it empty; callBackObj is cast to Handler, and the message carries
						// the same list object as the static field.
						if (callBackObj != null) {
							Message msg = ((Handler) callBackObj).obtainMessage();
							msg.what = 0;
							msg.obj = surveyModelList;
							((Handler) callBackObj).sendMessage(msg);
						}
					} else {
						// An empty or missing result sets the static list to null rather than
						// empty, so readers must null-check it; no handler message is sent here.
						surveyModelList = null;
					}

				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

	}

}
