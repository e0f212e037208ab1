/*
 * Binds the register screen's views onto a RegisterActivity and clears them again. inject looks up
 * each view by resource id through the finder and casts it into the matching activity field. For
 * the three buttons it also attaches a click listener that calls the activity's handler method.
 * reset nulls every field that inject set. inject needs the layout already inflated in source,
 * because every lookup is a required one.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class RegisterActivity$$ViewInjector {
    /**
     * Each findRequiredView call takes a description naming the field and method; ButterKnife puts
     * it in the exception it throws when the id is absent from source.
     */
    public static void inject(ButterKnife.Finder finder, final com.wu.simon.zhongke.ui.RegisterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
        target.mBackBtn = (Button) view;
        // The debouncing listener drops rapid repeat clicks, so a double tap runs back() once
        // rather than finishing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The verification button's click goes to getCode(), which asks the SMS service to send a
        // code.
        view = finder.findRequiredView(source, R.id.verification_btn, "field 'mVerBtn' and method 'getCode'");
        target.mVerBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = finder.findRequiredView(source, R.id.reg_btn, "field 'mRegBtn' and method 'reg'");
        target.mRegBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg();
            }
        });
        // The remaining views are only assigned to fields and get no listeners.
        view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
        target.mTitleTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_username_tv, "field 'mRegNameTv'");
        target.mRegNameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_pw_tv, "field 'mRegPwTv'");
        target.mRegPwTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_confirm_pw_tv, "field 'mRegConfirmTv'");
        target.mRegConfirmTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_tel_tv, "field 'mRegTelTv'");
        target.mRegTelTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_code_tv, "field 'mRegCodeTv'");
        target.mRegCodeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_mail_tv, "field 'mRegMailTv'");
        target.mRegMailTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.reg_add_tv, "field 'mRegAddTv'");
        target.mRegAddTv = (TextView) view;
    }

    /**
     * Nulls the same eleven fields inject assigned so the activity stops holding its views;
     * listeners already set on the views are left in place.
     */
    public static void reset(com.wu.simon.zhongke.ui.RegisterActivity target) {
        target.mBackBtn = null;
        target.mVerBtn = null;
        target.mRegBtn = null;
        target.mTitleTv = null;
        target.mRegNameTv = null;
        target.mRegPwTv = null;
        target.mRegConfirmTv = null;
        target.mRegTelTv = null;
        target.mRegCodeTv = null;
        target.mRegMailTv = null;
        target.mRegAddTv = null;
    }
}
