/*
 * Shows each Community as an allcommunityinfos_list_item row with its name and unique word,
 * reusing rows through a ViewHolder kept in the view tag.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.Community;

import java.util.List;

public class ChooseAllCommunityInfoAdapter extends BaseAdapter {
	public Context context;
	public List<Community> allcommunityinfos;
	public LayoutInflater inflater;

	public ChooseAllCommunityInfoAdapter(Context context,
			List<Community> cinfos) {
		this.context = context;
		allcommunityinfos = cinfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, which keeps getView, whose get call has no null check,
		// from being reached.
		return allcommunityinfos != null ? allcommunityinfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return allcommunityinfos != null ? allcommunityinfos.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches return the position itself.
		return position != 0 ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.allcommunityinfos_list_item,
					null);
			viewHolder.communityName = (TextView) convertView
					.findViewById(R.id.tv_allcommunityinfos_list_item_communityname);
			viewHolder.uniqueWord = (TextView) convertView
					.findViewById(R.id.tv_allcommunityinfos_list_item_communityuniqueword);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both text views are written on every bind, so a recycled row needs no clearing; a null
		// name or word just shows empty text.
		Community community = allcommunityinfos.get(position);
		String communityName = community.getCommunityName();
		String uniqueWord = community.getUniqueWord();

		viewHolder.communityName.setText(communityName);
		viewHolder.uniqueWord.setText(uniqueWord);
		return convertView;
	}

	public class ViewHolder {
		public TextView communityName;
		public TextView uniqueWord;

	}
}
