/*
 * Binds the four views of OrderListActivity to its fields and wires its click handlers. inject
 * looks up each view by id in source, casts it to the field's type and assigns it, and hooks the
 * back button and title text to the activity's back() and test() methods. reset clears the same
 * four fields again.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class OrderListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.OrderListActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (android.widget.Button) view;
    // The debouncing listener ignores a click that follows too closely after another, so a quick
    // double tap calls back() only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv' and method 'test'");
    target.mTitleTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.test();
        }
      });
    view = finder.findRequiredView(source, R.id.order_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = (com.viewpagerindicator.TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
  }

  /**
   * reset only nulls the fields; the click listeners set by inject remain on the views.
   */
  public static void reset(com.wu.simon.zhongke.ui.OrderListActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mPageIndicator = null;
    target.mViewPager = null;
  }
}
