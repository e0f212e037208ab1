/*
 * Binds MainActivity's tab host and share button from the given source and makes a click on the
 * share button call onShare; reset later clears both fields. inject must run after the layout is
 * set, because each lookup is required.
 */
package com.wu.simon.zhongke.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is absent, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (FragmentTabHost) view;
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShare'");
    target.mShareBtn = (Button) view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // runs onShare once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.onShare();
        }
      });
  }

  /**
   * Nulls the injected view fields so the activity drops its view references; the click listener
   * on the button stays attached.
   */
  public static void reset(MainActivity target) {
    target.mTabHost = null;
    target.mShareBtn = null;
  }
}
