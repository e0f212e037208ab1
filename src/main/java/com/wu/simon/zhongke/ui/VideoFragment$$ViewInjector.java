/*
 * Binds the views of a VideoFragment. inject looks up five views by id in the given source through
 * the finder and casts each one into the matching field of the target. reset nulls those same five
 * fields. The string passed with each lookup names the field, so the finder's message can say
 * which field was missing.
 */
package com.wu.simon.zhongke.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TabPageIndicator;
import com.wu.simon.zhongke.R;

public class VideoFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids stops injection at that view.
   * Fields assigned before it stay set.
   */
  public static void inject(ButterKnife.Finder finder, final VideoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_scroll_viewpager, "field 'mAutoScrollViewPager'");
    target.mAutoScrollViewPager = (AutoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.video_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabindicator, "field 'mTabPageIndicator'");
    target.mTabPageIndicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.pic_content_tv, "field 'mPicTv'");
    target.mPicTv = (TextView) view;
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fragment no longer
   * holds views from the destroyed layout.
   */
  public static void reset(VideoFragment target) {
    target.mAutoScrollViewPager = null;
    target.mCirclePageIndicator = null;
    target.mViewPager = null;
    target.mTabPageIndicator = null;
    target.mPicTv = null;
  }
}
