package com.wu.simon.zhongke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife finds this class by name for MainFragment. It writes the annotated fields directly,
 * so those fields must not be private.
 */
public class MainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.MainFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and uses the description
    // string in its message.
    view = finder.findRequiredView(source, 2131427545, "field 'mAutoScrollViewPager'");
    target.mAutoScrollViewPager = (com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager) view;
    view = finder.findRequiredView(source, 2131427546, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, 2131427553, "field 'mWearBtn' and method 'jumpToOrder'");
    target.mWearBtn = (android.widget.Button) view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one tap cannot start two activities.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToOrder(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427556, "field 'mAboutBtn' and method 'jumpToAbout'");
    target.mAboutBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToAbout();
        }
      });
    view = finder.findRequiredView(source, 2131427557, "field 'mLayout'");
    target.mLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, 2131427558, "field 'mCellphoneBtn' and method 'dial'");
    target.mCellphoneBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dial();
        }
      });
    // These views are bound only for their click method and get no field.
    view = finder.findRequiredView(source, 2131427548, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427549, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427550, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427554, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427555, "method 'jumpToService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToService(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427552, "method 'jumpToOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToOrder(p0);
        }
      });
    view = finder.findRequiredView(source, 2131427551, "method 'jumpToBao'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jumpToBao();
        }
      });
    // The list is looked up again by id, in the same order as the @InjectViews annotation.
    target.mButtons = ButterKnife.Finder.listOf(
        (android.widget.Button) finder.findRequiredView(source, 2131427548, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, 2131427549, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, 2131427550, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, 2131427551, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, 2131427552, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, 2131427554, "mButtons"), 
        (android.widget.Button) finder.findRequiredView(source, 2131427555, "mButtons"));
  }

  /**
   * Only fields are cleared. The click listeners set in inject stay on the views.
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
