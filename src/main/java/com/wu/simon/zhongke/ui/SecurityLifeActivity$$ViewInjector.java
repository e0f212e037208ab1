/*
 * Binds the single expandable list of SecurityLifeActivity. inject finds the required view by id
 * and stores it in mListView, and reset sets that field back to null.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class SecurityLifeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.SecurityLifeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expand_listview, "field 'mListView'");
    target.mListView = (android.widget.ExpandableListView) view;
  }

  public static void reset(com.wu.simon.zhongke.ui.SecurityLifeActivity target) {
    target.mListView = null;
  }
}
