/*
 * Fills the five views of one address row by looking each id up in the row view and casting it:
 * the name, address and phone texts plus the edit and delete icons. reset nulls the same five
 * fields. No click listeners are attached here; the adapter's onBindViewHolder sets them on every
 * bind.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class AddressActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AddressActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with this description, so the row layout must
    // contain all five views.
    view = finder.findRequiredView(source, R.id.address_name_tv, "field 'mAddressNameTv'");
    target.mAddressNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv'");
    target.mAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_tel_tv, "field 'mAddressTelTv'");
    target.mAddressTelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_modify_iv, "field 'mAddressModifyIv'");
    target.mAddressModifyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.address_del_iv, "field 'mAddressDelIv'");
    target.mAddressDelIv = (ImageView) view;
  }

  public static void reset(AddressActivity.MyAdapter.ViewHolder target) {
    target.mAddressNameTv = null;
    target.mAddressTv = null;
    target.mAddressTelTv = null;
    target.mAddressModifyIv = null;
    target.mAddressDelIv = null;
  }
}
