/*
 * Binds SpecialLifeActivity's list, back button, title and share button fields to views found in
 * source by id, and routes clicks on the back and share buttons to the activity's back() and
 * onShare() through debouncing listeners; reset nulls the same four fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class SpecialLifeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SpecialLifeActivity target, Object source) {
        View view;
        // The quoted description names the field, and the method where one is bound, for the error
        // raised when the id is not found in source.
        view = finder.findRequiredView(source, R.id.expand_listview, "field 'mListView'");
        target.mListView = (ExpandableListView) view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
        target.mBackBtn = (Button) view;
        // The debouncing listener drops a click that follows an accepted one too closely, so a
        // rapid double tap runs back() once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
        target.mTitleTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShare'");
        target.mShareBtn = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onShare();
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    public static void reset(SpecialLifeActivity target) {
        target.mListView = null;
        target.mBackBtn = null;
        target.mTitleTv = null;
        target.mShareBtn = null;
    }
}
