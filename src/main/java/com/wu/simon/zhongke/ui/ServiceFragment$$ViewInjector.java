/*
 * Looks up eight views by id in a source through the finder and assigns them to the matching
 * package-visible fields of a ServiceFragment, then wires the back and share buttons to the
 * fragment's onBack and onShare. reset nulls the same eight fields, so inject must run before any
 * of them is used, and after a reset they stay null until the next inject.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.R;

public class ServiceFragment$$ViewInjector {
  /**
   * findRequiredView throws when the id is absent from source and puts the quoted description in
   * its message, so each cast below receives a non-null view.
   */
  public static void inject(ButterKnife.Finder finder, final ServiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_scroll_viewpager, "field 'mAutoScrollViewPager'");
    target.mAutoScrollViewPager = (AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBack'");
    target.mBackBtn = (Button) view;
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap calls onBack only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShare'");
    target.mShareBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onShare();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_tv, "field 'mMoreTv'");
    target.mMoreTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'mPicLayout'");
    target.mPicLayout = (LinearLayout) view;
  }

  public static void reset(ServiceFragment target) {
    target.mAutoScrollViewPager = null;
    target.mCirclePageIndicator = null;
    target.mBackBtn = null;
    target.mShareBtn = null;
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mMoreTv = null;
    target.mPicLayout = null;
  }
}
