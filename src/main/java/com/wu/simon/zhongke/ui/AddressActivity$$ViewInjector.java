/*
 * Binds the address screen's back button, title text, address list and add button by looking each
 * id up in the source and casting it into the matching field. The back and add buttons are wired
 * to back() and addAddr() through debouncing click listeners. reset nulls the same four fields, so
 * inject must run before the activity reads them.
 */
package com.wu.simon.zhongke.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class AddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so a
    // layout lacking any of these views makes inject throw instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_rv, "field 'mAddressRv'");
    target.mAddressRv = (RecyclerView) view;
    // The same view local is reused for each lookup, so each listener is attached to the view
    // found just before it.
    view = finder.findRequiredView(source, R.id.add_address_btn, "field 'mAddBtn' and method 'addAddr'");
    target.mAddBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.addAddr();
        }
      });
  }

  public static void reset(AddressActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mAddressRv = null;
    target.mAddBtn = null;
  }
}
