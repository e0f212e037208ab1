/*
 * Shows the safeguard entries of a SpecialResponseBean as an expandable list. Each Special is a
 * group titled by its name, and each item in that group's data list is a child row. The row shows
 * the project prefixed with "-" and the charge in the detail view. Counts, items and ids are read
 * from bean.getData().getSafeguard() on each call, so the bean and that list must stay non-null
 * while the adapter is in use. Views are inflated fresh each time.
 */
package com.wu.simon.zhongke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.SpecialResponseBean;

public class SpecialLifeAdapter extends BaseExpandableListAdapter {

	Context context;
	SpecialResponseBean bean;

	public SpecialLifeAdapter(Context context, SpecialResponseBean bean) {
		this.context = context;
		this.bean = bean;
	}

	@Override
	public int getGroupCount() {
		return bean.getData().getSafeguard().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of this group's own data list; an empty list gives a group
		// that expands to no rows.
		return bean.getData().getSafeguard().get(groupPosition).getData()
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bean.getData().getSafeguard().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return bean.getData().getSafeguard().get(groupPosition).getData()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are hashCodes, so equal entries share an id; hasStableIds reports false.
		return bean.getData().getSafeguard().get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return bean.getData().getSafeguard().get(groupPosition).getData()
				.get(childPosition).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_security_life_list_group, parent, false);
		((TextView) convertView.findViewById(R.id.group_name_tv))
				.setText(((SpecialResponseBean.Special) getGroup(groupPosition)).getName());

		// The title view is a CheckedTextView whose checked state follows isExpanded.
		if (isExpanded)
			((CheckedTextView) convertView.findViewById(R.id.group_name_tv))
					.setChecked(true);
		else
			((CheckedTextView) convertView.findViewById(R.id.group_name_tv))
					.setChecked(false);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// getChild is looked up once for each text, and both lookups resolve to the same item in
		// the group's data list.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_security_life_list_child, parent, false);
		((TextView) convertView.findViewById(R.id.child_name_tv))
				.setText("-"
						+ ((SpecialResponseBean.Data) getChild(groupPosition, childPosition))
								.getProject());
		((TextView) convertView.findViewById(R.id.child_detail_tv))
				.setText(((SpecialResponseBean.Data) getChild(groupPosition, childPosition))
						.getCharge());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
