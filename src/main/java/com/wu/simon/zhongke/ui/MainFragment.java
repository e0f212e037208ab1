/*
 * Shows a home screen with an auto-scrolling banner, news rows and buttons that open other screens
 * or the phone dialer. The root view is inflated once and cached. The first inflation binds views
 * and makes one request to the home endpoint, and a successful reply fills the banner, inserts the
 * news rows and stores the number dial uses. Later onCreateView calls reuse the cached view and
 * bind it again, since onDestroyView clears the bound fields.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.HomeBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class MainFragment extends Fragment {

    @InjectView(R.id.auto_scroll_viewpager)
    AutoScrollViewPager mAutoScrollViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;
    @InjectView(R.id.wear)
    Button mWearBtn;
    @InjectView(R.id.about)
    Button mAboutBtn;
    @InjectView(R.id.main_layout)
    LinearLayout mLayout;
    @InjectView(R.id.cellphone_btn)
    Button mCellphoneBtn;
    @InjectViews({R.id.security, R.id.city, R.id.life, R.id.bao, R.id.ssn, R.id.special, R.id.mini})
    List<Button> mButtons;
    /**
     * Kept across onDestroyView, so a recreated hierarchy reuses the filled banner and news rows
     * instead of requesting them again.
     */
    private View view;
    private String tel;

    @OnClick({R.id.security, R.id.city, R.id.life, R.id.special, R.id.mini})
    public void jumpToService(View view) {
        // Only security and city fall through to ServiceActivity; life, special and mini return
        // after starting their own screens. For example, tapping city sets type 2 and starts
        // ServiceActivity with main=2.
        int type = 0;
        switch (view.getId()) {
            case R.id.security:
                type = 1;
                break;
            case R.id.city:
                type = 2;
                break;
            case R.id.life:
                startActivity(new Intent(getActivity(), SpecialLifeActivity.class).putExtra("type", 1));
                return;
            case R.id.special:
                startActivity(new Intent(getActivity(), SpecialLifeActivity.class).putExtra("type", 2));
                return;
            case R.id.mini:
                startActivity(new Intent(getActivity(), MiniActivity.class));
                return;
        }
        startActivity(new Intent(getActivity(), ServiceActivity.class).putExtra("main", type));
    }

    @OnClick({R.id.ssn, R.id.wear})
    public void jumpToOrder(View view) {
        int type = 0;
        if (view.getId() == R.id.wear)
            type = 1;
        startActivity(new Intent(getActivity(), WearActivity.class).putExtra("type", type));
    }

    @OnClick(R.id.bao)
    public void jumpToBao() {
        startActivity(new Intent(getActivity(), BaoActivity.class));
    }

    @OnClick(R.id.about)
    public void jumpToAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    /**
     * tel is filled only by a home response whose code is 1; until then the dialer opens empty.
     */
    @OnClick(R.id.cellphone_btn)
    public void dial() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // With tel "123" the data becomes tel:123, and with tel unset it becomes a bare tel: URI.
        intent.setData(Uri.parse("tel:" + (tel == null ? "" : tel)));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner timer whenever the fragment leaves the foreground, and onResume
        // restarts it.
        mAutoScrollViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAutoScrollViewPager.startAutoScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.inject(this, view);
            initViews();
        } else {
            // A view can have only one parent, so the cached view is detached from its last
            // container before it is returned. Binding again restores the fields that
            // ButterKnife.reset nulled.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            ButterKnife.inject(this, view);
        }
        return view;
    }

    private void initViews() {
        requestDataFromServer();
    }

    private void requestDataFromServer() {
        // The loading dialog opened here is closed in onCompleted or onError; onNext leaves it
        // open.
        ResponseDialog.showLoading(getActivity());
        HomeInterface homeInterface = NetUtils.restAdapter.create(HomeInterface.class);
        Observable<HomeBean> observable = homeInterface.getHomeBean();
        // bindFragment ties delivery to this fragment, and observeOn moves the callbacks to the
        // main thread, which the view changes in onNext require.
        observable = AndroidObservable.bindFragment(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HomeBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(HomeBean homeBean) {
                // Any code other than 1 only shows the reply's msg, and the banner, news rows and
                // tel stay unset.
                if (homeBean.getCode() == 1) {
                    initViewPager(homeBean.getData());
                    initNews(homeBean.getData().getNews());
                    tel = homeBean.getData().getCellphone();
                } else
                    ToastUtils.ShowToastMessage(homeBean.getMsg(), getActivity());
            }
        });
    }

    private void initNews(final List<HomeBean.New> news) {
        for (int i = 0; i < news.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_home_news, mLayout, false);
            ((TextView) ButterKnife.findById(layout, R.id.class_tv)).setText("[" + news.get(i).getClassname() + "]");
            ((TextView) ButterKnife.findById(layout, R.id.news_title_tv)).setText(news.get(i).getTitle());
            ((TextView) ButterKnife.findById(layout,R.id.news_date_tv)).setText(news.get(i).getShow_date().replaceAll("-","/"));
            // The anonymous listener can only capture a final local, so the loop index is copied.
            final int finalI = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), AboutActivity.class).putExtra("id", 1).putExtra("news", news.get(finalI)));
                }
            });
            // Inserting at childCount - 1 keeps the last child of mLayout at the bottom. With 3
            // children, the first row goes to index 2, the count becomes 4, and the next row goes
            // to index 3, so rows keep the list order.
            mLayout.addView(layout, mLayout.getChildCount() - 1);
        }
    }

    private void initViewPager(HomeBean.HomeDetail detail) {
        // The indicator is attached and made visible only after the adapter exists, and then
        // auto-scroll starts with interval 2000.
        mAutoScrollViewPager.setAdapter(new AutoScrollAdapter(this, detail.getAdpic(), null));
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.startAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, while the cached view in view stays alive for the next
        // onCreateView.
        ButterKnife.reset(this);
    }

    private interface HomeInterface {
        /**
         * NetUtils.restAdapter builds this interface, and the path is resolved against that
         * adapter's endpoint.
         */
        @GET("/index.php?m=Mall&a=index&action=home")
        Observable<HomeBean> getHomeBean();
    }
}
