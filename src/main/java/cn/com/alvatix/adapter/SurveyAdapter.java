/*
 * Feeds a list view with one row per SurveyModel, showing its title, cash value and point value.
 * getView gets a row from getsurveyConvertView, which reuses the passed-in row only when it
 * carries a ViewHolder tag; otherwise it inflates a new row and fills its holder through
 * initHolder. The last row gets a different background drawable from the rest, and every row gets
 * the same padding.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.util.UtilsMethods;

import java.util.List;

public class SurveyAdapter extends BaseAdapter {
	
	public Context context;
	public LayoutInflater inflater;
	public List<SurveyModel> listSurveyModel;
	
	public SurveyAdapter(Context context, List<SurveyModel> listSection) {
		this.context = context;
		this.listSurveyModel = listSection;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view shows nothing and getView is never asked
		// for a position.
		return listSurveyModel != null ? listSurveyModel.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return listSurveyModel != null ? listSurveyModel.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches return the position itself, so the id always equals the position, e.g. 0
		// gives 0 and 5 gives 5.
		if (position != 0) {
			return position;
		}else{
			return 0l;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Computed once and reapplied after the background at the end, because setting a
		// background drawable can replace the view's padding with the drawable's own.
		int pixels20 = UtilsMethods.px2dip(context, 20);
		// 按照指定布局获得相应布局的View
		SurveyModel model = listSurveyModel.get(position);
		convertView = getsurveyConvertView(convertView);
		ViewHolder tempHolder = (ViewHolder) convertView.getTag();
		String surveyTitle = model.getTitle();
		int point = model.getPoint();
		double cash = model.getCash();
		tempHolder.surveyTitle.setText(surveyTitle);
		// cash is a double, so concatenation prints it with a decimal part, e.g. 5 becomes "5.0".
		tempHolder.tv2.setText(cash + "");
		tempHolder.tv3.setText(point+"");
		// With three rows, only position 2 takes selec_list_info3; positions 0 and 1 take
		// selec_list_info.
		if (position == getCount() - 1) {
			tempHolder.rel.setBackgroundResource(R.drawable.selec_list_info3);
			tempHolder.rel.setPadding(UtilsMethods.px2dip(context, 20)
					, UtilsMethods.px2dip(context, 20)
					, UtilsMethods.px2dip(context, 20)
					, UtilsMethods.px2dip(context, 20));
		}else {
			tempHolder.rel.setBackgroundResource(R.drawable.selec_list_info);
			tempHolder.rel.setPadding(UtilsMethods.px2dip(context, 20)
					, UtilsMethods.px2dip(context, 20)
					, UtilsMethods.px2dip(context, 20)
					, UtilsMethods.px2dip(context, 20));
		}
		tempHolder.rel.setPadding(pixels20,pixels20, pixels20, pixels20);
		return convertView;
	}
	
	/**
	 * 从处理条目的View;
	 * 运用优化方式加载的
	 * @param convertView
	 * @return
	 */
	@SuppressWarnings("static-access")
	private View getsurveyConvertView(View convertView){
		// A fresh row is inflated, and its holder is filled and stored as the tag, so later calls
		// can read the views without another lookup.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.surveyinfos_from_comm_item, null);
			ViewHolder holder = new ViewHolder();
			initHolder(convertView,holder);
			convertView.setTag(holder);
		}else{
			ViewHolder holder =(ViewHolder) convertView.getTag();
			// A recycled row without a ViewHolder tag cannot be filled, so it is replaced by a
			// freshly inflated one.
			if (holder == null) {
				convertView=inflater.inflate(R.layout.surveyinfos_from_comm_item, null);
				holder = new ViewHolder();
				initHolder(convertView,holder);
				convertView.setTag(holder);
			}
		}
		return convertView;
	}
	
	private void initHolder(View convertView,ViewHolder holder){
		holder.rel = (LinearLayout) convertView.findViewById(R.id.surveysCode_from_comm_btn);
		holder.surveyTitle = (TextView) convertView.findViewById(R.id.tv1_item);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
	}
	
	/**
	 * Caches one row's views so getView can set its texts and background without calling
	 * findViewById on each bind.
	 */
	public class ViewHolder {
		private LinearLayout rel;
		private TextView surveyTitle;
		private TextView tv2;
		private TextView tv3;
	}
	
}
