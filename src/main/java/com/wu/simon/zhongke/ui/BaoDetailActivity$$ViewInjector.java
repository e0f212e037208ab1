/*
 * Binds the four annotated view fields of the product detail activity to views found through a
 * ButterKnife finder, and wires the back and order buttons to the activity's back() and order()
 * methods. Each lookup is required, so inject must run after the layout exists; reset clears the
 * same four fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class BaoDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.BaoDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the back button
    // calls back() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.order_btn, "field 'mOrderBtn' and method 'order'");
    target.mOrderBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.order();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay attached to the views.
   */
  public static void reset(com.wu.simon.zhongke.ui.BaoDetailActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mListView = null;
    target.mOrderBtn = null;
  }
}
