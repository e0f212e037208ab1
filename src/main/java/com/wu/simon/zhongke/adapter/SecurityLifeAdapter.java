/*
 * An expandable list adapter that reports zero groups and zero children, so a list using it shows
 * no rows. Its view methods inflate the same group and child layouts that SpecialLifeAdapter fills
 * with data, but set every text to an empty string. getGroup and getChild return null, and the ids
 * are 0.
 */
package com.wu.simon.zhongke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wu.simon.zhongke.R;

public class SecurityLifeAdapter extends BaseExpandableListAdapter {

	Context context;

	public SecurityLifeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		// With a group count of zero, the list has no positions to ask about, so the null and zero
		// returns below are not reached through it.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates a new view on every call without using convertView and leaves the title empty.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_security_life_list_group, parent, false);
		((TextView) convertView.findViewById(R.id.group_name_tv)).setText("");

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_security_life_list_child, parent, false);
		((TextView) convertView.findViewById(R.id.child_name_tv)).setText("");
		((TextView) convertView.findViewById(R.id.child_detail_tv)).setText("");

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
