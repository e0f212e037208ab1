/*
 * Binds the activity's views: inject looks up each view by id in source through finder, casts it
 * and stores it in the matching target field. The order, back and share buttons also get click
 * listeners that call target.order(), target.back() and target.share(). reset later clears the
 * same eight fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class OrderProductDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing, and the quoted text names the field or method
   * for that failure. target is final so the anonymous listeners below can call it.
   */
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.OrderProductDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_scroll_viewpager, "field 'mAutoScrollViewPager'");
    target.mAutoScrollViewPager = (com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.order_btn, "field 'mOrderBtn' and method 'order'");
    target.mOrderBtn = (android.widget.Button) view;
    // DebouncingOnClickListener routes clicks to doClick and drops extra clicks that arrive in
    // quick succession, so a double tap does not start two orders.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.order();
        }
      });
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ssn_iv, "field 'mSSNIv'");
    target.mSSNIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.function_tv, "field 'mFunctionTv'");
    target.mFunctionTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'share'");
    target.mShareBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }

  /**
   * Sets all eight fields injected above to null. The click listeners stay attached to the views,
   * so if inject ran again they would be replaced.
   */
  public static void reset(com.wu.simon.zhongke.ui.OrderProductDetailActivity target) {
    target.mAutoScrollViewPager = null;
    target.mCirclePageIndicator = null;
    target.mOrderBtn = null;
    target.mBackBtn = null;
    target.mTitle = null;
    target.mSSNIv = null;
    target.mFunctionTv = null;
    target.mShareBtn = null;
  }
}
