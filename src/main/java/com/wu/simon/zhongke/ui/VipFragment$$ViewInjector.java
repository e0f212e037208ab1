/*
 * Binds the member screen of a VipFragment. inject looks up nine required views by id into the
 * target's fields. On five of them, my_order, address_tv, profile_tv, vip_tv and money_tv, it also
 * sets a click listener that calls the matching jump method. reset nulls the nine fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class VipFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call it. Each listener keeps a reference to the
   * fragment for as long as its view holds the listener.
   */
  public static void inject(ButterKnife.Finder finder, final VipFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.vip_name_tv, "field 'mVipNameTv'");
    target.mVipNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.place_tv, "field 'mPlaceTv'");
    target.mPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_date_tv, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_order, "field 'mOrderTv' and method 'jumpToOrder'");
    target.mOrderTv = (TextView) view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a quick double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv' and method 'jumpToAddr'");
    target.mAddressTv = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToAddr();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_tv, "field 'mProfileTv' and method 'jumpToProfile'");
    target.mProfileTv = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.vip_tv, "field 'mVipTv' and method 'jumpToCharge'");
    target.mVipTv = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToCharge();
      }
    });
    view = finder.findRequiredView(source, R.id.money_tv, "field 'mMoneyTv' and method 'jumpToMoney'");
    target.mMoneyTv = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToMoney();
      }
    });
  }

  /**
   * The listeners set in inject stay on the views. Only the field references are dropped, and that
   * is what lets the mAvatar check in VipFragment.onResume discard late images.
   */
  public static void reset(VipFragment target) {
    target.mAvatar = null;
    target.mVipNameTv = null;
    target.mPlaceTv = null;
    target.mDateTv = null;
    target.mOrderTv = null;
    target.mAddressTv = null;
    target.mProfileTv = null;
    target.mVipTv = null;
    target.mMoneyTv = null;
  }
}
