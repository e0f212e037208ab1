/*
 * Fills the five views of one product row holder from a row view: image, title, description, price
 * and member price. inject looks up each id with findRequiredView and casts it to the field's
 * type, so a row layout missing any of these ids fails here. reset nulls the same five fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class BaoListviewActivity$ViewHolder$$ViewInjector {
  /**
   * Called from the ViewHolder constructor with the inflated row as the source, once per newly
   * inflated row.
   */
  public static void inject(ButterKnife.Finder finder, BaoListviewActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wear_iv, "field 'wearIv'");
    target.wearIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.wear_title_tv, "field 'wearTitleTv'");
    target.wearTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.wear_content_tv, "field 'wearContentTv'");
    target.wearContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip_price_tv, "field 'vipPriceTv'");
    target.vipPriceTv = (TextView) view;
  }

  public static void reset(BaoListviewActivity.ViewHolder target) {
    target.wearIv = null;
    target.wearTitleTv = null;
    target.wearContentTv = null;
    target.priceTv = null;
    target.vipPriceTv = null;
  }
}
