/*
 * Binds AboutActivity's views: inject looks up each required view by id in source, casts it into
 * the matching target field, and hooks the back button to target.back() through a debouncing
 * listener; reset nulls those same four fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is not in the layout, so
    // activity_about must contain all four ids.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_content_tv, "field 'mAboutTv'");
    target.mAboutTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_webview, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  public static void reset(AboutActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mAboutTv = null;
    target.mWebView = null;
  }
}
