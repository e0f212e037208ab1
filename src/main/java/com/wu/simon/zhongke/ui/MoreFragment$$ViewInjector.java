/*
 * Binds the seven views of MoreFragment by resource id and routes each one's clicks to a method on
 * the fragment. inject looks up each view in source, casts it into the matching field and attaches
 * a click listener. reset nulls those same seven fields, so it should run once the fragment's view
 * is gone and inject must run again before the fields are used.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class MoreFragment$$ViewInjector {
  /**
   * Each lookup passes a description naming the field and method, which the finder reports in its
   * error if the id is missing from source. Lookup stops at the first missing view, so the later
   * fields stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.MoreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_tv, "field 'mNoticeTv' and method 'notice'");
    // The cast fails with ClassCastException if the layout puts a view of another type under this
    // id.
    target.mNoticeTv = (TextView) view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled, so a quick double tap does not run the fragment method twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.notice();
        }
      });
    view = finder.findRequiredView(source, R.id.recommand_tv, "field 'mRecommandTv' and method 'recommand'");
    target.mRecommandTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.recommand();
        }
      });
    view = finder.findRequiredView(source, R.id.feedback_tv, "field 'mFeedbackTv' and method 'showOrHideFeedbackPopup'");
    target.mFeedbackTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showOrHideFeedbackPopup();
        }
      });
    view = finder.findRequiredView(source, R.id.update_tv, "field 'mUpdateTv' and method 'update'");
    target.mUpdateTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.update();
        }
      });
    view = finder.findRequiredView(source, R.id.clear_tv, "field 'mClearTv' and method 'clear'");
    target.mClearTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.about_tv, "field 'mAboutTv' and method 'about'");
    target.mAboutTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.about();
        }
      });
    view = finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'logout'");
    // The only field cast to Button; the other six are TextViews.
    target.mLogoutBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(com.wu.simon.zhongke.ui.MoreFragment target) {
    target.mNoticeTv = null;
    target.mRecommandTv = null;
    target.mFeedbackTv = null;
    target.mUpdateTv = null;
    target.mClearTv = null;
    target.mAboutTv = null;
    target.mLogoutBtn = null;
  }
}
