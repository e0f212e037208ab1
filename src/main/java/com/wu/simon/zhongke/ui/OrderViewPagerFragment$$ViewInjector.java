/*
 * Binds the fragment's order list view after inflation and clears it on teardown: inject looks up
 * the required view by id and casts it into the field, and reset nulls the field.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

// Generated code from Butter Knife. Do not modify!
public class OrderViewPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.OrderViewPagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_listview, "field 'mOrderListView'");
    target.mOrderListView = (ListView) view;
  }

  public static void reset(com.wu.simon.zhongke.ui.OrderViewPagerFragment target) {
    target.mOrderListView = null;
  }
}
