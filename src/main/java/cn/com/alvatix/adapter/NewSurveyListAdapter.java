/*
 * Shows the surveys a user can join as list rows, with a title, a cash value and a point value for
 * each. getView gets a row from getsurveyConvertView, which inflates surveyinfos_from_comm_item
 * with a ViewHolder from initHolder or reuses a recycled row. It then writes the survey's values
 * into the holder. The last row gets a different background from the rows above it.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.SurveyModel;
import cn.com.alvatix.util.UtilsMethods;

import java.util.ArrayList;

/**======================================================
 * @category 	可参与的调查项目列表Adapter
 */
public class NewSurveyListAdapter extends BaseAdapter implements Constances {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * May be null, in which case the adapter reports zero rows.
	 */
	public ArrayList<SurveyModel> surveyModelList;

	public NewSurveyListAdapter(Context context,ArrayList<SurveyModel> surveyModelList){
		this.context = context;
		this.surveyModelList = surveyModelList;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<SurveyModel> getSurveyModelList() {
		return surveyModelList;
	}
	public void setSurveyModelList(ArrayList<SurveyModel> surveyModelList) {
		this.surveyModelList = surveyModelList;
	}

	@Override
	public int getCount() {
		// A null list gives 0, so getView only runs for a list that exists.
		return surveyModelList != null ? getSurveyModelList().size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return surveyModelList != null ? getSurveyModelList().get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Both branches give the position itself as the id.
		return position != 0 ? position : 0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly; getCount being above zero guarantees it is not null here.
		SurveyModel surveyM = surveyModelList.get(position);
		convertView = getsurveyConvertView(convertView);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		String tv1 = surveyM.getTitle(); //调查标题
		// tv3 carries the points and tv2 the cash, and each goes to the holder view of the same
		// name.
		int tv3 = surveyM.getPoint();    //积分值
		double tv2 = surveyM.getCash();    //现金值
		
		holder.tv1.setText(tv1);
		// The double goes through Java's default conversion, so a cash value of 2 shows as "2.0".
		holder.tv2.setText(tv2+"");
		holder.tv3.setText(tv3+"");
		
		
		// For 5 surveys only position 4 takes selec_list_info3; the others take selec_list_info.
		if(position == getCount()-1){//最后一项
			holder.rel.setBackgroundResource(R.drawable.selec_list_info3); 
			// Padding is set after the background because a background drawable with padding can
			// replace the view's own padding.
			holder.rel.setPadding(UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20)) ;
		}else{
			holder.rel.setBackgroundResource(R.drawable.selec_list_info); 
			holder.rel.setPadding(UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20)) ;
		}
		
		return convertView;
	}
	
	/**
	 * A recycled view is used as is, so its tag must be the ViewHolder set in the first branch for
	 * getView's cast to give a usable holder.
	 */
	private View getsurveyConvertView( View convertView){
    	ViewHolder holder = null; 
    	
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.surveyinfos_from_comm_item, null) ;
    		holder = new ViewHolder() ;
    	
    		initHolder(convertView, holder);
    		convertView.setTag(holder);
    	}else{
    		holder = (ViewHolder) convertView.getTag() ;
    	}
    	return convertView;
    }
	/**
	 * Caches the container and three text views by id so later binds skip findViewById.
	 */
	private void initHolder(View convertView,ViewHolder holder){
		holder.rel = (LinearLayout) convertView.findViewById(R.id.surveysCode_from_comm_btn) ;
		holder.tv1 = (TextView) convertView.findViewById(R.id.tv1_item);
		holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
	}
	/**=======================================================
	 * 	类名：ViewHolder类
	 *	功能：缓存对象(ListView 优化)
	 */
	public class ViewHolder{
		private LinearLayout rel;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
	}
}
