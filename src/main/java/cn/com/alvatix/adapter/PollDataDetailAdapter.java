/*
 * Shows the entries of a poll as list rows, each with a user's image, user name, creation date and
 * the option title that entry chose. getView inflates polldatadetail_item with a ViewHolder on
 * first use and reuses the holder afterwards. It then writes each text field, using an empty
 * string for a missing value. The image is loaded through NetImageView with the activity id given
 * at construction, or replaced by a default background when the entry has no URL.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.PollDataDetail;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import java.util.List;

public class PollDataDetailAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Passed to every NetImageView.loadImage call together with the image URL.
	 */
	private long activityId;

	public List<PollDataDetail> pollDataDetails;//polldatadetail实体类的list
	
	public PollDataDetailAdapter(Context context,long activityId,List<PollDataDetail> pollDataDetails){
		this.context=context;
		this.pollDataDetails=pollDataDetails; 
		inflater=LayoutInflater.from(context);
		this.activityId = activityId;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView never reads a missing list.
		return pollDataDetails!=null ? pollDataDetails.size():0;
	}

	@Override
	public Object getItem(int position) {

		return pollDataDetails!=null ? pollDataDetails.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches give the position itself as the id.
		return position != 0 ? position : 0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row gets a ViewHolder; a recycled row brings its holder back
		// through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.polldatadetail_item, null);
			holder.pollDataDetailImag = (NetImageView) convertView
					.findViewById(R.id.iv_polldatadetailmag_polldatadetailactivity);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_polldatadetailusername_polldatadetailactivity);
			holder.createdDate = (TextView) convertView
					.findViewById(R.id.tv_createddate_polldatadetailactivity);
			holder.optionTitle = (TextView) convertView
					.findViewById(R.id.tv_chooseoption_polldatadetailactivity);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		
		// Taken after the holder is ready so new and recycled rows are filled the same way.
		PollDataDetail pollDataDetail=pollDataDetails.get(position);
		
		String pollDataDetailImag=pollDataDetail.getImageSrc();
		String userName=pollDataDetail.getUserName();
		String createdDate=pollDataDetail.getDateCreated();
		String optionTitle=pollDataDetail.getTitle();

		// A recycled row shows no text of the entry it held before.
		if (userName != null) {
			holder.userName.setText(userName);
		} else {
			holder.userName.setText("");
		}

		if (optionTitle != null) {
			holder.optionTitle.setText(optionTitle);
		} else {
			holder.optionTitle.setText("");
		}

		if (createdDate != null) {
			holder.createdDate.setText(createdDate);
		} else {
			holder.createdDate.setText("");
		}
		// One size derived from 180 through px2dip is used as both width and height for the loaded
		// image.
		int dip150 = UtilsMethods.px2dip(context, 180);
		// A missing image URL clears the shown image and shows the default drawable as background
		// instead of loading from the network.
		if (pollDataDetailImag == null) {
			holder.pollDataDetailImag.setImageDrawable(null);
			holder.pollDataDetailImag.setBackgroundResource(R.drawable.imag_default02_android);// 设置图片....
		} else {
			// Loads the image for this URL at the square size computed above, tagged with the
			// activity id.
			holder.pollDataDetailImag.loadImage(pollDataDetailImag,
					activityId, dip150, dip150);
		}
		return convertView;
	}
	

	public class ViewHolder {
		public NetImageView pollDataDetailImag;
		public TextView userName;
		public TextView createdDate;
		public TextView optionTitle;

	}
}
