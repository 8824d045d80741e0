/*
 * Shows each Project as a project_list_item row, binding only the project name and reusing rows
 * through a ViewHolder kept in the view tag.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.alvatix.dscj.R;
import cn.com.alvatix.model.Project;

import java.util.List;

public class ChooseListProjectAdapter extends BaseAdapter {
	public Context context;
	public List<Project> listProject;
	public LayoutInflater inflater;

	public ChooseListProjectAdapter(Context context, List<Project> listProject) {
		this.context = context;
		this.listProject = listProject;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView's unguarded get runs only when the list
		// exists.
		return listProject != null ? listProject.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listProject != null ? listProject.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Both branches return the position itself.
		return position != 0 ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the two findViewById lookups happen only for a new row; recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.project_list_item, null);
			viewHolder.projectName = (TextView) convertView
					.findViewById(R.id.tv_projects_list_item_projectname);
			viewHolder.projectDescription = (TextView) convertView
					.findViewById(R.id.tv_projects_list_item_projectdescription);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The name is written on every bind, so a recycled row never keeps the previous project's
		// name.
		Project project = listProject.get(position);
		project.getPjId();
		String projectName = project.getProjectName();

		// 加载相应的数据
		viewHolder.projectName.setText(projectName);

		return convertView;
	}

	public class ViewHolder {
		public TextView projectName;
		public TextView projectDescription;
	}
}
