/*
 * Binds the mall screen's back button, title text and grid view by looking each id up in the
 * source and casting it into its field. The back button is wired to back() through a debouncing
 * click listener. reset sets all three fields back to null, and any missing id makes inject throw.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class BaoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGradView'");
    target.mGradView = (GridView) view;
  }

  public static void reset(BaoActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mGradView = null;
  }
}
