/*
 * Binds the password-reset screen's views onto a ResetPwActivity and clears them again. inject
 * looks up each view by id through the finder and stores it in the activity's field. The three
 * buttons also get click listeners that forward to the activity's methods. reset nulls every field
 * inject set. The views must already exist in source when inject runs.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class ResetPwActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.ResetPwActivity target, Object source) {
        View view;
        // findRequiredView throws if the id is missing, with this description in the message.
        view = finder.findRequiredView(source, R.id.reset_pass_verification_btn, "field 'mCodeBtn' and method 'getCode'");
        target.mCodeBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, getCode receives the clicked view, which the listener
                // passes as p0.
                target.getCode(p0);
            }
        });
        // The reset button's click runs reset(), which starts SMS code submission.
        view = finder.findRequiredView(source, R.id.reset_btn, "field 'mRestBtn' and method 'reset'");
        target.mRestBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reset();
            }
        });
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
        target.mBackBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The title and four text inputs are only stored in fields; they get no listeners.
        view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
        target.mTitleTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reset_pass_tel_et, "field 'mTelEt'");
        target.mTelEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.reset_pass_code_et, "field 'mCodeEt'");
        target.mCodeEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.reset_pass_new_et, "field 'mNewEt'");
        target.mNewEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.reset_pass_old_et, "field 'mConfirmEt'");
        target.mConfirmEt = (EditText) view;
    }

    /**
     * Clears the eight fields set by inject; the listeners stay attached to the views.
     */
    public static void reset(com.wu.simon.zhongke.ui.ResetPwActivity target) {
        target.mCodeBtn = null;
        target.mRestBtn = null;
        target.mBackBtn = null;
        target.mTitleTv = null;
        target.mTelEt = null;
        target.mCodeEt = null;
        target.mNewEt = null;
        target.mConfirmEt = null;
    }
}
