/*
 * Binds VideoDetailActivity's back button, title, QQ button, content and "more" text fields to
 * views found in source by id, routes back and QQ button clicks to back() and qq() through
 * debouncing listeners, and reset nulls all five fields.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wu.simon.zhongke.R;

public class VideoDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VideoDetailActivity target, Object source) {
        View view;
        // The description string names the field and, where one is bound, the method, for the
        // error raised when the id is missing from source.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'back'");
        target.mBackBtn = (Button) view;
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
        view = finder.findRequiredView(source, R.id.qq_btn, "field 'mQQBtn' and method 'qq'");
        target.mQQBtn = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.qq();
                    }
                });
        // mContentTv and mMoreTv get no click handler; only the two buttons do.
        view = finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'");
        target.mContentTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.more_tv, "field 'mMoreTv'");
        target.mMoreTv = (TextView) view;
    }

    /**
     * Clears the fields only; the listeners set on the views remain.
     */
    public static void reset(VideoDetailActivity target) {
        target.mBackBtn = null;
        target.mTitleTv = null;
        target.mQQBtn = null;
        target.mContentTv = null;
        target.mMoreTv = null;
    }
}
