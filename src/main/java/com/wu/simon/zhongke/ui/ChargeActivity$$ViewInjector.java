/*
 * Attaches ChargeActivity's eight views from the source to its fields, sending back-button clicks
 * to back() and confirm-button clicks to charge(); reset nulls all eight again.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class ChargeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.ChargeActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail right away, naming the field and method given in
    // the quoted text.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    // The debouncing listener drops clicks that arrive before the current one has been handled, so
    // a quick double tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.charge_tv, "field 'mChargeTv'");
    target.mChargeTv = (TextView) view;
    // Confirm taps also pass through a debouncing listener, which keeps a rapid double tap from
    // calling charge(), and so creating an order, twice.
    view = finder.findRequiredView(source, R.id.confirm_charge_btn, "field 'mConfirmBtn' and method 'charge'");
    target.mConfirmBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.charge();
        }
      });
    view = finder.findRequiredView(source, R.id.success_layout, "field 'mSuccessLayout'");
    target.mSuccessLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rest_money_tv, "field 'mRestMoneyTv'");
    target.mRestMoneyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip_tv, "field 'mVipTv'");
    target.mVipTv = (TextView) view;
    // The radio group is only bound here; its buttons are added later by ChargeActivity.setViews.
    view = finder.findRequiredView(source, R.id.type_radiogroup, "field 'typeRadiogroup'");
    target.typeRadiogroup = (RadioGroup) view;
  }

  public static void reset(com.wu.simon.zhongke.ui.ChargeActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mChargeTv = null;
    target.mConfirmBtn = null;
    target.mSuccessLayout = null;
    target.mRestMoneyTv = null;
    target.mVipTv = null;
    target.typeRadiogroup = null;
  }
}
