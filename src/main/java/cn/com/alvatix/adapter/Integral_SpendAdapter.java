/*
 * Shows a user's point-log entries as list rows, with a detail text, creation time, cash decrease,
 * point decrease and a status text for each. getView gets a row from getGiftListConvertView, which
 * either inflates integral_spend_item and attaches a ViewHolder from initHolder or reuses a
 * recycled row's holder. It then fills the holder's text views from the entry. The last row gets a
 * different background from the rows above it.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**=====================================
 * 消费明细（消费奖品、提现）Adapter 
 */

public class Integral_SpendAdapter extends BaseAdapter implements Constances {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * May be null, in which case the adapter reports zero rows; after setSpendList the list view
	 * only redraws once notifyDataSetChanged is called.
	 */
	public ArrayList<UserPointLogInfoItemModel> spendList;
	public RequestParams params;
	public AsyncHttpClient client;
	public String domainUrl,eu,u;

	public Integral_SpendAdapter(Context context,ArrayList<UserPointLogInfoItemModel> spendList){
		this.context = context;
		this.spendList = spendList;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<UserPointLogInfoItemModel> getSpendList() {
		return spendList;
	}
	public void setSpendList(ArrayList<UserPointLogInfoItemModel> spendList) {
		this.spendList = spendList;
	}

	@Override
	public int getCount() {
		// A null list gives 0, so getView is never asked for a row of a missing list.
		return spendList != null ? getSpendList().size() : 0;
	}
	@Override
	public Object getItem(int position) {
		// Returns null only for a missing list; an out-of-range position still throws from
		// ArrayList.get.
		return spendList != null ? getSpendList().get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Both branches give the position itself, so row 0 has id 0 and row 3 has id 3.
		return position != 0 ? position : 0 ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads spendList directly; this relies on getCount having returned more than zero, which
		// needs a non-null list.
		UserPointLogInfoItemModel userPointLogInfoItemModel = spendList.get(position);
		// The returned row always carries a ViewHolder tag, so the cast below cannot meet a
		// missing holder.
		convertView = getGiftListConvertView(convertView);
		ViewHolder holder = (ViewHolder) convertView.getTag();

		String detail = userPointLogInfoItemModel.Detail;
		String time = userPointLogInfoItemModel.DateCreated;
		double cash = userPointLogInfoItemModel.CashDecrease;
		int gold = userPointLogInfoItemModel.PointDecrease;
		// The raw Status value is turned into display text by the model with the help of the
		// context.
		String state = userPointLogInfoItemModel.returnStatus(context, userPointLogInfoItemModel.Status);

		holder.tv1.setText(detail);
		holder.tv2.setText(time+"");
		// Numbers go through Java's default string conversion, so a cash decrease of 5 shows as
		// "5.0" and 20 points show as "20".
		holder.tv3.setText(cash+"");
		holder.tv4.setText(gold+"");
		holder.tv5.setText(state);
		
		
		// With 4 entries only position 3 takes the list_infor3 background; every other row takes
		// list_infor2.
		if(position == getCount()-1){//最后一项
			holder.revenueBox.setBackgroundResource(R.drawable.list_infor3); 
			// Padding is set again after each background change because a background drawable with
			// its own padding can replace the view's padding; 20 goes through px2dip for all four
			// sides.
			holder.revenueBox.setPadding(UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20)) ;
		}else{
			holder.revenueBox.setBackgroundResource(R.drawable.list_infor2); 
			holder.revenueBox.setPadding(UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20), UtilsMethods.px2dip(context, 20)) ;
		}
		return convertView ;
	}
	
	/**
	 * Returns a row whose tag is a ViewHolder, inflating a new one when none is passed or when the
	 * recycled view carries no holder.
	 */
	private View getGiftListConvertView( View convertView){
    	ViewHolder holder = null; 
    	
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.integral_spend_item, null) ;
    		holder = new ViewHolder() ;
    	
    		initHolder(convertView, holder);
    		convertView.setTag(holder);
    	}else{
    		holder = (ViewHolder) convertView.getTag() ;
    	}
    	// Covers a recycled view with no tag, which would otherwise make the cast in getView yield
    	// null and fail on the first setText.
    	if(holder == null){
    		convertView = inflater.inflate(R.layout.integral_spend_item, null) ;
    		holder = new ViewHolder() ;
    		
    		initHolder(convertView, holder);
    		convertView.setTag(holder);
    	}
    	return convertView;
    }
	/**
	 * Looks up the row's container and five text views by id and stores them so later binds skip
	 * findViewById.
	 */
	private void initHolder(View convertView,ViewHolder holder){
		holder.revenueBox = (LinearLayout) convertView.findViewById(R.id.surveysCode_from_comm_btn) ;
		holder.tv1 = (TextView) convertView.findViewById(R.id.detail_tv);
		holder.tv2 = (TextView) convertView.findViewById(R.id.time_tv);
		holder.tv3 = (TextView) convertView.findViewById(R.id.cash_tv);
		holder.tv4 = (TextView) convertView.findViewById(R.id.gold_tv);
		holder.tv5 = (TextView) convertView.findViewById(R.id.state_tv);
	}
	/**=======================================================
	 * 	类名：ViewHolder类
	 *	功能：缓存对象(ListView 优化)
	 */
	public class ViewHolder{
		/**
		 * Container whose background and padding getView switches between last and other rows.
		 */
		private LinearLayout revenueBox;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;
	}
}
