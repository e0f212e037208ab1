/*
 * Binds MoneyActivity's six view fields by resource id and attaches click handlers to the back and
 * confirm-payment buttons. inject runs from ButterKnife.inject(this) after setContentView, and
 * reset nulls the fields again. findRequiredView fails at injection time, naming the quoted field,
 * if an id is not in the layout.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class MoneyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoneyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rest_money, "field 'mRestMoneyTv'");
    target.mRestMoneyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.level_tv, "field 'mLevelTv'");
    target.mLevelTv = (TextView) view;
    // The confirm button is stored and also wired to confirm(). DebouncingOnClickListener ignores
    // extra clicks that arrive while one is still being handled.
    view = finder.findRequiredView(source, R.id.confirm_pay_btn, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.money_et, "field 'mMoneyEt'");
    target.mMoneyEt = (EditText) view;
  }

  /**
   * Clears each reference set in inject.
   */
  public static void reset(MoneyActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mRestMoneyTv = null;
    target.mLevelTv = null;
    target.mConfirmBtn = null;
    target.mMoneyEt = null;
  }
}
