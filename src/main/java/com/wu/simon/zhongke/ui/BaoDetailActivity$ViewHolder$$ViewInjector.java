/*
 * Fills the five fields of a comment row holder from a row view, one required lookup per field. A
 * row layout lacking any of these ids therefore fails at inject time rather than later with a null
 * field, and reset nulls the same five fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class BaoDetailActivity$ViewHolder$$ViewInjector {
  /**
   * Reached through ButterKnife.inject(this, view) in the holder's constructor, with source being
   * the row view passed there.
   */
  public static void inject(ButterKnife.Finder finder, com.wu.simon.zhongke.ui.BaoDetailActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_name_tv, "field 'commentNameTv'");
    target.commentNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_iv, "field 'commentIv'");
    target.commentIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_vip_tv, "field 'commentVipTv'");
    target.commentVipTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_rating, "field 'commentRatingBar'");
    target.commentRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
    target.commentTv = (TextView) view;
  }

  public static void reset(com.wu.simon.zhongke.ui.BaoDetailActivity.ViewHolder target) {
    target.commentNameTv = null;
    target.commentIv = null;
    target.commentVipTv = null;
    target.commentRatingBar = null;
    target.commentTv = null;
  }
}
