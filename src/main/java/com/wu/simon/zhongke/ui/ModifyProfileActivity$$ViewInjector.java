/*
 * Binds ModifyProfileActivity's layout views to its fields and routes their events to its
 * handlers. inject looks up each view by id in source through the ButterKnife finder, casts it to
 * the field's type and attaches the listeners. reset clears the same seven fields. inject must run
 * after the layout exists, and reset drops only the field references, not the listeners.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wu.simon.zhongke.R;

public class ModifyProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyProfileActivity target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout
    // missing any of these views stops injection at that view.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
    target.mBackBtn = (Button) view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on back calls
    // back() once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_iv, "field 'mProfileIv' and method 'showOrHideAvatarPopup'");
    target.mProfileIv = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showOrHideAvatarPopup();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_name_tv, "field 'mProfileNameTv'");
    target.mProfileNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.change_pw_tv, "field 'mChangeTv' and method 'showOrHidePwPopup'");
    target.mChangeTv = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showOrHidePwPopup();
        }
      });
    // Both edit texts share hasFocuse, which tells them apart by the view it is passed; focus
    // listeners are not debounced.
    view = finder.findRequiredView(source, R.id.profile_add_et, "field 'mAddressEt' and method 'hasFocuse'");
    target.mAddressEt = (EditText) view;
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0, 
          boolean p1
        ) {
          target.hasFocuse(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_tel_et, "field 'mTelEt' and method 'hasFocuse'");
    target.mTelEt = (EditText) view;
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          android.view.View p0, 
          boolean p1
        ) {
          target.hasFocuse(p0, p1);
        }
      });
  }

  /**
   * Drops the view references held by target; the listeners set in inject stay on the views.
   */
  public static void reset(ModifyProfileActivity target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mProfileIv = null;
    target.mProfileNameTv = null;
    target.mChangeTv = null;
    target.mAddressEt = null;
    target.mTelEt = null;
  }
}
