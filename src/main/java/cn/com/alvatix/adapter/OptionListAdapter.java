/*
 * Shows the options of a poll as rows: each row has the option's title, its vote count as text and
 * a progress bar. The bar's maximum is the sum of all options' votes and its progress is this
 * option's votes. Rows are reused through a ViewHolder kept in the view's tag.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.Option;

import java.util.List;

/**
 * 投票结果列表: one row per poll option, with its title, its vote count and a bar of its share of
 * all votes.
 */
public class OptionListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<Option> options;

	public OptionListAdapter(Context context, List<Option> options) {
		this.context = context;
		this.options = options;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null option list gives zero rows.
		return options != null ? options.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return options != null ? options.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.polldatas_item, null);
			holder.optionTitle = (TextView) convertView.findViewById(R.id.tv_optiontitle_polldatasactivity);
			holder.optionNum = (TextView) convertView.findViewById(R.id.tv_optionnum_polldatasactivity);
			holder.percentBar = (ProgressBar) convertView.findViewById(R.id.pb_pollpercent_polldatasactivity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Option option = options.get(position);
		holder.optionTitle.setText(option.getTitle());
		// TotalVotes is held as text, so it is shown as is and parsed to a number only for the
		// bar.
		holder.optionNum.setText(option.getTotalVotes());
		// 所有选项的票数之和是进度条的最大值
		int total = 0;
		for (Option o : options) {
			// The total is computed again on every bind over the whole list, and any null or
			// non-integer vote text makes parseInt throw NumberFormatException.
			total += Integer.parseInt(o.getTotalVotes());
		}
		holder.percentBar.setMax(total);
		// Example: votes of 3, 5 and 2 give a maximum of 10, so the option with 5 fills half its
		// bar.
		holder.percentBar.setProgress(Integer.parseInt(option.getTotalVotes()));
		return convertView;
	}

	public class ViewHolder {
		public TextView optionTitle;
		public TextView optionNum;
		public ProgressBar percentBar;
	}
}
