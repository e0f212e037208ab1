/*
 * Binds the views of SecurityDetailActivity. inject looks up each required view by id through the
 * finder, casts it into the matching field on the target, and hooks debounced click listeners that
 * forward to back, share and goPlay. reset nulls the same fields again. inject must run before the
 * activity reads any of these fields, since they start out null. The text passed with each lookup
 * names the field or method bound there, for ButterKnife's error message.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class SecurityDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.SecurityDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'share'");
    target.mShareBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'");
    target.mContentTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.solve_tv, "field 'mSolveTv'");
    target.mSolveTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.more_tv, "field 'mMoreTv'");
    target.mMoreTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.solve_more_tv, "field 'mSolveMoreTv'");
    target.mSolveMoreTv = (android.widget.TextView) view;
    // The video view is bound only for its click, with no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.video, "method 'goPlay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goPlay();
        }
      });
  }

  /**
   * Clears only the seven fields that inject assigned; the click listeners stay attached to the
   * views.
   */
  public static void reset(com.wu.simon.zhongke.ui.SecurityDetailActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mShareBtn = null;
    target.mContentTv = null;
    target.mSolveTv = null;
    target.mMoreTv = null;
    target.mSolveMoreTv = null;
  }
}
