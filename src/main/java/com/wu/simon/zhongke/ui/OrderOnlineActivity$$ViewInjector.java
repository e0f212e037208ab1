/*
 * Copies the views of the order screen's layout into the matching fields of an OrderOnlineActivity
 * and attaches three click handlers, then can clear those fields again. inject finds each id
 * through the ButterKnife Finder, casts the view to the field's type and stores it. reset nulls
 * the same seventeen fields. The click handlers forward to back, commitOrder and showOrHidePop.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class OrderOnlineActivity$$ViewInjector {
    /**
     * source is the object searched for views. Each description string names the field, and the
     * method where one is bound, so that a missing required id can be reported.
     */
    public static void inject(ButterKnife.Finder finder, final OrderOnlineActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
        target.mBackBtn = (Button) view;
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one doClick,
        // so a double tap on back calls target.back() once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v) {
                        target.back();
                    }
                });
        // Views without a bound method are only cast and stored. A layout view of a different type
        // than the field fails at the cast.
        view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.product_iv, "field 'mProductIv'");
        target.mProductIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.product_name_tv, "field 'mProductNameTv'");
        target.mProductNameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.product_content_tv, "field 'mProductContentTv'");
        target.mProductContentTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.num_et, "field 'mNumEt'");
        target.mNumEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.order_pay_tv, "field 'mPerPriceTv'");
        target.mPerPriceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.vip_price_tv, "field 'mVipPriceTv'");
        target.mVipPriceTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.customer_name_tv, "field 'mCustomerNameTv'");
        target.mCustomerNameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.customer_add_tv, "field 'mCustomerAddTv'");
        target.mCustomerAddTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.customer_tel_tv, "field 'mCustomerTelTv'");
        target.mCustomerTelTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
        target.mRadioGroup = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.pay_online_btn, "field 'mOnlineBtn'");
        target.mOnlineBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.pay_arrival_btn, "field 'mArraivalBtn'");
        target.mArraivalBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.online_pay_layout, "field 'mPayLayout'");
        target.mPayLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.commit_order_btn, "field 'mCommitBtn' and method 'commitOrder'");
        target.mCommitBtn = (Button) view;
        // This listener can later be replaced on the same button by the activity itself when it
        // shows an existing order, and then commitOrder is no longer reached from this button.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v) {
                        target.commitOrder();
                    }
                });
        // Tapping the customer row toggles the address chooser popup.
        view = finder.findRequiredView(source, R.id.customer_name_layout, "field 'mNameLayout' and method 'showOrHidePop'");
        target.mNameLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v) {
                        target.showOrHidePop();
                    }
                });

    }

    /**
     * Only the field references are cleared. The click listeners set in inject stay on the views.
     */
    public static void reset(OrderOnlineActivity target) {
        target.mBackBtn = null;
        target.mTitle = null;
        target.mProductIv = null;
        target.mProductNameTv = null;
        target.mProductContentTv = null;
        target.mNumEt = null;
        target.mPerPriceTv = null;
        target.mVipPriceTv = null;
        target.mCustomerNameTv = null;
        target.mCustomerAddTv = null;
        target.mCustomerTelTv = null;
        target.mRadioGroup = null;
        target.mOnlineBtn = null;
        target.mArraivalBtn = null;
        target.mPayLayout = null;
        target.mCommitBtn = null;
        target.mNameLayout = null;
    }
}
