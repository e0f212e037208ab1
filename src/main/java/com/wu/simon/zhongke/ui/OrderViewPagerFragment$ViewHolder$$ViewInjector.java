/*
 * Wires the seven views of one order row into a ViewHolder: inject finds each required view by id
 * inside the row and casts it into its field, and reset sets every field back to null. The
 * holder's constructor triggers inject once per inflated row, so recycled rows reuse the bound
 * fields without new lookups.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

// Generated code from Butter Knife. Do not modify!
public class OrderViewPagerFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.OrderViewPagerFragment.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the row; the
    // quoted string names the field in that error.
    view = finder.findRequiredView(source, R.id.order_iv, "field 'orderIv'");
    target.orderIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.order_name_tv, "field 'orderNameTv'");
    target.orderNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_no_tv, "field 'orderNoTv'");
    target.orderNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_price_tv, "field 'orderPriceTv'");
    target.orderPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv_1, "field 'rightTv1'");
    target.rightTv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv_2, "field 'rightTv2'");
    target.rightTv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv_3, "field 'rightTv3'");
    target.rightTv3 = (TextView) view;
  }

  public static void reset(com.wu.simon.zhongke.ui.OrderViewPagerFragment.ViewHolder target) {
    target.orderIv = null;
    target.orderNameTv = null;
    target.orderNoTv = null;
    target.orderPriceTv = null;
    target.rightTv1 = null;
    target.rightTv2 = null;
    target.rightTv3 = null;
  }
}
