/*
 * Binds the activity's back button, title text view and list view from a view source into its
 * fields, and clears them again. inject looks up each id, casts it to the field's type and wires
 * back() to the back button; reset nulls all three fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class BaoListviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaoListviewActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing. The debouncing
    // listener below keeps rapid repeated taps from calling back() more than once.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(BaoListviewActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mListView = null;
  }
}
