/*
 * Binds the views of a MainFragment layout to the fragment's fields and wires their clicks to its
 * methods. inject looks up each id under source through the finder, casts the view to the field's
 * type and stores it. For ids that carry a handler, it also sets a click listener that calls back
 * into the same target. reset only nulls the seven view fields, and the fragment runs inject again
 * each time it hands out its root view.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class MainFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so an id missing from source stops the injection. The
   * quoted text names the field or method for that failure message, and fields assigned before the
   * failure keep their values.
   */
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.MainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_scroll_viewpager, "field 'mAutoScrollViewPager'");
    target.mAutoScrollViewPager = (com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.wear, "field 'mWearBtn' and method 'jumpToOrder'");
    target.mWearBtn = (android.widget.Button) view;
    // The DebouncingOnClickListener passes the clicked view to doClick, and jumpToOrder reads that
    // view's id to tell this button apart from ssn.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToOrder(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.about, "field 'mAboutBtn' and method 'jumpToAbout'");
    target.mAboutBtn = (android.widget.Button) view;
    // jumpToAbout takes no argument, so the view given to doClick is dropped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToAbout();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mLayout'");
    target.mLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cellphone_btn, "field 'mCellphoneBtn' and method 'dial'");
    target.mCellphoneBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dial();
        }
      });
    // The five ids from here to mini each get their own listener instance, but all forward to
    // jumpToService, which switches on the view's id.
    view = finder.findRequiredView(source, R.id.security, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.city, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.life, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.special, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mini, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    // ssn shares jumpToOrder with wear; the handler sends type 0 for ssn and 1 for wear.
    view = finder.findRequiredView(source, R.id.ssn, "method 'jumpToOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToOrder(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bao, "method 'jumpToBao'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToBao();
        }
      });
    // These seven ids are looked up a second time, so each button is both a click source and an
    // element of mButtons. The list order (security, city, life, bao, ssn, special, mini) differs
    // from the listener order above.
    target.mButtons = ButterKnife.Finder.listOf(
        (android.widget.Button) finder.findRequiredView(source, R.id.security, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, R.id.city, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, R.id.life, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, R.id.bao, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, R.id.ssn, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, R.id.special, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, R.id.mini, "mButtons"));
  }

  /**
   * Only field references are cleared and the click listeners stay on the views. The next inject
   * replaces them, because a view keeps a single click listener.
   */
  public static void reset(com.wu.simon.zhongke.ui.MainFragment target) {
    target.mAutoScrollViewPager = null;
    target.mCirclePageIndicator = null;
    target.mWearBtn = null;
    target.mAboutBtn = null;
    target.mLayout = null;
    target.mCellphoneBtn = null;
    target.mButtons = null;
  }
}
