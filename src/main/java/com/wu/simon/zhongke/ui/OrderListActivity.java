/*
 * Shows the signed-in user's orders in three swipeable tabs. onCreate inflates the layout, binds
 * views through ButterKnife and sets up the title bar, then getData requests all orders from the
 * server with Retrofit and RxJava. A successful response is stored in orderBean and a fresh
 * OrderFragmentAdapter is installed, whose getItem builds one OrderViewPagerFragment per tab from
 * the matching list. The adapter is only created after orderBean is set, which getItem depends on.
 * A child activity that returns RESULT_OK triggers a reload.
 */
package com.wu.simon.zhongke.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.OrderResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class OrderListActivity extends ActionBarActivity {

    /**
     * The array length fixes the page count at three, and index i here is the tab title for
     * getItem case i.
     */
    private String[] title={"已提交订单","已完成订单","未完成订单"};
    private List CONTENT;

    @InjectView(R.id.back_btn) Button mBackBtn;
    @InjectView(R.id.title_middle_tv) TextView mTitleTv;
    @InjectView(R.id.order_indicator) TabPageIndicator mPageIndicator;
    @InjectView(R.id.order_viewpager) ViewPager mViewPager;

    /**
     * Stays null until the first response with code 1; later successful responses replace it.
     */
    private OrderResponseBean.Orders orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Must run before initViews, since the view fields are null until injection fills them.
        ButterKnife.inject(this);
        initViews();

        getData();
    }

    /**
     * Called from onCreate, on RESULT_OK and by OrderViewPagerFragment after a status change, so
     * each call shows the loading dialog and fetches all three order lists for the current user's
     * id.
     */
    public void getData(){
        // The dialog is closed in onCompleted or onError, so every request path dismisses it.
        ResponseDialog.showLoading(this);
        DataInterface dataInterface= NetUtils.restAdapter.create(DataInterface.class);
        Observable<OrderResponseBean> observable=dataInterface.getData(MyApplication.getUserInfo(this).getId());
        // bindActivity stops notifications from reaching this activity once it is finishing, so
        // the callbacks below don't touch views of a closed screen.
        observable = AndroidObservable.bindActivity(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderResponseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败",OrderListActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(OrderResponseBean orderResponseBean) {
                        // Code 1 means success; any other code shows the server's message and
                        // leaves the current adapter and orderBean untouched.
                        if(orderResponseBean.getCode()==1){
                            orderBean=orderResponseBean.getData();
                            // A new adapter on each refresh, together with POSITION_NONE, makes
                            // all three tabs rebuild from the new orderBean.
                            mViewPager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager()));
                            mPageIndicator.setViewPager(mViewPager);
                            // The indicator only becomes visible after the first successful load.
                            mPageIndicator.setVisibility(View.VISIBLE);
                        }else{
                            ToastUtils.ShowToastMessage(orderResponseBean.getMsg(),OrderListActivity.this);
                        }
                    }
                });
    }

    private void initViews(){
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("我的订单");
        mTitleTv.setCompoundDrawables(null,null,null,null);
    }

    @OnClick(R.id.back_btn)
    public void back(){
        finish();
    }

    @OnClick(R.id.title_middle_tv)
    public void test(){
        // Tapping the title opens ConfirmActivity without waiting for a result.
        startActivity(new Intent(OrderListActivity.this,ConfirmActivity.class));
    }

    public class OrderFragmentAdapter extends FragmentStatePagerAdapter {

        public OrderFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning POSITION_NONE makes ViewPager discard and recreate existing fragments when the
         * data changes, rather than keeping ones built from an older orderBean.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment=null;
            // Position 0 gets submitted orders, 1 completed and 2 unfinished, each tagged with its
            // index; the default case yields null but is never reached, because getCount is 3.
            switch (i){
                case 0:
                    fragment= OrderViewPagerFragment.newInstance(orderBean.getSubmit_orders(),0);
                    break;
                case 1:
                    fragment= OrderViewPagerFragment.newInstance(orderBean.getComplete_orders(),1);
                    break;
                case 2:
                    fragment=OrderViewPagerFragment.newInstance(orderBean.getUnfinished_orders(),2);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }
    }

    /**
     * Retrofit builds the implementation from NetUtils.restAdapter and appends the user id as the
     * uid query parameter.
     */
    private interface DataInterface{
        @GET("/index.php?m=Mall&a=index&action=getorders")
        Observable<OrderResponseBean> getData(@Query("uid") int uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored, so any child activity that returns RESULT_OK reloads all three
        // lists; a cancelled result changes nothing.
        if(resultCode== Activity.RESULT_OK){
            getData();
        }
    }

}
