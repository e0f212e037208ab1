/*
 * Binds and clears the single list view of a VideoViewPagerFragment. inject looks up the required
 * list by id and casts it into the field, and reset nulls it again.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class VideoViewPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoViewPagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_listview, "field 'mVideoListView'");
    target.mVideoListView = (ListView) view;
  }

  public static void reset(VideoViewPagerFragment target) {
    target.mVideoListView = null;
  }
}
