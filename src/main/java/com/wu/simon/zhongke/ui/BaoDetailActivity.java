/*
 * Shows one product's detail screen: onCreate binds views, sets up the title bar and starts a
 * single network request keyed by the "id" intent extra and the current user's id. A response with
 * code 1 builds a list header holding the product image, its HTML function text and an
 * auto-scrolling image pager, then fills the list below it with comments. The first product is
 * kept in a field so the order button can hand it to the ordering screen. onDestroy stops the
 * pager's scrolling timer.
 */
package com.wu.simon.zhongke.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.utils.Utils;
import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.BaoDetailResponseBean;
import com.wu.simon.zhongke.bean.BaoDetailResponseBean.Comment;
import com.wu.simon.zhongke.bean.BaoDetailResponseBean.Product;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class BaoDetailActivity extends ActionBarActivity{

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.comment_listview)
    ListView mListView;
    @InjectView(R.id.order_btn)
    Button mOrderBtn;
    private Product product;
    private AutoScrollViewPager autoScrollViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_detail);
        // ButterKnife.inject must follow setContentView because it looks the fields up in the
        // content view, and initViews must follow inject because it uses those fields.
        ButterKnife.inject(this);
        initViews();
    }

    @OnClick(R.id.back_btn)
    public void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager is created only after a successful response, so it is still null if the
        // request failed or is still running when the activity is destroyed.
        if (autoScrollViewPager != null)
            autoScrollViewPager.stopAutoScroll();
    }

    private void initViews(){
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("在线订购");
        mTitleTv.setCompoundDrawables(null,null,null,null);
        getData();
    }

    public void getData(){
        ResponseDialog.showLoading(this);
        DataInterface dataInterface = NetUtils.restAdapter.create(DataInterface.class);
        // A missing "id" extra sends -1 as the product id.
        Observable<BaoDetailResponseBean> observable =
                dataInterface.getData(getIntent().getIntExtra("id", -1), MyApplication.getUserInfo(this).getId());
        // Ties the request to this activity's lifecycle, so results are not delivered to an
        // activity that is finishing.
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaoDetailResponseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", BaoDetailActivity.this);
                        // Rx calls either onCompleted or onError, never both, so the loading
                        // dialog has to be closed on this path too.
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(BaoDetailResponseBean bean) {
                        // Any other code is ignored silently: no header, no comments and no
                        // message are shown, and product stays null.
                        if(bean.getCode()==1){
                            // Passing the list as parent with attach set to false gives the header
                            // the list's layout params without adding it yet; addHeaderView adds
                            // it further down.
                            View headerView = LayoutInflater.from(BaoDetailActivity.this).inflate(R.layout.header_bao_detail_listview, mListView,false);
                            // Only the first product is shown. order() sends what is stored here,
                            // and does nothing until a response with code 1 has stored it.
                            product = bean.getData().getProducts().get(0);
                            ImageLoader.getInstance().displayImage(product.getUrl(), ((ImageView) ButterKnife.findById(headerView, R.id.bao_detail_iv)), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // Rescales the image view's height to keep the bitmap's aspect
                                    // ratio at the width Utils.getGoalWidth returns for 100; for
                                    // example, a 400x300 bitmap with a goal width of 720 gives 300
                                    // * (720 / 400) = 540 pixels.
                                    view.getLayoutParams().height =(int) (bitmap.getHeight()*((float)Utils.getGoalWidth(100,getBaseContext())/bitmap.getWidth()));
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                            ((TextView) ButterKnife.findById(headerView,R.id.function_tv)).setText(Html.fromHtml(product.getFunction()));
                            autoScrollViewPager = ButterKnife.findById(headerView,R.id.auto_scroll_viewpager);
                            CirclePageIndicator circlePageIndicator = ButterKnife.findById(headerView,R.id.indicator);
                            autoScrollViewPager.setAdapter(new AutoScrollAdapter(getBaseContext(),bean.getData().getImages(),null));
                            circlePageIndicator.setViewPager(autoScrollViewPager);
                            circlePageIndicator.setVisibility(View.VISIBLE);
                            // Pages advance on an interval of 2000 until onDestroy calls
                            // stopAutoScroll.
                            autoScrollViewPager.setInterval(2000);
                            autoScrollViewPager.startAutoScroll();

                            // The header must be added before setAdapter, because on older Android
                            // versions addHeaderView throws once an adapter is set.
                            mListView.addHeaderView(headerView);
                            mListView.setAdapter(new ListViewAdapter(BaoDetailActivity.this,R.layout.item_bao_comment_listview,bean.getData().getComments()));
                        }
                    }
                });
    }

    @OnClick(R.id.order_btn)
    public void order(){
        if (product == null)
            return;
        // The product goes to OrderOnlineActivity as an extra under the key "product", and that
        // screen must read it back with the same key.
        startActivity(new Intent(this,OrderOnlineActivity.class).putExtra("product",product));
    }

    /**
     * Binds each Comment to a row, reusing a recycled row and its holder when the list supplies
     * one.
     */
    private class ListViewAdapter extends ArrayAdapter<Comment> {
        public ListViewAdapter(Context context, int resource, List<Comment> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets a ViewHolder stored as its tag, so a recycled row reaches its child
            // views through the tag without looking them up again.
            if(convertView==null){
                convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_bao_comment_listview,parent,false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(getItem(position).getPicture(),holder.commentIv);
            holder.commentNameTv.setText(getItem(position).getUsername());
            // The VIP name is wrapped in parentheses, so "Gold" is shown as "(Gold)".
            holder.commentVipTv.setText("("+getItem(position).getVipName()+")");
            holder.commentRatingBar.setRating(getItem(position).getScore());
            holder.commentTv.setText(getItem(position).getContent());
            return convertView;
        }
    }

    /**
     * Being static, the holder keeps no reference to the activity; the generated injector fills
     * its fields when the constructor calls ButterKnife.inject.
     */
    static class ViewHolder {
        @InjectView(R.id.comment_name_tv)
        TextView commentNameTv;
        @InjectView(R.id.comment_iv)
        ImageView commentIv;
        @InjectView(R.id.comment_vip_tv)
        TextView commentVipTv;
        @InjectView(R.id.comment_rating)
        RatingBar commentRatingBar;
        @InjectView(R.id.comment_tv)
        TextView commentTv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Retrofit builds the request from these annotations: the path is resolved against the
     * endpoint of NetUtils.restAdapter, and id and uid are appended as query parameters.
     */
    private interface DataInterface{
        @GET("/index.php?m=MallInquiry&a=index&action=getproduct")
        Observable<BaoDetailResponseBean> getData(@Query("id")int id, @Query("uid") int uid);
    }
}
