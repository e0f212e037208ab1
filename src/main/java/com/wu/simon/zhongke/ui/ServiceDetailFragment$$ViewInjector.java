/*
 * Binds the fragment's layout views to its fields and wires four buttons to its handler methods,
 * and clears those fields again on reset. inject looks up each required view by id in the given
 * source, casts it to the field's widget type and stores it on the target. For the back, share, QQ
 * and phone buttons it also installs a click listener that calls the matching fragment method.
 * reset nulls the same nine fields so the fragment no longer points at a torn-down view tree.
 */
package com.wu.simon.zhongke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.R;

public class ServiceDetailFragment$$ViewInjector
{
    /**
     * findRequiredView throws when the id is missing from the source, naming the field and method
     * from the quoted description; the cast after it fails if the layout holds a different widget
     * type under that id.
     */
    public static void inject(ButterKnife.Finder finder, final ServiceDetailFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.auto_scroll_viewpager, "field 'mAutoScrollViewPager'");
        target.mAutoScrollViewPager = (AutoScrollViewPager) view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'mCirclePageIndicator'");
        target.mCirclePageIndicator = (CirclePageIndicator) view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBack'");
        target.mBackBtn = (Button) view;
        // The listener captures the final target, so clicks reach the same fragment instance that
        // was injected; the debouncing base class ignores repeat clicks until it re-enables
        // itself, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onBack();
            }

        });
        view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShare'");
        target.mShareBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onShare();
            }

        });
        view = finder.findRequiredView(source, R.id.title_middle_tv, "field 'mTitleTv'");
        target.mTitleTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_tv, "field 'mContentTv'");
        target.mContentTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.qq_btn, "field 'mQQ' and method 'jumpToQQ'");
        target.mQQ = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.jumpToQQ();
            }

        });
        view = finder.findRequiredView(source, R.id.tel_btn, "field 'mTel' and method 'dial'");
        target.mTel = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.dial();
            }

        });
        view = finder.findRequiredView(source, R.id.more_tv, "field 'mMoreTv'");
        target.mMoreTv = (TextView) view;
    }

    /**
     * The fragment calls this from onDestroyView; the click listeners stay attached to the views,
     * which the fragment keeps for reuse.
     */
    public static void reset(ServiceDetailFragment target)
    {
        target.mAutoScrollViewPager = null;
        target.mCirclePageIndicator = null;
        target.mBackBtn = null;
        target.mShareBtn = null;
        target.mTitleTv = null;
        target.mContentTv = null;
        target.mQQ = null;
        target.mTel = null;
        target.mMoreTv = null;
    }
}
