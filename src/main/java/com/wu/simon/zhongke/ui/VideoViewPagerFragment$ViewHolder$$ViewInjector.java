/*
 * Fills a list-row ViewHolder from a row view. inject looks up the picture ImageView and the name
 * and content TextViews by id, each one required, and casts them into the holder's fields. reset
 * nulls all three, though the holder class itself never calls it.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class VideoViewPagerFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoViewPagerFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_pic_iv, "field 'videoPicIv'");
    target.videoPicIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_name_tv, "field 'videoNameTv'");
    target.videoNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_content_tv, "field 'videoContentTv'");
    target.videoContentTv = (TextView) view;
  }

  public static void reset(VideoViewPagerFragment.ViewHolder target) {
    target.videoPicIv = null;
    target.videoNameTv = null;
    target.videoContentTv = null;
  }
}
