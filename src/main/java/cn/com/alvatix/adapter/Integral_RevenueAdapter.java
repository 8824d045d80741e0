/*
 * Lists a user's point and cash log entries, one row each with detail text, time, cash change,
 * point change and a status label. getView takes a row from getGiftListConvertView, which inflates
 * or reuses it together with its ViewHolder. It then fills the five text views and gives the last
 * row a different background drawable from the rest. The status label comes from
 * UserPointLogInfoItemModel.returnStatus, which receives the context and the raw Status value.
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
import cn.com.alvatix.model.UserPointLogInfoItemModel;
import cn.com.alvatix.util.UtilsMethods;

import java.util.ArrayList;

public class Integral_RevenueAdapter extends BaseAdapter implements Constances{
	
	public Context context;
	public LayoutInflater inflater;
	public ArrayList<UserPointLogInfoItemModel> revenueList;
	
	
	public Integral_RevenueAdapter(Context context,ArrayList<UserPointLogInfoItemModel> userPointList) {
		super();
		this.context = context;
		this.revenueList = userPointList;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return (null != revenueList ? revenueList.size() : 0);
	}
	@Override
	public Object getItem(int position) {
		return (null != revenueList ? revenueList.get(position) : null);
	}
	@Override
	public long getItemId(int position) {
		return ((0 != position) ? position : 0);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Values are read straight from the model's public fields; getView is only reached for
		// positions below getCount, so the list is not null here.
		final UserPointLogInfoItemModel userPointLogInfoItemModel = revenueList.get(position);
		
		view = getGiftListConvertView(view);
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		String detail = userPointLogInfoItemModel.Detail;
		String time = userPointLogInfoItemModel.DateCreated;
		double cash = userPointLogInfoItemModel.CashIncrease;
		int gold = userPointLogInfoItemModel.PointIncrease;
		String state=userPointLogInfoItemModel.returnStatus(context, userPointLogInfoItemModel.Status);
		
		viewHolder.tv1.setText(detail);
		// Concatenation with an empty string turns each value into text; a null time shows as null
		// and a cash value of 3 shows as 3.0.
		viewHolder.tv2.setText(time+"");
		viewHolder.tv3.setText(cash+"");
		viewHolder.tv4.setText(gold+"");
		viewHolder.tv5.setText(state);
		
		// The last row gets list_infor3 and every other row list_infor2; e.g. with 5 entries only
		// position 4 uses list_infor3. Both branches are needed because a recycled row may have
		// been the last one before.
		if(position==getCount()-1){
			viewHolder.revenueBox.setBackgroundResource(R.drawable.list_infor3);
			// Padding is applied after the background because setting a background drawable that
			// carries its own padding replaces the view's padding; both branches use the same
			// value from px2dip(20).
			viewHolder.revenueBox.setPadding(
					UtilsMethods.px2dip(context, 20),
					UtilsMethods.px2dip(context, 20),
					UtilsMethods.px2dip(context, 20),
					UtilsMethods.px2dip(context, 20)
			);
		}else{
			viewHolder.revenueBox.setBackgroundResource(R.drawable.list_infor2);
			viewHolder.revenueBox.setPadding(
					UtilsMethods.px2dip(context, 20),
					UtilsMethods.px2dip(context, 20),
					UtilsMethods.px2dip(context, 20),
					UtilsMethods.px2dip(context, 20)
			);
		}
		
		return view;
	}
	
	/**
	 * Hands back a row with a ViewHolder tag, inflating integral_revenue_item when there is no
	 * view or the reused one has no holder.
	 */
	private View getGiftListConvertView(View view) {
		ViewHolder viewHolder = null;
		if (view == null) {  
			view = inflater.inflate(R.layout.integral_revenue_item, null);  
			viewHolder = new ViewHolder();  
			initHolder(view,viewHolder);
			view.setTag(viewHolder);  
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		// A reused view without a holder is replaced, so the cast in getView never yields null.
		if(viewHolder==null){
			view = inflater.inflate(R.layout.integral_revenue_item, null);
			viewHolder = new ViewHolder();  
			initHolder(view,viewHolder);
			view.setTag(viewHolder);  
		}
		return view;
	}
	
	private void initHolder(View view,ViewHolder viewHolder) {
		// revenueBox is the layout with id surveysCode_from_comm_btn; its background and padding
		// are what change for the last row.
		viewHolder.revenueBox = (LinearLayout) view.findViewById(R.id.surveysCode_from_comm_btn);
		viewHolder.tv1 = (TextView) view.findViewById(R.id.detail_tv);
		viewHolder.tv2 = (TextView) view.findViewById(R.id.time_tv);
		viewHolder.tv3 = (TextView) view.findViewById(R.id.cash_tv);
		viewHolder.tv4 = (TextView) view.findViewById(R.id.gold_tv);
		viewHolder.tv5 = (TextView) view.findViewById(R.id.state_tv);
	}
	
	public class ViewHolder{
		private LinearLayout revenueBox;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;
	}
}
