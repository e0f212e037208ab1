/*
 * Lets the user pick a VIP type, pay for it through PayUtils and report the result to the server.
 * onCreate calls getData, whose models setViews turns into radio buttons; checking one stores its
 * id, name and info in fields and puts its down payment in mChargeTv. Confirm runs charge, which
 * parses that amount and calls buyVip to create an order. The order number goes to
 * PayUtils.alipay, and either payment callback sets status and calls updateStatus. When the server
 * accepts the update the page closes, and after a successful payment the stored user takes the new
 * VIP type.
 */
package com.wu.simon.zhongke.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.ChargeResponseBean;
import com.wu.simon.zhongke.bean.CommitOrderBean;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.utils.NetUtils;
import com.wu.simon.zhongke.utils.PayUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值中心
 */
public class ChargeActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.charge_tv)
    TextView mChargeTv;
    @InjectView(R.id.confirm_charge_btn)
    Button mConfirmBtn;
    @InjectView(R.id.type_radiogroup)
    RadioGroup typeRadiogroup;
    @InjectView(R.id.success_layout)
    RelativeLayout mSuccessLayout;
    @InjectView(R.id.rest_money_tv)
    TextView mRestMoneyTv;
    @InjectView(R.id.vip_tv)
    TextView mVipTv;
    //支付宝参数
    private String vipId, vipName, vipInfo;
    /**
     * Amount parsed from mChargeTv when confirm is tapped; it is also passed to PayUtils as text.
     */
    private float money;
    //订单状态
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.inject(this);
        initViews();
        getData();
    }

    private void initViews() {
        //设置标题
        mTitleTv.setText("充值中心");
        mTitleTv.setCompoundDrawables(null, null, null, null);
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.confirm_charge_btn)
    public void charge() {
        // Empty text means no type has been checked yet, since within this class only the check
        // listener in setViews writes mChargeTv.
        if (TextUtils.isEmpty(mChargeTv.getText().toString())) {
            ToastUtils.ShowToastMessage("请选择一个类型", this);
        } else {
            money = Float.parseFloat(mChargeTv.getText().toString());
            // A zero or negative amount ends here silently: no order is created and no message is
            // shown.
            if (money > 0) {
                buyVip();
            }
        }
    }

    /**
     * 购买会员
     */
    private void buyVip() {
        //显示等待框
        ResponseDialog.showLoading(this);
        VipInterface service = NetUtils.restAdapter.create(VipInterface.class);
        // The order is created for the stored user's id and the vipId of the last checked button.
        Observable<CommitOrderBean> observable = service.buyVip(MyApplication.getUserInfo(this).getId(), vipId);
        observable = AndroidObservable.bindActivity(this, observable);
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommitOrderBean>() {
                    @Override
                    public void onCompleted() {
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //关闭等待框
                        ToastUtils.ShowToastMessage("提交订单失败", ChargeActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(final CommitOrderBean commitOrder) {
                        if (commitOrder.getCode() == 1) {
                            // money + "" is the float's string form, so a down payment of "99"
                            // reaches PayUtils as "99.0".
                            PayUtils payUtils = new PayUtils(ChargeActivity.this, commitOrder.getData().getOrder_number(),
                                    vipName, vipInfo, money + "");
                            // Both callbacks report the order back to the server: status 1 after a
                            // successful payment, 2 after a failed one.
                            payUtils.setOnPayResult(new PayUtils.OnPayResult() {
                                @Override
                                public void onPaySuccess() {
                                    status = 1;
                                    updateStatus(commitOrder.getData().getOrder_number(), status);
                                    ToastUtils.ShowToastMessage("购买成功", ChargeActivity.this);
                                }

                                @Override
                                public void onPayFail() {
                                    status = 2;
                                    updateStatus(commitOrder.getData().getOrder_number(), status);
                                    ToastUtils.ShowToastMessage("购买失败", ChargeActivity.this);
                                }
                            });
                            // The result listener is set before alipay() starts, so the payment
                            // outcome is reported through it.
                            payUtils.alipay();
                        } else {
                            ToastUtils.ShowToastMessage(commitOrder.getMsg(), ChargeActivity.this);
                        }
                    }
                });
    }

    /**
     * 读取数据
     */
    public void getData() {
        //显示等待框
        ResponseDialog.showLoading(this);
        DataInterface service = NetUtils.restAdapter.create(DataInterface.class);
        Observable<ChargeResponseBean> observable = service.getData();
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChargeResponseBean>() {
                    @Override
                    public void onCompleted() {
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", ChargeActivity.this);
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(ChargeResponseBean responseBean) {
                        if (responseBean.getCode() == 1) {
                            // setViews runs only on code 1; otherwise no radio buttons are added,
                            // so no type can be chosen.
                            setViews(responseBean.getData());
                        } else {
                            ToastUtils.ShowToastMessage(responseBean.getMsg(), ChargeActivity.this);
                        }
                    }
                });
    }

    /**
     * 动态添加充值类型
     */
    private void setViews(ChargeResponseBean.Data data) {
        // One radio button is built per model, in list order, and each listener captures its own
        // model.
        for (final ChargeResponseBean.Model model : data.getModel()) {
            final RadioButton radioButton = new RadioButton(this);
            // 除去系统默认的按钮样式
            radioButton.setButtonDrawable(new ColorDrawable(0));
            radioButton.setText(model.getName());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(Color.parseColor("#00a0e9"));
            radioButton.setBackgroundResource(R.drawable.charge_radiobutton_selector);
            // This overload appends the button with width 0 and height MATCH_PARENT; with weight 1
            // set below, the row is split evenly, so three models get a third of the width each.
            typeRadiogroup.addView(radioButton, 0, ViewGroup.LayoutParams.MATCH_PARENT);
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            layoutParams.weight = 1;
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The listener also fires when a button is unchecked, so only the newly
                    // checked button writes the shared order fields.
                    if (b) {
                        vipId = model.getId();
                        vipName = model.getName();
                        // vipInfo joins region and customer with a dash: region A and customer B
                        // give "A-B".
                        vipInfo = model.getRegion() + "-" + model.getCustomer();
                        // The down payment shown here is the amount charge() later parses.
                        mChargeTv.setText(model.getDownPayment());
                    }
                }
            });
        }
    }

    /**
     * 更新订单状态
     */
    private void updateStatus(final String orderNumber, int status) {
        // The loading dialog is shown again while the status update runs, and closed on completion
        // or error.
        ResponseDialog.showLoading(this);
        UpdateStatusInterface service = NetUtils.restAdapter.create(UpdateStatusInterface.class);
        // The vipId sent is read from the field at this moment, the value set by the last checked
        // button.
        Observable<BaseBean> observable = service.updateStatus(orderNumber, status, MyApplication.getUserInfo(this).getId(), vipId);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    // A failed update only closes the dialog; the page stays open and no message
                    // is shown.
                    @Override
                    public void onError(Throwable e) {
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // finish() comes first, but the rest of onNext still runs, because finish
                        // only schedules the activity's closing.
                        if (baseBean.getCode() == 1) {
                            //关闭页面
                            finish();
                            //保存用户信息(只在支付成功时成为会员)
                            if (status == 1) {
                                // The stored user takes the numeric vipId and the type's name;
                                // vipId must be an integer string such as "2", or parseInt throws.
                                UserBean.User user = MyApplication.getUserInfo(ChargeActivity.this);
                                user.setVip_id(Integer.parseInt(vipId));
                                user.setName(vipName);
                                MyApplication.setUserInfo(user);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(baseBean.getMsg(), ChargeActivity.this);
                        }
                    }
                });
    }

    /**
     * 购买接口
     */
    private interface VipInterface {
        /**
         * Creating an order sends uid and vipid as query parameters; the order number in the
         * response drives the payment.
         */
        @GET("/index.php?m=MallSsn&a=index&action=viporders&uid=4&vipid=2")
        Observable<CommitOrderBean> buyVip(@Query("uid") int uid, @Query("vipid") String vipid);
    }

    /**
     * 更新订单接口
     */
    private interface UpdateStatusInterface {
        /**
         * All four values travel as query parameters of one GET request.
         */
        @GET("/index.php?m=MallSsn&a=index&action=setvip")
        Observable<BaseBean> updateStatus(@Query("order_number") String orderNumber,
                                          @Query("status") int status,
                                          @Query("uid") int uid,
                                          @Query("vipid") String vipid);
    }

    /**
     * 接口
     */
    private interface DataInterface {
        /**
         * Returns the models that setViews turns into radio buttons.
         */
        @GET("/index.php?m=MallSsn&a=index&action=getmodel")
        Observable<ChargeResponseBean> getData();
    }
}
