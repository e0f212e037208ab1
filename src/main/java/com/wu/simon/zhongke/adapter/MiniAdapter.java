/*
 * Drives an expandable list in which each warehouse from the bean is a group with a single child.
 * That child is a panel showing the warehouse's area values and service types as grids of
 * CheckedTextViews, four to a row. Clicking a cell unchecks the previously checked cell of the
 * same kind and records the new one in areaSparse or typeSparse. It also stores the cell's value
 * in the public area or serviceClass field, which the shown code never resets. Group and child
 * views are inflated again on every call and ignore convertView.
 */
package com.wu.simon.zhongke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.network.wu.simon.simonsframework.utils.Utils;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.MiniResponseBean;

import java.util.HashMap;
import java.util.Map;

public class MiniAdapter extends BaseExpandableListAdapter {

	MiniResponseBean bean;
	Context context;
	/**
	 * The key is the group position, but only the single stored value is ever read back.
	 */
	private Map<Integer, CheckedTextView> areaSparse = new HashMap<Integer, CheckedTextView>(); //只允许其中一个CheckedTextView被选中
	private Map<Integer, CheckedTextView> typeSparse = new HashMap<Integer, CheckedTextView>();
	/**
	 * Hold the raw values of the last clicked area and type; they stay null until the first click
	 * on a cell of that kind.
	 */
	public String area , serviceClass;

	public MiniAdapter(Context context, MiniResponseBean bean) {
		this.context = context;
		this.bean = bean;
	}

	@Override
	public int getGroupCount() {
		return bean.getData().getWarehouse().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's only child is the panel holding both grids, so getChild ignores
		// childPosition and returns the group's item.
		return 1;
	}

	@Override
	public MiniResponseBean.Mini getGroup(int groupPosition) {
		return bean.getData().getWarehouse().get(groupPosition);
	}

	@Override
	public MiniResponseBean.Mini getChild(int groupPosition, int childPosition) {
		return bean.getData().getWarehouse().get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the item's hashCode, so equal items share an id; hasStableIds reports false
		// below.
		return bean.getData().getWarehouse().get(groupPosition).hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return bean.getData().getWarehouse().get(groupPosition).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_mini_group, parent, false);
		((TextView) convertView.findViewById(R.id.group_name_tv))
				.setText(getGroup(groupPosition).getName());

		// The group title is a CheckedTextView whose checked state follows isExpanded.
		if (isExpanded)
			((CheckedTextView) convertView.findViewById(R.id.group_name_tv))
					.setChecked(true);
		else
			((CheckedTextView) convertView.findViewById(R.id.group_name_tv))
					.setChecked(false);

		return convertView;
	}

	/**
	 * 此为显示面积和服务种类的AdapterView
	 * 当点击AdapterView的中的CheckedTextView时,只允许一个被选中
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_mini_child, parent, false);

		LinearLayout linearLayout = null;
		//设置Area
		for (int i = 0; i < getGroup(groupPosition).getArea().size(); i++) {
			// Starts a new row with weight sum 4 when none exists or the current row is full.
			// Every cell has width 0 and weight 1, so 6 areas give a row of 4 cells and a row of
			// 2, each a quarter wide.
			if (linearLayout == null
					|| linearLayout.getChildCount() == 4) {
				// 首先判断linearLayout是否null; 若不为空,则是否子组件数量为4
				// 按上面条件生成一个linearLayout
				linearLayout = new LinearLayout(context);
				linearLayout.setWeightSum(4);
				((LinearLayout) convertView.findViewById(R.id.area_layout))
						.addView(linearLayout);
			}
			final CheckedTextView checkedTextView = new CheckedTextView(context);
			// The label shows the area with "m³" appended, while the area field later receives the
			// raw list value.
			checkedTextView.setText(getGroup(groupPosition).getArea().get(i)
					+ "m³");
			checkedTextView.setBackgroundResource(R.drawable.mini_radiobutton_selector);
			checkedTextView.setTextColor(Color.WHITE);
			checkedTextView.setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			params.bottomMargin = Utils.dipToPxInt(context, 20f);
			params.rightMargin = Utils.dipToPxInt(context, 5f);
			final int finalI = i;
			checkedTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(areaSparse.values().size() != 0){
						/* 如果areaSparse不为空,则查找其中的view，  并设置它的勾选为false
						 *  再把当前的view放入areaSparse和设置它的勾选为true         */
						CheckedTextView prevCheckedTextView = areaSparse.values().iterator().next();
						if (prevCheckedTextView != null)
							prevCheckedTextView.setChecked(false);
					}
					// Clearing before the put keeps at most one entry, so the next click finds
					// exactly this view to uncheck, even in another group.
					areaSparse.clear();
					areaSparse.put(groupPosition, (CheckedTextView) v);
					((CheckedTextView)v).setChecked(true);
					area = getGroup(groupPosition).getArea().get(finalI);
				}
			});
			linearLayout.addView(checkedTextView, params);
		}

		// Reset so the type grid starts its own rows in type_layout instead of filling the last
		// area row.
		linearLayout = null;
		//设置Type
		for (int i = 0; i < getGroup(groupPosition).getType().size(); i++) {
			if (linearLayout == null
					|| linearLayout.getChildCount() == 4) {
				linearLayout = new LinearLayout(context);
				linearLayout.setWeightSum(4);
				((LinearLayout) convertView.findViewById(R.id.type_layout))
						.addView(linearLayout);
			}
			final CheckedTextView checkedTextView = new CheckedTextView(context);
			checkedTextView.setText(getGroup(groupPosition).getType().get(i));
			checkedTextView.setBackgroundResource(R.drawable.mini_radiobutton_selector);
			checkedTextView.setTextColor(Color.WHITE);
			checkedTextView.setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 1;
			params.bottomMargin = Utils.dipToPxInt(context, 20f);
			params.rightMargin = Utils.dipToPxInt(context, 5f);
			final int finalI = i;
			checkedTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same single-choice steps as for areas, kept in a separate map so that one
					// area and one type can be checked at the same time.
					if(typeSparse.values().size() != 0){
						CheckedTextView prevCheckedTextView = typeSparse.values().iterator().next();
						if (prevCheckedTextView != null)
							prevCheckedTextView.setChecked(false);
					}
					
					((CheckedTextView)v).setChecked(true);
					typeSparse.clear();
					typeSparse.put(groupPosition, (CheckedTextView) v);
					serviceClass = getGroup(groupPosition).getType().get(finalI);
				}
			});
			linearLayout.addView(checkedTextView, params);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable as list items; choices come only from clicks on the
		// individual cells.
		return false;
	}

}
