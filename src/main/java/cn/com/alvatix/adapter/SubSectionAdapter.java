/*
 * Shows a ready-made list of views as list rows, one stored view for each position. getCount and
 * getItem read the list and treat a null list as empty. getView returns the stored view itself
 * instead of filling a recycled one, so any change to a row must be made on the view in the list.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**==============================
 *  ListView 分组的每一组组装使用 
 *
 */
public class SubSectionAdapter extends BaseAdapter {
	
	public Context context;
    public LayoutInflater inflater ;
    /**
     * Each element is itself the row view returned for its position.
     */
    private ArrayList<View> level1ViewList;
	
	public SubSectionAdapter(Context context,ArrayList<View> level1ViewList){
    	this.context = context;
    	this.level1ViewList = level1ViewList;
    	inflater = LayoutInflater.from(context);
    }
	
	
	@Override
	public int getCount() {
		return level1ViewList != null ? level1ViewList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return level1ViewList != null ? level1ViewList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return position != 0 ? position : 0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed back only when the list is null or empty, which getCount already
		// reports as zero rows.
		return level1ViewList != null && level1ViewList.size() > 0 ? level1ViewList.get(position) : convertView ;
	}

}
