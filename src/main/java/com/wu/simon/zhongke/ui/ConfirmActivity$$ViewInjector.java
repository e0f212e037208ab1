/*
 * Binds ConfirmActivity's view fields to views found by resource id in a source, and wires the
 * confirm button to the activity's confirmReceive handler. inject has to run after the layout
 * exists so every lookup can find its view. reset clears the same twelve fields afterwards, so the
 * target no longer holds the views.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class ConfirmActivity$$ViewInjector {
  /**
   * Looks up each id through the finder on source and casts the result to the field's declared
   * type. A view of another type fails with a ClassCastException. The description string names the
   * field, and also the method where there is one, so a failed findRequiredView can say which
   * binding is missing.
   */
  public static void inject(ButterKnife.Finder finder, final ConfirmActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_iv, "field 'mOrderIv'");
    target.mOrderIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.order_name_tv, "field 'mOrderNameTv'");
    target.mOrderNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_no_tv, "field 'mOrderNOTv'");
    target.mOrderNOTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_price_tv, "field 'mOrderPriceTv'");
    target.mOrderPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv_1, "field 'mRightTv1'");
    target.mRightTv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_num_tv, "field 'mOrderNumTv'");
    target.mOrderNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_pay_tv, "field 'mOrderPayTv'");
    target.mOrderPayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_et, "field 'mCommentEt'");
    target.mCommentEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    // The confirm button is both stored and given a click listener, which is why its description
    // names the method as well as the field.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'confirmReceive'");
    target.mConfirmBtn = (Button) view;
    // DebouncingOnClickListener forwards clicks to doClick and filters rapid repeat taps before
    // confirmReceive can start another pair of network requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.confirmReceive();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listener attached in inject stays on the button view
   * itself.
   */
  public static void reset(ConfirmActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mOrderIv = null;
    target.mOrderNameTv = null;
    target.mOrderNOTv = null;
    target.mOrderPriceTv = null;
    target.mRightTv1 = null;
    target.mOrderNumTv = null;
    target.mOrderPayTv = null;
    target.mCommentEt = null;
    target.mRatingBar = null;
    target.mConfirmBtn = null;
  }
}
