/*
 * Binds AddAddressActivity's views: inject looks up six required views by id, casts each into its
 * target field, and wires back_btn to back() and add_btn to addAddr(); reset clears all six fields
 * again.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class AddAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_name_et, "field 'mAddNameEt'");
    target.mAddNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_tel_et, "field 'mAddTelEt'");
    target.mAddTelEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.address_et, "field 'mAddEt'");
    target.mAddEt = (EditText) view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not call addAddr twice and send two requests.
    view = finder.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'addAddr'");
    target.mAddBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.addAddr();
        }
      });
  }

  /**
   * Drops every view reference inject set; it must list the same fields inject assigns so none is
   * left behind.
   */
  public static void reset(AddAddressActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mAddNameEt = null;
    target.mAddTelEt = null;
    target.mAddEt = null;
    target.mAddBtn = null;
  }
}
