/*
 * Binds LoginActivity's seven view fields to views found by id in a source and routes clicks on
 * five of them to the activity's handlers. Both check boxes share onCheckedChange, which receives
 * the clicked view cast back to CheckedTextView. reset clears the fields afterwards.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.network.wu.simon.simonsframework.views.SAutoBgButton;
import com.wu.simon.zhongke.R;

public class LoginActivity$$ViewInjector {
  /**
   * Each required lookup is followed by a cast to the field's type. The two edit texts only get
   * fields, while every other view also gets a listener.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username_et, "field 'mUsernameEt'");
    target.mUsernameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_et, "field 'mPasswordEt'");
    target.mPasswordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.keep_pass_tv, "field 'mKeeppassTv' and method 'onCheckedChange'");
    target.mKeeppassTv = (CheckedTextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // The view handed to doClick is the clicked view itself, so the cast tells the shared
          // handler which of the two boxes was tapped.
          target.onCheckedChange((CheckedTextView) view);
        }
      });
    // This box uses the same handler as the one above, so both toggle in exactly the same way.
    view = finder.findRequiredView(source, R.id.auto_log_tv, "field 'mAutologTv' and method 'onCheckedChange'");
    target.mAutologTv = (CheckedTextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onCheckedChange((CheckedTextView) view);
        }
      });
    view = finder.findRequiredView(source, R.id.find_pass_tv, "field 'mFindpassTv' and method 'jumpToReset'");
    target.mFindpassTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.jumpToReset();
        }
      });
    view = finder.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'jumpToReg'");
    target.mRegisterTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.jumpToReg();
        }
      });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onLoginBtnClick'");
    target.mLoginBtn = (SAutoBgButton) view;
    // As with the other listeners, debouncing filters rapid repeat taps before onLoginBtnClick
    // runs and starts a request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onLoginBtnClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(LoginActivity target) {
    target.mUsernameEt = null;
    target.mPasswordEt = null;
    target.mKeeppassTv = null;
    target.mAutologTv = null;
    target.mFindpassTv = null;
    target.mRegisterTv = null;
    target.mLoginBtn = null;
  }
}
