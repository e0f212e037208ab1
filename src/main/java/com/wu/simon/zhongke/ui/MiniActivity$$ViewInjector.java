/*
 * Binds MiniActivity's seven view fields by resource id and attaches click handlers for its back,
 * pre-order and share buttons. inject is run from ButterKnife.inject(this), after setContentView,
 * and reset clears the fields again. Each lookup goes through findRequiredView, so a missing id
 * fails at injection time with the quoted field and method description in the error.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class MiniActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MiniActivity target, Object source) {
    View view;
    // The back button is both stored and wired, so it needs a field and a handler.
    // DebouncingOnClickListener drops further clicks that arrive before the current one has
    // finished.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    // Views bound only as fields get no listener.
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.expand_listview, "field 'mListView'");
    target.mListView = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.preorder_iv, "field 'mOrderIv'");
    target.mOrderIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.success_tv, "field 'mSuccessTv'");
    target.mSuccessTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.preorder_btn, "field 'mOrderBtn' and method 'order'");
    target.mOrderBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.order();
        }
      });
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShare'");
    target.mShareBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShare();
        }
      });
  }

  /**
   * Nulls every field set in inject, so views are no longer held through the activity's fields.
   */
  public static void reset(MiniActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mListView = null;
    target.mOrderIv = null;
    target.mSuccessTv = null;
    target.mOrderBtn = null;
    target.mShareBtn = null;
  }
}
