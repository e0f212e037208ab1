/*
 * Shows one order passed in through the launching intent and lets the user confirm receipt with a
 * star rating and a comment. onCreate inflates the layout, binds the views and fills them from the
 * order, so the order field is set before any click can reach confirmReceive. Confirming sends two
 * GET requests through the shared rest adapter: one sets the order's status, the other posts the
 * rating and comment. Their results are zipped, and the activity finishes with RESULT_OK only when
 * both report code 1.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.OrderResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class ConfirmActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.order_iv)
    ImageView mOrderIv;
    @InjectView(R.id.order_name_tv)
    TextView mOrderNameTv;
    @InjectView(R.id.order_no_tv)
    TextView mOrderNOTv;
    @InjectView(R.id.order_price_tv)
    TextView mOrderPriceTv;
    @InjectView(R.id.right_tv_1)
    TextView mRightTv1;
    @InjectView(R.id.order_num_tv)
    TextView mOrderNumTv;
    @InjectView(R.id.order_pay_tv)
    TextView mOrderPayTv;
    @InjectView(R.id.comment_et)
    EditText mCommentEt;
    @InjectView(R.id.ratingBar)
    RatingBar mRatingBar;
    @InjectView(R.id.confirm_btn)
    Button mConfirmBtn;

    /**
     * Read from the "order" parcelable extra in initViews; confirmReceive later uses its number,
     * product id and id.
     */
    private OrderResponseBean.Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        // Binding must come after setContentView, since the lookups search the inflated layout,
        // and before initViews, which writes to the bound fields.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("确认收货");
        mTitleTv.setCompoundDrawables(null, null, null, null);
        // getParcelableExtra returns null when the extra is absent, and the getters below would
        // then fail, so the launching intent has to carry an order under this key.
        order = getIntent().getParcelableExtra("order");

        ImageLoader.getInstance().displayImage(order.getUrl(), mOrderIv);
        mOrderNameTv.setText(order.getProductName());
        mOrderNOTv.setText(order.getOrderNumber());
        mOrderPriceTv.setText(order.getPrice());
        mRightTv1.setText("确认收货");
        mOrderNumTv.setText(order.getAmount());
        mOrderPayTv.setText(order.getTurnover());
    }

    @OnClick(R.id.confirm_btn)
    void confirmReceive() {
        // The loading dialog opened here is closed by onCompleted or onError in the subscriber
        // below.
        ResponseDialog.showLoading(this);
        ConfirmInterface confirmInterface = NetUtils.restAdapter.create(ConfirmInterface.class);
        UpdateInquiryStatusInterface updateInquiryStatusInterface = NetUtils.restAdapter.create
                (UpdateInquiryStatusInterface.class);

        // zip waits for one result from each request and hands the pair to call. If either request
        // errors, the zipped observable errors and onError runs instead of onNext.
        Observable<BaseBean> observable = Observable.zip(updateInquiryStatusInterface.updateStatus(order
                        .getOrderNumber(), 5),
                confirmInterface.confirm(MyApplication.getUserInfo(this).getId(), order.getProductId(), (int)
                        mRatingBar
                                .getRating(), mCommentEt.getText().toString().trim(), order.getId()),
                new Func2<BaseBean, BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean updateResult, BaseBean confirmResult) {
                        // Both requests must succeed; null tells the subscriber it failed. This runs
                        // on the network thread, so the subscriber shows the toasts.
                        if (updateResult.getCode() != 1 || confirmResult.getCode() != 1) {
                            return null;
                        }
                        return updateResult;
                    }
                });
        // Binding to the activity stops results from being delivered to it once it is finishing.
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ShowToastMessage("确认收货失败", ConfirmActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A null result means the zip function saw a code other than 1. On success
                        // the caller receives RESULT_OK and this screen closes.
                        if (baseBean != null) {
                            ToastUtils.ShowToastMessage("确认收货成功", ConfirmActivity.this);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("确认收货失败", ConfirmActivity.this);
                        }
                    }
                });

    }

    /**
     * Retrofit builds the implementation from the annotations and appends each query parameter to
     * the fixed path, so confirm sends uid, productid, score, content and orderid.
     */
    private interface ConfirmInterface {
        @GET("/index.php?m=Mall&a=index&action=confirmreceipt")
        Observable<BaseBean> confirm(@Query("uid") int userId, @Query("productid") String
                productId, @Query("score") int score, @Query("content") String content, @Query("orderid") String id);
    }

    /**
     * The status is passed by the caller as a plain int; confirmReceive sends 5 for the given
     * order number.
     */
    private interface UpdateInquiryStatusInterface {
        @GET("/index.php?m=MallInquiry&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String orderNumber, @Query("status") int status);
    }

}
