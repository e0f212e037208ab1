/*
 * Lets the user add a new delivery address or edit an existing one in the same form. initViews
 * picks the mode from the modify_address parcelable extra: if it is absent the form starts empty
 * and submitting calls the add endpoint with the logged-in user's id; if present the fields are
 * pre-filled and submitting calls the modify endpoint with the address's aid. Both requests send
 * the trimmed form text as GET query parameters and show a loading dialog; on a success code they
 * set RESULT_OK and finish, and edit mode returns the updated address.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.AddressBean;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class AddAddressActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.add_name_et)
    EditText mAddNameEt;
    @InjectView(R.id.add_tel_et)
    EditText mAddTelEt;
    @InjectView(R.id.address_et)
    EditText mAddEt;
    @InjectView(R.id.add_btn)
    Button mAddBtn;
    /**
     * Null in add mode and the address being edited otherwise; addAddr branches on it, and
     * modifyAddress updates it in place before returning it.
     */
    private AddressBean.Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        address = getIntent().getParcelableExtra("modify_address");
        if (address == null) {
            mTitleTv.setText("新增收货地址");
        } else {
            mTitleTv.setText("修改收货地址");
            mAddNameEt.setText(address.getName());
            mAddTelEt.setText(address.getCellphone());
            mAddEt.setText(address.getAddress());
            mAddBtn.setText("修改收货地址");
        }
        mTitleTv.setCompoundDrawables(null, null, null, null);
        mBackBtn.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.add_btn)
    public void addAddr() {
        // All three fields must be non-blank after trimming; otherwise only a toast is shown and
        // no request is sent.
        if (checkNull()) {
            if (address == null) {
                addAddress();
            } else {
                modifyAddress();
            }
        } else {
            ToastUtils.ShowToastMessage("请填写完整资料", this);
        }
    }

    private void modifyAddress() {
        ModifyAddressInterface modifyAddressInterface = NetUtils.restAdapter.create
                (ModifyAddressInterface.class);
        // getAid() + "" turns the aid into the String the interface expects for the aid query
        // parameter.
        Observable<BaseBean> observable = modifyAddressInterface.modifyAddress(address.getAid() + ""
                , mAddNameEt.getText().toString().trim(), mAddEt.getText().toString().trim()
                , mAddTelEt.getText().toString().trim());
        // Binding before subscribing ties delivery to this activity's lifecycle, so no result
        // reaches it after it has finished.
        observable = AndroidObservable.bindActivity(this, observable);
        ResponseDialog.showLoading(this);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("修改收货地址失败", AddAddressActivity.this);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The dialog is closed here as well as in onCompleted, so it is gone before the
                // toast and finish on success.
                ResponseDialog.closeLoading();
                if (baseBean.getCode() == 1) {
                    ToastUtils.ShowToastMessage("修改收货地址成功", AddAddressActivity.this);
                    // The local copy is refreshed from the same trimmed fields sent to the server,
                    // so the returned extra matches what was saved, and it goes back under the
                    // modify_address key it arrived with.
                    address.setName(mAddNameEt.getText().toString().trim());
                    address.setAddress(mAddEt.getText().toString().trim());
                    address.setCellphone(mAddTelEt.getText().toString().trim());
                    Intent intent = new Intent();
                    intent.putExtra("modify_address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.ShowToastMessage(baseBean.getMsg(), AddAddressActivity.this);
                }
            }
        });
    }

    private void addAddress() {
        AddAddressInterface addressInterface = NetUtils.restAdapter.create(AddAddressInterface
                .class);
        // uid comes from MyApplication.getUserInfo(this).getId(); the arguments follow the
        // interface's order of uid, name, address, cellphone, not the form's order of name, phone,
        // address.
        Observable<BaseBean> observable = addressInterface.addAddress(MyApplication.getUserInfo
                (this).getId() + "", mAddNameEt.getText().
                toString().trim(), mAddEt.getText().toString().trim(), mAddTelEt.getText()
                .toString().trim());
        observable = AndroidObservable.bindActivity(this, observable);
        ResponseDialog.showLoading(this);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("添加收货地址失败", AddAddressActivity.this);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                ResponseDialog.closeLoading();
                if (baseBean.getCode() == 1) {
                    ToastUtils.ShowToastMessage("添加收货地址成功", AddAddressActivity.this);
                    // In add mode the result carries no data, only RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.ShowToastMessage(baseBean.getMsg(), AddAddressActivity.this);
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty on trimmed text treats whitespace-only input as empty, so three spaces in
     * the phone field fail the check.
     */
    private boolean checkNull() {
        return !TextUtils.isEmpty(mAddNameEt.getText().toString().trim()) && !TextUtils.isEmpty
                (mAddTelEt.getText().toString().trim()) && !TextUtils.isEmpty(mAddEt.getText()
                .toString().trim());
    }

    /**
     * Both endpoints use GET, so name, address and phone travel as URL query parameters that
     * Retrofit encodes into the request URL.
     */
    private interface AddAddressInterface {
        @GET("/index.php?m=Address&a=index&action=add")
        Observable<BaseBean> addAddress(@Query("uid") String uid, @Query("name") String name,
                                        @Query("address") String address, @Query("cellphone") String
                                                cellphone);
    }

    private interface ModifyAddressInterface {
        @GET("/index.php?m=Address&a=index&action=modify")
        Observable<BaseBean> modifyAddress(@Query("aid") String aid, @Query("name") String name,
                                           @Query("address") String address, @Query("cellphone")
                                           String cellphone);
    }
}
