/*
 * Order screen for a single item: it shows a product, a wearable item or an existing order,
 * depending on which intent extra is present. For a new item the user picks a delivery address
 * from a popup filled by the server. commitOrder then posts the order to one of two modules, and
 * either records pay-on-arrival or starts Alipay through PayUtils, with updateStatus reporting the
 * outcome. For an existing order the details are fetched, the form is made read-only, and
 * unfinished orders get a continue-payment button. The product, wear and order fields chosen in
 * initViews decide the endpoints used later. Every request runs as a Retrofit RxJava Observable
 * delivered on the main thread, wrapped in a loading dialog.
 */
package com.wu.simon.zhongke.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.AddressBean;
import com.wu.simon.zhongke.bean.BaoDetailResponseBean;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.CommitOrderBean;
import com.wu.simon.zhongke.bean.OrderDetailResponseBean;
import com.wu.simon.zhongke.bean.OrderResponseBean;
import com.wu.simon.zhongke.bean.SSNDetailResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;
import com.wu.simon.zhongke.utils.PayUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class OrderOnlineActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitle;
    @InjectView(R.id.product_iv)
    ImageView mProductIv;
    @InjectView(R.id.product_name_tv)
    TextView mProductNameTv;
    @InjectView(R.id.product_content_tv)
    TextView mProductContentTv;
    @InjectView(R.id.num_et)
    EditText mNumEt;
    @InjectView(R.id.order_pay_tv)
    TextView mPerPriceTv;
    @InjectView(R.id.vip_price_tv)
    TextView mVipPriceTv;
    @InjectView(R.id.customer_name_tv)
    TextView mCustomerNameTv;
    @InjectView(R.id.customer_add_tv)
    TextView mCustomerAddTv;
    @InjectView(R.id.customer_tel_tv)
    TextView mCustomerTelTv;
    @InjectView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @InjectView(R.id.pay_online_btn)
    RadioButton mOnlineBtn;
    @InjectView(R.id.pay_arrival_btn)
    RadioButton mArraivalBtn;
    @InjectView(R.id.online_pay_layout)
    LinearLayout mPayLayout;
    @InjectView(R.id.commit_order_btn)
    Button mCommitBtn;
    @InjectView(R.id.customer_name_layout)
    RelativeLayout mNameLayout;

    /**
     * Created on the first showOrHidePop call and then kept. Null means the address list has not
     * been requested yet.
     */
    private PopupWindow addressPopup;
    /**
     * Inflated popup content; requestAllAddressFromServer adds one row per address to its
     * address_list_layout.
     */
    private View popupView;

    /**
     * At most one of these three drives the screen: initViews checks product first, then wear,
     * then order, so if product and order were both passed, order would be ignored.
     */
    private BaoDetailResponseBean.Product product;
    private SSNDetailResponseBean.SSN wear;
    private OrderResponseBean.Order order;

    /**
     * Last status code reported to the server: 1 after a successful payment, 2 after a failed one,
     * 9 for pay on arrival.
     */
    private int status;

    /**
     * setContentView must run before ButterKnife.inject, because inject looks the ids up in the
     * content view, and initViews needs the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_online);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // The online payment area is visible only while the online radio button is checked. Any
        // other checked id hides it.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPayLayout.setVisibility(checkedId == R.id.pay_online_btn ? View.VISIBLE : View.GONE);
            }
        });

        mBackBtn.setVisibility(View.VISIBLE);
        mTitle.setText("在线订购");
        mTitle.setCompoundDrawables(null, null, null, null);

        // Absent extras come back as null, which selects the next branch below.
        product = getIntent().getParcelableExtra("product");
        wear = getIntent().getParcelableExtra("wear");
        order = getIntent().getParcelableExtra("order");
        if (product != null) {
            ImageLoader.getInstance().displayImage(product.getUrl(), mProductIv);
            mProductNameTv.setText(product.getName());
            mProductContentTv.setText(product.getIntroduce());
            mPerPriceTv.setText(product.getPrice() + "￥");
            mVipPriceTv.setText(product.getDiscountprice() + "￥");
        }else if(wear != null) {
            ImageLoader.getInstance().displayImage(wear.getImages(), mProductIv);
            mProductNameTv.setText(wear.getName());
            mProductContentTv.setText(wear.getIntroduce());
            mPerPriceTv.setText(wear.getPrice() + "￥");
            mVipPriceTv.setText(wear.getDiscountprice() + "￥");
        }else if(order != null){
            getOrderDetail(order);
        }
    }

    /**
     * Fetches one order by its id, passing the order's type as the mode query parameter. A code of
     * 1 counts as success; any other code shows the server's message.
     */
    private void getOrderDetail(final OrderResponseBean.Order order) {
        ResponseDialog.showLoading(this);
        OrderInterface orderInterface = NetUtils.restAdapter.create(OrderInterface.class);
        Observable<OrderDetailResponseBean> observable = orderInterface.getOrderDetail(order.getId(), order.getType());
        // bindActivity ties delivery to this activity, so callbacks stop once the activity is
        // finishing.
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailResponseBean>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls only one of onCompleted or onError, which is why both close
                        // the loading dialog.
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ShowToastMessage("获取订单信息失败", OrderOnlineActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(OrderDetailResponseBean bean) {
                        if (bean.getCode() == 1) {
                            // Expects at least one entry in the returned order list; only the
                            // first is shown.
                            final OrderDetailResponseBean.OrderDetail orderDetail = bean.getData().getOrder().get(0);
                            ImageLoader.getInstance().displayImage(orderDetail.getUrl(), mProductIv);
                            mProductNameTv.setText(orderDetail.getProduct_name());
                            mProductContentTv.setText(orderDetail.getDescribe());
                            mPerPriceTv.setText(orderDetail.getPrice() + "￥");
                            mVipPriceTv.setText(orderDetail.getVip_price() + "￥");

                            // An existing order's quantity and address are fixed: the amount field
                            // is disabled and the address row no longer opens the chooser.
                            mNumEt.setText(orderDetail.getAmount());
                            mNumEt.setEnabled(false);
                            mNameLayout.setClickable(false);
                            mCustomerNameTv.setText(orderDetail.getAddress_name());
                            mCustomerTelTv.setText(orderDetail.getAddress_cellphone());
                            mCustomerAddTv.setText(orderDetail.getAddress_address());

                            // Status 1 is the code this class reports after a successful payment,
                            // and 5 is treated the same way: no further payment button. Any other
                            // status offers continue-payment.
                            if(order.getStatus() == 1 ||order.getStatus() == 5) {
                                mCommitBtn.setVisibility(View.GONE);
                            }else {
                                mCommitBtn.setText("继续支付");
                                // This replaces the commitOrder listener bound by the injector, so
                                // the button no longer submits a new order.
                                mCommitBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // Payment reuses the stored order number and the order's
                                        // turnover as the amount. On success it reports status 1,
                                        // returns RESULT_OK to the caller and closes the screen.
                                        // On failure it reports 2 and stays open.
                                        PayUtils payUtils = new PayUtils(OrderOnlineActivity.this, orderDetail.getOrder_number(), orderDetail.getProduct_name(), orderDetail.getDescribe(), order.getTurnover());
                                        payUtils.setOnPayResult(new PayUtils.OnPayResult() {
                                            @Override
                                            public void onPaySuccess() {
                                                status = 1;
                                                updateStatus(orderDetail.getOrder_number(), status);
                                                OrderOnlineActivity.this.setResult(Activity.RESULT_OK);
                                                finish();
                                            }

                                            @Override
                                            public void onPayFail() {
                                                status = 2;
                                                updateStatus(orderDetail.getOrder_number(), status);
                                            }
                                        });
                                        payUtils.alipay();
                                    }
                                });
                            }
                        } else {
                            ToastUtils.ShowToastMessage(bean.getMsg(), OrderOnlineActivity.this);
                        }
                    }
                });
    }

    /**
     * Retrofit endpoint for a single order's details, queried by orderid and mode.
     */
    private interface OrderInterface {
        @GET("/index.php?m=Mall&a=index&action=getordersById")
        Observable<OrderDetailResponseBean> getOrderDetail(@Query("orderid") String orderId, @Query("mode") String mode);
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    /**
     * Toggles the address popup. The first call builds the popup and starts the address request,
     * and the same popup is reused afterwards without requesting again.
     */
    @OnClick(R.id.customer_name_layout)
    public void showOrHidePop() {
        if (addressPopup == null) {
            popupView = getLayoutInflater().inflate(R.layout.choose_address_popup, new LinearLayout(this), false);
            // The true argument makes the popup focusable. Together with the background drawable
            // below, this lets a touch outside it or the back key dismiss it.
            addressPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            addressPopup.setTouchable(true);
            addressPopup.setOutsideTouchable(true);
            addressPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // The request starts before the popup is shown, so rows appear in the already visible
            // popup when the response arrives.
            requestAllAddressFromServer();
        }

        if (!addressPopup.isShowing()) {
            addressPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            addressPopup.dismiss();
        }
    }

    private interface AddressInterface {
        @GET("/index.php?m=Address&a=index&action=getinfo")
        Observable<AddressBean> getAddressList(@Query("uid") int uid);
    }

    /**
     * Loads the current user's addresses, using the id from MyApplication's stored user info, and
     * turns each one into a tappable row in the popup.
     */
    private void requestAllAddressFromServer() {
        ResponseDialog.showLoading(this);
        AddressInterface addressInterface = NetUtils.restAdapter.create(AddressInterface.class);
        Observable<AddressBean> observable = addressInterface.getAddressList(MyApplication.getUserInfo(this).getId());
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddressBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ShowToastMessage("获取收货地址失败", OrderOnlineActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(AddressBean bean) {
                        if (bean.getCode() == 1) {
                            // With no addresses the user is told to add one, and calling
                            // showOrHidePop here dismisses the popup, since it is already showing.
                            if (bean.getData().size() == 0) {
                                ToastUtils.ShowToastMessage("暂无收货地址,请去个人中心添加", OrderOnlineActivity.this);
                                showOrHidePop();
                            } else {
                                LinearLayout root = (LinearLayout) popupView.findViewById(R.id.address_list_layout);
                                for (final AddressBean.Address address : bean.getData()) {
                                    // Rows are inflated with attachToRoot false so that they take
                                    // root's layout params, then added explicitly below.
                                    LinearLayout layout = (LinearLayout) LayoutInflater.from(OrderOnlineActivity.this).inflate(R.layout.item_address_list, root, false);
                                    ((TextView) ButterKnife.findById(layout, R.id.customer_name_tv)).setText(address.getName());
                                    ((TextView) ButterKnife.findById(layout, R.id.customer_add_tv)).setText(address.getAddress());
                                    ((TextView) ButterKnife.findById(layout, R.id.customer_tel_tv)).setText(address.getCellphone());

                                    root.addView(layout);

                                    // Tapping a row copies that address's name, address and phone
                                    // into the form, then closes the popup through the same
                                    // toggle.
                                    layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCustomerNameTv.setText(address.getName());
                                            mCustomerAddTv.setText(address.getAddress());
                                            mCustomerTelTv.setText(address.getCellphone());
                                            showOrHidePop();
                                        }
                                    });
                                }
                            }
                        } else {
                            ToastUtils.ShowToastMessage(bean.getMsg(), OrderOnlineActivity.this);
                        }
                    }
                });
    }

    @OnClick(R.id.commit_order_btn)
    public void commitOrder() {
        // All three delivery fields must be non-empty before anything is sent. Only a message is
        // shown otherwise.
        if (TextUtils.isEmpty(mCustomerNameTv.getText()) || TextUtils.isEmpty(mCustomerAddTv.getText()) || TextUtils.isEmpty(mCustomerTelTv.getText())) {
            ToastUtils.ShowToastMessage("收货信息不完整,请完善", this);
        } else {
            ResponseDialog.showLoading(this);
            Observable<CommitOrderBean> observable = null;
            // A product order goes to the MallInquiry module and a wear order to MallPeer. Prices
            // are turned into strings by concatenating an empty string, and the comment is always
            // sent empty.
            if (product != null) {
                CommitOrderInterface commitOrderInterface = NetUtils.restAdapter.create(CommitOrderInterface.class);
                observable = commitOrderInterface.commitOrder(
                        MyApplication.getUserInfo(this).getId(),//uid
                        product.getId(),//productId
                        mNumEt.getText().toString(),//amount
                        product.getDiscountprice() + "",//discountprice
                        mCustomerNameTv.getText().toString(),//name
                        mCustomerAddTv.getText().toString(),//address
                        mCustomerTelTv.getText().toString(),//cellphone
                        "",//comment
                        product.getName(),//productname
                        MyApplication.getUserInfo(this).getUsername(),//username
                        product.getPrice() + ""//price
                );
            } else if (wear != null) {
                CommitWearOrderInterface commitWearOrderInterface = NetUtils.restAdapter.create(CommitWearOrderInterface.class);
                observable = commitWearOrderInterface.commitOrder(
                        MyApplication.getUserInfo(this).getId(),//uid
                        wear.getId() + "",//productId
                        mNumEt.getText().toString(),//amount
                        wear.getDiscountprice() + "",//discountprice
                        mCustomerNameTv.getText().toString(),//name
                        mCustomerAddTv.getText().toString(),//address
                        mCustomerTelTv.getText().toString(),//cellphone
                        "",//comment
                        wear.getName(),//productname
                        MyApplication.getUserInfo(this).getUsername(),//username
                        wear.getPrice() + ""//price
                );
            }
            AndroidObservable.bindActivity(this, observable);
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommitOrderBean>() {
                        @Override
                        public void onCompleted() {
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.ShowToastMessage("提交订单失败", OrderOnlineActivity.this);
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onNext(final CommitOrderBean bean) {
                            if (bean.getCode() == 1) {
                                // With pay-on-arrival selected, status 9 is reported right away.
                                // Otherwise payment starts with the order number and turnover
                                // returned by the server.
                                if (!mOnlineBtn.isChecked()) {
                                    status = 9;
                                    updateStatus(bean.getData().getOrder_number(), status);
                                } else {
                                    PayUtils payUtils = null;
                                    // The description comes from getDescribe for a product and
                                    // from getIntroduce for a wear item.
                                    if (product != null) {
                                        payUtils = new PayUtils(OrderOnlineActivity.this, bean.getData().getOrder_number(), product.getName(), product.getDescribe(), bean.getData().getTurnover());
                                    } else if (wear != null) {
                                        payUtils = new PayUtils(OrderOnlineActivity.this, bean.getData().getOrder_number(), wear.getName(), wear.getIntroduce(), bean.getData().getTurnover());
                                    }

                                    // Unlike the continue-payment path, success here does not
                                    // close the screen directly. updateStatus closes it once the
                                    // server accepts status 1.
                                    payUtils.setOnPayResult(new PayUtils.OnPayResult() {
                                        @Override
                                        public void onPaySuccess() {
                                            status = 1;
                                            updateStatus(bean.getData().getOrder_number(), status);

                                        }

                                        @Override
                                        public void onPayFail() {
                                            status = 2;
                                            updateStatus(bean.getData().getOrder_number(), status);
                                        }
                                    });
                                    payUtils.alipay();
                                }
                            } else {
                                ToastUtils.ShowToastMessage(bean.getMsg(), OrderOnlineActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * Picks the module by item kind. && binds tighter than ||, so wear, or an order whose type is
     * "peer", goes to MallPeer. For example, an order of type "peer" goes to MallPeer, while an
     * order of any other type, or a product, goes to MallInquiry.
     */
    private void updateStatus(String orderNum, final int status) {
        ResponseDialog.showLoading(this);
        Observable<BaseBean> observable;
        if (wear != null || order != null && "peer".equals(order.getType())) {
            UpdatePeerStatusInterface updatePeerStatusInterface = NetUtils.restAdapter.create(UpdatePeerStatusInterface.class);
            observable = updatePeerStatusInterface.updateStatus(orderNum, status);
        } else if (product != null || order != null) {
            UpdateInquiryStatusInterface updateInquiryStatusInterface = NetUtils.restAdapter.create(UpdateInquiryStatusInterface.class);
            observable = updateInquiryStatusInterface.updateStatus(orderNum, status);
        } else {
            // With no product, wear or order there is nothing to update. A message is shown, the
            // dialog is closed, and no request is made.
            ToastUtils.ShowToastMessage("参数错误", this);
            ResponseDialog.closeLoading();
            return;
        }

        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ShowToastMessage("提交订单失败", OrderOnlineActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Inside this callback, status is the method parameter, not the field. A
                        // confirmed 2 (failed payment) leaves the screen open so the user can try
                        // again.
                        if (bean.getCode() == 1) {
                            // paid online (1) or to pay on arrival (9): the order is placed
                            if(status == 1 || status == 9) {
                                finish();
                                ToastUtils.ShowToastMessage("提交订单成功", OrderOnlineActivity.this);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(bean.getMsg(), OrderOnlineActivity.this);
                        }
                    }
                });
    }

    /**
     * GET endpoint that creates an order in the MallInquiry module, with every order field sent as
     * a query parameter.
     */
    private interface CommitOrderInterface {
        @GET("/index.php?m=MallInquiry&a=index&action=orders")
        Observable<CommitOrderBean> commitOrder(@Query("uid") int uid,
                                                @Query("productid") String productId,
                                                @Query("amount") String amount,
                                                @Query("discountprice") String discountprice,
                                                @Query("name") String name,
                                                @Query("address") String address,
                                                @Query("cellphone") String cellphone,
                                                @Query("comment") String comment,
                                                @Query("productname") String productname,
                                                @Query("username") String username,
                                                @Query("price") String price);
    }

    /**
     * Same parameters as CommitOrderInterface, but the order is created in the MallPeer module.
     */
    private interface CommitWearOrderInterface {
        @GET("/index.php?m=MallPeer&a=index&action=orders")
        Observable<CommitOrderBean> commitOrder(@Query("uid") int uid,
                                                @Query("productid") String productId,
                                                @Query("amount") String amount,
                                                @Query("discountprice") String discountprice,
                                                @Query("name") String name,
                                                @Query("address") String address,
                                                @Query("cellphone") String cellphone,
                                                @Query("comment") String comment,
                                                @Query("productname") String productname,
                                                @Query("username") String username,
                                                @Query("price") String price);
    }

    /**
     * Sets an order's status in MallPeer, keyed by order number.
     */
    private interface UpdatePeerStatusInterface {
        @GET("/index.php?m=MallPeer&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String orderNum,
                                          @Query("status") int status);
    }

    /**
     * Sets an order's status in MallInquiry, keyed by order number.
     */
    private interface UpdateInquiryStatusInterface {
        @GET("/index.php?m=MallInquiry&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String orderNum,
                                          @Query("status") int status);
    }

}
