/*
 * Shows a video home screen. On the first view creation it fetches one VideoBean from the server
 * through Retrofit and RxJava. It then fills an auto-scrolling picture pager with its circle
 * indicator, and a tabbed pager with one child fragment per channel. The inflated view is cached
 * in a field and reused when the view is recreated, so the request and the pager setup run once
 * per fragment instance. Auto-scroll follows onResume and onPause, the view fields are rebound on
 * every onCreateView and cleared in onDestroyView, and the subscription is kept until onDestroy.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TabPageIndicator;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.VideoBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class VideoFragment extends Fragment {
    /**
     * Root view kept across view recreation; it is null only until the first onCreateView.
     */
    private View view;
    @InjectView(R.id.auto_scroll_viewpager)
    AutoScrollViewPager mAutoScrollViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;
    @InjectView(R.id.video_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tabindicator)
    TabPageIndicator mTabPageIndicator;
    @InjectView(R.id.pic_content_tv)
    TextView mPicTv;
    /**
     * Set from a successful response. VideoFragmentAdapter.getItem reads channels from it, and
     * that adapter is only installed after this field is set.
     */
    private VideoBean.VideoDetail videoDetail;
    /**
     * Backs the tab titles and the page count; it is filled from the same getChannel call on the
     * response data.
     */
    private List<VideoBean.Channel> CONTENT;
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the picture pager only advances while the fragment is in the
        // foreground.
        mAutoScrollViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAutoScrollViewPager.startAutoScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first creation inflates, binds and starts the request; later calls reuse the cached
        // tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_video, container, false);
            ButterKnife.inject(this, view);
            initViews();
        } else {
            // A reused view may still be attached to its old container. Android refuses to add a
            // child that already has a parent, so the view is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Rebinds because onDestroyView nulled the view fields while the cached tree itself
            // was kept.
            ButterKnife.inject(this, view);
        }
        return view;
    }

    private void initViews() {
        requestDataFromServer();
    }

    private void requestDataFromServer() {
        // Opened here and closed by whichever callback runs. On success both onNext and
        // onCompleted close it.
        ResponseDialog.showLoading(getActivity());
        VideoInterface videoInterface = NetUtils.restAdapter.create(VideoInterface.class);
        Observable<VideoBean> observable = videoInterface.getVideos();
        // Ties delivery of the response to this fragment's lifecycle.
        observable = AndroidObservable.bindFragment(this, observable);
        // Kept in a field so onDestroy can unsubscribe. Callbacks run on the main thread because
        // they touch views and show toasts.
        subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取视频失败", getActivity());
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        ResponseDialog.closeLoading();
                        // A code of 1 is the only success case. Any other code shows the server's
                        // message and leaves both pagers without adapters.
                        if (videoBean.getCode() == 1) {
                            videoDetail = videoBean.getData();
                            initViewPager(videoBean.getData());
                        } else {
                            ToastUtils.ShowToastMessage(videoBean.getMsg(), getActivity());
                        }
                    }
                });
    }



    private void initViewPager(VideoBean.VideoDetail data) {
        // mPicTv is handed to the picture adapter; this class never writes to it itself.
        AutoScrollAdapter adapter = new AutoScrollAdapter(this, data.getAdpic(), mPicTv);
        mAutoScrollViewPager.setAdapter(adapter);
        // The adapter must be set before this call, because the indicator library rejects a
        // ViewPager that has no adapter.
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.startAutoScroll();
        // Must be assigned before the channel adapter goes on the pager, because getCount and
        // getPageTitle read it at once.
        CONTENT = data.getChannel();
        // 使用TabPageIndicator方式实现的Page和内容
        VideoFragmentAdapter channelAdapter = new VideoFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(channelAdapter);
        // Follows the same adapter-first order as the circle indicator above.
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view fields are cleared; the cached root view survives for the next
        // onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is made once per fragment instance, so it is let go only when the fragment
        // itself goes.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Pages one VideoViewPagerFragment per channel. FragmentPagerAdapter keeps the fragments it
     * has created in the child manager and calls getItem only for positions it has not yet
     * created.
     */
    private class VideoFragmentAdapter extends FragmentPagerAdapter {

        public VideoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, the size of CONTENT. The channel itself is
            // read through videoDetail, while the titles come from CONTENT.
            VideoViewPagerFragment fragment = VideoViewPagerFragment.getInstance(videoDetail.getChannel().get(position));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT.get(position).getName();
        }

        @Override
        public int getCount() {
            return CONTENT.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as removed, so all of them
            // are rebuilt.
            return POSITION_NONE;
        }
    }

    /**
     * Retrofit turns this into a GET with a fixed query string on the rest adapter's base URL. The
     * returned Observable makes the request when it is subscribed.
     */
    private interface VideoInterface {
        @GET("/index.php?m=Video&a=index&action=home&tag=recommend")
        Observable<VideoBean> getVideos();
    }

}
