/*
 * Shows the detail page for one product whose id comes from the launching intent, loaded from one
 * of two endpoints picked by the "type" extra, and fills an ad carousel, a product image and
 * HTML-formatted text. The order button leads into payment: an intent order number is paid
 * directly, otherwise a user with vip_id 0 gets a charge popup and any other user commits an
 * order, then pays. Either payment result is posted back as status 1 or 2, and a confirmed update
 * closes the page. A non-zero type instead hands the loaded peer to OrderOnlineActivity. The share
 * button opens a popup that shares whichever product has loaded.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.utils.Utils;
import com.network.wu.simon.simonsframework.utils.share.ShareUtils;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.api.WeiboAPI;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.http.HttpCallback;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model.AccountModel;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model.ModelResult;
import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.ADBean;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.CommitOrderBean;
import com.wu.simon.zhongke.bean.SSNDetailResponseBean;
import com.wu.simon.zhongke.bean.SSNDetailResponseBean.SSN;
import com.wu.simon.zhongke.utils.NetUtils;
import com.wu.simon.zhongke.utils.PayUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class OrderProductDetailActivity extends ActionBarActivity {

    @InjectView(R.id.auto_scroll_viewpager)
    AutoScrollViewPager mAutoScrollViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;
    @InjectView(R.id.order_btn)
    Button mOrderBtn;
    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitle;
    @InjectView(R.id.ssn_iv)
    ImageView mSSNIv;
    @InjectView(R.id.function_tv)
    TextView mFunctionTv;
    @InjectView(R.id.share_btn)
    Button mShareBtn;

    /**
     * Charge popup. showOrHideChargePopup creates it once and then reuses it.
     */
    private PopupWindow warnPopup;

    /**
     * Product id from the "id" extra, -1 when absent. It is sent as the id query to both detail
     * endpoints.
     */
    private int id;

    /**
     * First SSN from the type 0 response. It stays null until getSSNData succeeds, and order,
     * commitSSNOrder and share all read it.
     */
    private SSN ssn;
    /**
     * First peer from the wear response. Share prefers it over ssn, and the non-zero type order
     * path passes it on.
     */
    private SSN peer;
    /**
     * Payment outcome: 1 after success and 2 after failure, each passed straight to updateStatus.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product_detail);
        // Fields are only filled after inject, so initViews and both loaders must come after it.
        // initViews also sets id, which the loaders read.
        ButterKnife.inject(this);
        initViews();

        // A missing "type" extra defaults to 0, which selects the SSN endpoint. Any other value
        // selects the wear endpoint.
        if (getIntent().getIntExtra("type", 0) == 0)
            getSSNData();
        else
            getWearData();

    }

    //分享
    @OnClick(R.id.share_btn)
    public void share() {
        // The popup and its listeners are built on the first tap only. Later taps just show or
        // hide the same instance.
        if (mSharePopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.share_popup, null);
            // It fills the screen and is focusable (fourth argument), so it takes input while
            // open.
            mSharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);
            // A background drawable, here an empty bitmap, is what lets PopupWindow handle outside
            // touches and dismiss on them.
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            // Makes the five target buttons behave as one single-choice group. The previous choice
            // is cast to RadioButton and unchecked, and the clicked view becomes the current
            // choice.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkedShareWay != null)
                        ((RadioButton) checkedShareWay).setChecked(false);
                    checkedShareWay = view;
                }
            };

            ButterKnife.findById(popupView, R.id.qq_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.qqzone_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.weibo_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.wechat_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.qqweibo_share_btn).setOnClickListener(l);

            // Used by the two Tencent share calls. Only completion shows a toast; errors and
            // cancels do nothing.
            final IUiListener shareListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.ShowToastMessage("分享成功", OrderProductDetailActivity.this);
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            };

            ButterKnife.findById(popupView, R.id.share_now_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one of the two loaders runs per screen, so whichever is non-null is the
                    // loaded product.
                    final SSN data = peer == null ? ssn : peer;

                    // no share target chosen yet, or no product loaded
                    if (checkedShareWay == null || data == null)
                        return;

                    // Dispatches on the id of the chosen target view. Ids outside the five cases
                    // fall through with no action.
                    switch (checkedShareWay.getId()) {
                        case R.id.wechat_share_btn:
                            // The positive button shares to a friend chat and the negative one to
                            // the timeline. Both send a 50x50 thumbnail fetched with
                            // loadImageSync, which returns only once the bitmap is ready.
                            AlertDialog.Builder builder = new AlertDialog.Builder(OrderProductDetailActivity.this).setTitle("提示").setMessage("分享到微信好友或者朋友圈")
                                    .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShareUtils.shareImgToWechatFriend(data.getImages(), data.getName(), data.getIntroduce(), ImageLoader.getInstance().loadImageSync(data.getImages(), new ImageSize(50, 50), null), ShareUtils.getIWXPI(OrderProductDetailActivity.this, "YOUR_WECHAT_APP_ID"), OrderProductDetailActivity.this);

                                        }
                                    })
                                    .setNegativeButton("微信朋友圈", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShareUtils.shareImgToWechat("http://www.shop.example/index.php", data.getName(), data.getIntroduce(), ImageLoader.getInstance().loadImageSync(data.getImages(), new ImageSize(50, 50), null), ShareUtils.getIWXPI(OrderProductDetailActivity.this, "YOUR_WECHAT_APP_ID"), OrderProductDetailActivity.this);
                                        }
                                    });
                            builder.create().show();
                            break;
                        case R.id.qq_share_btn:
                            ShareUtils.shareTextWithPicToQQ(OrderProductDetailActivity.this, "http://www.shop.example/index.php", "示例商城", data.getName(), data.getIntroduce(), data.getImages(), shareListener);
                            break;
                        case R.id.qqzone_share_btn:
                            // The Qzone call takes a list of image URLs, so the single product
                            // image is wrapped in one.
                            ArrayList<String> imgs = new ArrayList<>();
                            imgs.add(data.getImages());
                            ShareUtils.shareToQzone(OrderProductDetailActivity.this, "http://www.shop.example/index.php", data.getName(), imgs, shareListener);
                            break;
                        case R.id.weibo_share_btn:
                            // The Weibo response is turned into a toast for OK, cancel and fail.
                            // Any other error code shows nothing.
                            ShareUtils.shareTextWithPicToWeibo(OrderProductDetailActivity.this, data.getName(), ImageLoader.getInstance().loadImageSync(data.getImages(), new ImageSize(50, 50), null), new IWeiboHandler.Response() {
                                @Override
                                public void onResponse(BaseResponse baseResponse) {
                                    switch (baseResponse.errCode) {
                                        case WBConstants.ErrorCode.ERR_OK:
                                            Toast.makeText(OrderProductDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_CANCEL:
                                            Toast.makeText(OrderProductDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_FAIL:
                                            Toast.makeText(OrderProductDetailActivity.this,
                                                    "分享失败" + "Error Message: " + baseResponse.errMsg,
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            });
                            break;
                        case R.id.qqweibo_share_btn:
                            // The token is read from preferences under "ACCESS_TOKEN". When it is
                            // null or empty, a toast is shown and authorization starts.
                            String token = PreferencesUtils.getString(getApplicationContext(), "ACCESS_TOKEN");
                            if (token == null || "".equals(token)) {
                                Toast.makeText(OrderProductDetailActivity.this, "请先授权", Toast.LENGTH_SHORT).show();
                                ShareUtils.TencentWeiboAPI.auth(OrderProductDetailActivity.this);
                            }

                            AccountModel account = new AccountModel(token);
                            WeiboAPI api = new WeiboAPI(account);
                            // Posts the product name with its image URL through the API built from
                            // the token. The callback shows a toast only for a non-null,
                            // successful ModelResult.
                            api.addPicUrl(OrderProductDetailActivity.this, data.getName(), "json", 0, 0, data.getImages(), 0, 0, new HttpCallback() {
                                @Override
                                public void onResult(Object object) {
                                    ModelResult result = (ModelResult) object;
                                    if (result != null && result.isSuccess()) {
                                        //分享成功
                                        Toast.makeText(OrderProductDetailActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, null, 4);
                            break;
                    }
                }
            });
        }

        // A second tap on share while the popup is open closes it.
        if (!mSharePopup.isShowing()) {
            mSharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            mSharePopup.dismiss();
        }
    }


    /**
     * Created lazily by share() and kept for later taps.
     */
    private PopupWindow mSharePopup;
    /**
     * Target view last picked in the share popup, null until a pick. It survives closing the popup
     * because the popup is reused.
     */
    private View checkedShareWay;

    private void getWearData() {
        // The loading dialog opened here is closed in onCompleted or onError.
        ResponseDialog.showLoading(this);

        // Retrofit builds a proxy for the interface, so each call becomes an HTTP GET returning an
        // Observable.
        WearDataInterface datainterface = NetUtils.restAdapter.create(WearDataInterface.class);

        Observable<SSNDetailResponseBean> observable = datainterface.getData(id, MyApplication.getUserInfo(this).getId());
        // Binding to the activity stops results from being delivered once the activity is
        // finishing.
        observable = AndroidObservable.bindActivity(this, observable);
        // Results are observed on the main thread so the callbacks can update views directly.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SSNDetailResponseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", OrderProductDetailActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(SSNDetailResponseBean bean) {
                // Only code 1 is used. Any other code leaves the page empty, and the dialog still
                // closes in onCompleted.
                if (bean.getCode() == 1) {
                    //ad
                    initViewPager(bean.getData().getAdpic());
                    //peer
                    peer = bean.getData().getPeer().get(0);
                    ImageLoader.getInstance().displayImage(peer.getImages(), mSSNIv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Scales the image view's height to keep the bitmap's aspect ratio at
                            // the goal width from Utils.getGoalWidth(100, ...). For example, if
                            // that width were 720, a 360x200 bitmap would get height 200 *
                            // (720/360) = 400.
                            view.getLayoutParams().height = (int) (loadedImage.getHeight() * ((float) Utils.getGoalWidth(100, getBaseContext()) / loadedImage.getWidth()));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    // The function text arrives as HTML and is rendered as styled text.
                    mFunctionTv.setText(Html.fromHtml(bean.getData().getPeer().get(0).getFunction()));
                }
            }
        });
    }

    /**
     * Shows the back and share buttons, sets the title and removes its compound drawables.
     */
    private void initViews() {
        mBackBtn.setVisibility(View.VISIBLE);
        mShareBtn.setVisibility(View.VISIBLE);
        mTitle.setText("在线订购");
        mTitle.setCompoundDrawables(null, null, null, null);

        // Must run before either loader, because both send id.
        id = getIntent().getIntExtra("id", -1);
        // Opened with "from" equal to "orderList", the page hides its order button.
        if ("orderList".equals(getIntent().getStringExtra("from")))
            mOrderBtn.setVisibility(View.GONE);
    }

    /**
     * Order button handler. It returns early while neither product has loaded.
     */
    @OnClick(R.id.order_btn)
    public void order() {
        // nothing to order until the product has loaded
        if (ssn == null && peer == null)
            return;
        if (getIntent().getIntExtra("type", 0) == 0) {
            // A non-empty "orderNO" extra names an order that already exists, so payment starts
            // directly without committing a new one.
            final String orderNO = getIntent().getStringExtra("orderNO");
            if (!TextUtils.isEmpty(orderNO)) {
                PayUtils payUtils = new PayUtils(this, orderNO, ssn.getName(), ssn.getFunction(), ssn.getDiscountprice());

                // Either outcome records status and reports it for the same order number.
                payUtils.setOnPayResult(new PayUtils.OnPayResult() {
                    @Override
                    public void onPaySuccess() {
                        status = 1;
                        updateStatus(orderNO, status);
                    }

                    @Override
                    public void onPayFail() {
                        status = 2;
                        updateStatus(orderNO, status);
                    }
                });
                payUtils.alipay();
            } else {
                // With vip_id 0 the charge popup opens instead. Any other vip_id commits a new
                // order, which then leads to payment.
                if (MyApplication.getUserInfo(this).getVip_id() == 0)
                    showOrHideChargePopup();
                else
                    commitSSNOrder();
            }
        } else {
            // Non-zero types hand the loaded peer to OrderOnlineActivity under the "wear" extra.
            startActivity(new Intent(this, OrderOnlineActivity.class).putExtra("wear", peer));
        }
    }

    @OnClick(R.id.back_btn)
    public void back() {
        onBackPressed();
    }

    /**
     * Stops the carousel timer when the activity is destroyed. The call is made even if
     * initViewPager never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAutoScrollViewPager.stopAutoScroll();
    }

    /**
     * Toggles the charge popup, building it on first use the same way as the share popup.
     */
    public void showOrHideChargePopup() {
        if (warnPopup == null) {
            View popupView = getLayoutInflater().inflate(R.layout.order_popup, null, false);
            warnPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            warnPopup.setTouchable(true);
            warnPopup.setOutsideTouchable(true);
            warnPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            // The charge button opens ChargeActivity and dismisses the popup.
            ButterKnife.findById(popupView, R.id.charge_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(OrderProductDetailActivity.this, ChargeActivity.class));
                    warnPopup.dismiss();
                }
            });
        }
        if (!warnPopup.isShowing()) {
            warnPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            warnPopup.dismiss();
        }
    }

    /**
     * Fills the carousel with the ad list and links the indicator to it. Setting the interval
     * before startAutoScroll means the first cycle already uses 2000.
     */
    private void initViewPager(List<ADBean> list) {
        mAutoScrollViewPager.setAdapter(new AutoScrollAdapter(this, list, null));
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.startAutoScroll();
    }

    /**
     * Same flow as getWearData, but it calls the SSN endpoint and fills ssn instead of peer.
     */
    public void getSSNData() {
        ResponseDialog.showLoading(this);

        DataInterface datainterface = NetUtils.restAdapter.create(DataInterface.class);

        Observable<SSNDetailResponseBean> observable = datainterface.getData(id, MyApplication.getUserInfo(this).getId());
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SSNDetailResponseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", OrderProductDetailActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(SSNDetailResponseBean bean) {
                // Only code 1 fills the page. Other codes leave ssn null, so order and share stay
                // inert.
                if (bean.getCode() == 1) {
                    //ad
                    initViewPager(bean.getData().getAdpic());
                    //ssn
                    ssn = bean.getData().getSsn().get(0);
                    ImageLoader.getInstance().displayImage(ssn.getImages(), mSSNIv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            view.getLayoutParams().height = (int) (loadedImage.getHeight() * ((float) Utils.getGoalWidth(100, getBaseContext()) / loadedImage.getWidth()));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    mFunctionTv.setText(Html.fromHtml(bean.getData().getSsn().get(0).getFunction()));
                }
            }
        });
    }

    //commit order
    private void commitSSNOrder() {
        // Commits a new order for ssn for the current user. On code 1 payment starts with the
        // server's order number; otherwise the server message is shown.
        ResponseDialog.showLoading(this);

        CommitSSNOrderInterface commitSSNOrderInterface = NetUtils.restAdapter.create(CommitSSNOrderInterface.class);
        // Sends user id, product id, discount price, vip id as text, username and name, all taken
        // from the stored user info.
        Observable<CommitOrderBean> observable = commitSSNOrderInterface.commitOrder(MyApplication.getUserInfo(this).getId(), ssn.getId(), ssn.getDiscountprice(), MyApplication.getUserInfo(this).getVip_id() + "", MyApplication.getUserInfo(this).getUsername(), MyApplication.getUserInfo(this).getName());
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommitOrderBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowToastMessage("提交订单失败", OrderProductDetailActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final CommitOrderBean orderBean) {
                if (orderBean.getCode() == 1) {
                    // Payment uses the order number returned by the commit, not an intent extra.
                    PayUtils payUtils = new PayUtils(OrderProductDetailActivity.this, orderBean.getData().getOrder_number(), ssn.getName(), ssn.getFunction(), ssn.getDiscountprice());

                    payUtils.setOnPayResult(new PayUtils.OnPayResult() {
                        @Override
                        public void onPaySuccess() {
                            status = 1;
                            updateStatus(orderBean.getData().getOrder_number(), status);
                        }

                        @Override
                        public void onPayFail() {
                            status = 2;
                            updateStatus(orderBean.getData().getOrder_number(), status);
                        }
                    });

                    payUtils.alipay();
                } else {
                    ToastUtils.ShowToastMessage(orderBean.getMsg(), OrderProductDetailActivity.this);
                }

            }
        });
    }

    /**
     * Reports the payment status for an order. On code 1 the page closes, with a toast only when
     * status is 1; any other code shows the server message.
     */
    private void updateStatus(String orderNumber, final int status) {
        ResponseDialog.showLoading(this);

        UpdateStatusInterface updateStatusInterface = NetUtils.restAdapter.create(UpdateStatusInterface.class);
        Observable<BaseBean> observable = updateStatusInterface.updateStatus(orderNumber, status);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowToastMessage("购买失败", OrderProductDetailActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == 1) {
                    // finish() only marks the activity to close, so the toast below still shows,
                    // using the activity as context.
                    finish();
                    // This status is the parameter, which hides the field of the same name.
                    if (status == 1)
                        ToastUtils.ShowToastMessage("购买成功", OrderProductDetailActivity.this);

                } else {
                    ToastUtils.ShowToastMessage(bean.getMsg(), OrderProductDetailActivity.this);
                }
            }
        });
    }

    //ssn
    private interface DataInterface {
        /**
         * Fixed query parameters select the SSN detail action, and Retrofit appends id and uid.
         */
        @GET("/index.php?m=MallSsn&a=index&action=getssn")
        Observable<SSNDetailResponseBean> getData(@Query("id") int id, @Query("uid") int uid);
    }

    //wear
    private interface WearDataInterface {
        /**
         * Same response type as DataInterface, but the action returns peer data.
         */
        @GET("/index.php?m=MallPeer&a=index&action=getpeer")
        Observable<SSNDetailResponseBean> getData(@Query("id") int id, @Query("uid") int uid);
    }

    //commit
    private interface CommitSSNOrderInterface {
        /**
         * Each argument becomes one query parameter of the order commit GET request.
         */
        @GET("/index.php?m=MallSsn&a=index&action=orders")
        Observable<CommitOrderBean> commitOrder(@Query("uid") int uid, @Query("productid") int productid, @Query("discountprice") String discountprice, @Query("vipid") String vipid, @Query("username") String username, @Query("vipname") String vipname
        );
    }

    //update status
    private interface UpdateStatusInterface {
        /**
         * Sends the order number and status 1 or 2 as query parameters.
         */
        @GET("/index.php?m=MallSsn&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String orderNumber, @Query("status") int status);
    }
}
