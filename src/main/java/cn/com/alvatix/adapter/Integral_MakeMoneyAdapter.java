/*
 * Shows survey offers as rows of title, point reward and cash reward, and opens a survey's
 * external URL in CustomWebviewActivity when its row is tapped. getView gets a row with its holder
 * from getGiftListConvertView, which inflates or reuses the view, and then fills the three text
 * views from the SurveyModel at that position. Only survey type 0 reacts to a tap.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.socialspace.CustomWebviewActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.SurveyModel;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class Integral_MakeMoneyAdapter extends BaseAdapter implements Constances{
	public AsyncHttpClient client;

	public String domainUrl;
	public String eu;
	public String u;
	public RequestParams params;
	public Context context;
	public LayoutInflater inflater;
	public ArrayList<SurveyModel> surveyModelList;
	
	public Integral_MakeMoneyAdapter(Context context,ArrayList<SurveyModel> surveyModelList) {
		super();
		this.context = context;
		this.surveyModelList = surveyModelList;
		this.inflater=LayoutInflater.from(context);
	}
	public ArrayList<SurveyModel> getSurveyList() {
		return surveyModelList;
	}
	/**
	 * Replaces the backing list without notifying observers, so the list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setGiftList(ArrayList<SurveyModel> surveyModelList) {
		this.surveyModelList = surveyModelList;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows.
		return (null != surveyModelList ? getSurveyList().size() : 0);
	}
	@Override
	public Object getItem(int position) {
		return (null != surveyModelList ? getSurveyList().get(position) : null);
	}
	@Override
	public long getItemId(int position) {
		return ((0 != position) ? position : 0);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// No null check is needed here, since getView is only reached for positions below
		// getCount.
		final SurveyModel surveyModel = surveyModelList.get(position);
		
		convertView = getGiftListConvertView(convertView);
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		String surveyTitle = surveyModel.getTitle();
		int point = surveyModel.getPoint();
		double cash = surveyModel.getCash();
		
		viewHolder.tv1_item.setText(surveyTitle);
		viewHolder.tv2.setText(point+"");
		// Numbers become text through string concatenation, so a cash value of 5 reads 5.0 and 2.5
		// reads 2.5.
		viewHolder.tv3.setText(cash+"");
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 0 hands the external URL to CustomWebviewActivity under the extra key Url;
				// type 1 and every other type have empty branches, so those taps do nothing.
				if(surveyModel.getSurveyType()==0){//调用外链
					Intent intent = new Intent();
					intent.putExtra("Url", surveyModel.getExternalUrl());
					intent.setClass(context, CustomWebviewActivity.class);
					context.startActivity(intent);
				}else if(surveyModel.getSurveyType()==1){
					
				}else{
					
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Returns a row whose tag is a filled ViewHolder: a null view is inflated and a reused one
	 * keeps its holder.
	 */
	private View getGiftListConvertView(View convertView) {
		ViewHolder viewHolder = null;
		if (convertView == null) {  
			convertView = inflater.inflate(R.layout.surveyinfos_from_comm_item, null);  
			viewHolder = new ViewHolder();  
			initHolder(convertView,viewHolder);
			convertView.setTag(viewHolder);  
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled view without a holder tag is dropped and a fresh row inflated, so the
		// caller's cast and field access never meet a null holder.
		if(viewHolder==null){
			convertView = inflater.inflate(R.layout.surveyinfos_from_comm_item, null);
			viewHolder = new ViewHolder();  
			initHolder(convertView,viewHolder);
			convertView.setTag(viewHolder);  
		}
		return convertView;
	}
	
	/**
	 * Binds the three text views by id, so the layout must contain tv1_item, tv2 and tv3.
	 */
	private void initHolder(View convertView,ViewHolder holder) {
		holder.tv1_item = (TextView) convertView.findViewById(R.id.tv1_item);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
	}
	
	
	public class ViewHolder{
		private TextView tv1_item;
		private TextView tv2;
		private TextView tv3;
	}
}
