/*
 * Registers a new account in two stages: an SMS code is requested for the phone number, then the
 * code is submitted through the SMS SDK when register is tapped. When the SDK reports the
 * submission complete, the account fields go to the server. The server request is sent only from
 * the EventHandler created in getCode, on its submit-code event. A Handler-driven runnable counts
 * the verification button down once a second, using a static counter that outlives a single
 * activity instance. A loading dialog opened in reg is closed by the server callbacks or by the
 * SMS error branch.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.utils.MD5Util;
import com.wu.simon.zhongke.utils.NetUtils;
import com.wu.simon.zhongke.utils.SMSUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class RegisterActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.reg_username_tv)
    TextView mRegNameTv;
    @InjectView(R.id.reg_pw_tv)
    TextView mRegPwTv;
    @InjectView(R.id.reg_confirm_pw_tv)
    TextView mRegConfirmTv;
    @InjectView(R.id.reg_tel_tv)
    TextView mRegTelTv;
    @InjectView(R.id.reg_code_tv)
    TextView mRegCodeTv;
    @InjectView(R.id.reg_mail_tv)
    TextView mRegMailTv;
    @InjectView(R.id.reg_add_tv)
    TextView mRegAddTv;
    @InjectView(R.id.reg_btn)
    Button mRegBtn;
    @InjectView(R.id.verification_btn)
    Button mVerBtn;
    /**
     * Countdown step built in initViews; it reposts itself through handler until the counter runs
     * out.
     */
    private Runnable run;
    private Handler handler = new Handler();
    /**
     * Static, so the value survives this activity being closed and reopened. 120 means idle; any
     * other value means a countdown is under way and is resumed by initViews.
     */
    private static int mCountDown =120;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, since injection looks up views in the inflated layout.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mTitleTv.setText("注册");
        mTitleTv.setCompoundDrawables(null, null, null, null);
        mBackBtn.setVisibility(View.VISIBLE);
        // Each run lowers the counter by one and shows the remainder. Starting from 120, the first
        // tick shows 119; after 120 ticks the counter is 0, and the next run re-enables the button
        // and restores the idle value.
        run = new Runnable() {
            @Override
            public void run() {
                // Stops ticking once the activity is finishing. The static counter keeps its
                // current value, so a new instance resumes from there.
                if (isFinishing()) {
                    return;
                }
                if (mCountDown > 0) {
                    System.out.println(mCountDown);
                    mCountDown--;
                    mVerBtn.setText("发送验证码(" + mCountDown + ")");
                    handler.postDelayed(run, 1000);
                } else {
                    mVerBtn.setEnabled(true);
                    mVerBtn.setText("发送验证码");
                    mCountDown = 120;
                    // Passing null removes every callback and message still queued on this
                    // handler, not only this runnable.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        // Resumes a countdown left unfinished by an earlier instance, for example at 57, with the
        // button kept disabled until it ends.
        if (mCountDown != 120){
            mVerBtn.setEnabled(false);
            handler.post(run);
        }
        SMSUtils.initSMS(this);
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.reg_btn)
    public void reg() {
        // Checks that the required fields are filled, then that both passwords match, and only
        // then submits the SMS code. Registration itself waits for the SDK's submit-complete
        // event.
        if (checkNull()) {
            if(mRegPwTv.getText().toString().trim().equals(mRegConfirmTv.getText().toString().trim())) {
                // The dialog stays open until the server request finishes or the SMS callback
                // reports an error.
                ResponseDialog.showLoading(this);
                SMSUtils.submitSMSCode(mRegTelTv.getText().toString(), mRegCodeTv.getText().toString());
            } else {
                ToastUtils.ShowToastMessage("两次输入的密码不一致",this);
            }
        } else {
            ToastUtils.ShowToastMessage("请完善资料",this);
        }
    }

    @OnClick(R.id.verification_btn)
    public void getCode() {
        // The phone text is not trimmed here, so input made only of spaces still triggers a
        // request.
        if (TextUtils.isEmpty(mRegTelTv.getText().toString())) {
            ToastUtils.ShowToastMessage("请输入手机号码", this);
        } else {
            SMSUtils.getSMSCode(mRegTelTv.getText().toString(), new EventHandler() {
                @Override
                public void afterEvent(int event, final int result, Object data) {
                    // UI work in this callback is moved onto the main thread with runOnUiThread.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            RegisterActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestDataFromServer();
                                }
                            });
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            RegisterActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The button is disabled and the countdown started only after
                                    // the SDK confirms the code was sent.
                                    mVerBtn.setEnabled(false);
                                    handler.post(run);
                                }
                            });
                        }

                    } else {
                        ((Throwable) data).printStackTrace();
                        // Failures carry a Throwable whose message is parsed as JSON to show its
                        // description field. If the message is not JSON, nothing is shown, but the
                        // dialog is still closed.
                        try {
                            JSONObject jsonObject = new JSONObject(((Throwable) data).getMessage());
                            ToastUtils.ShowToastMessage(jsonObject.getString("description"), RegisterActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ResponseDialog.closeLoading();
                    }
                }
            });
        }
    }

    private void requestDataFromServer() {
        // Builds a Retrofit proxy for RegInterface on each call from the shared rest adapter.
        RegInterface regInterface = NetUtils.restAdapter.create(RegInterface.class);
        // The password is sent as an MD5 hash. Email and address are optional and are sent
        // trimmed, possibly empty.
        regInterface.reg(mRegTelTv.getText().toString().trim(),mRegNameTv.getText().toString().trim(),
                MD5Util.parseToMd5(mRegPwTv.getText().toString().trim()), mRegMailTv.getText().toString().trim(), mRegAddTv.getText().toString().trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                       // Server code 1 means success and closes the screen, -9 means the name or
                       // phone is taken, and 0 means failure. Any other code shows no message.
                       if (baseBean.getCode() == 1){
                           ToastUtils.ShowToastMessage("注册成功",RegisterActivity.this);
                           finish();
                       }else if (baseBean.getCode() == -9){
                           ToastUtils.ShowToastMessage("用户名/手机号已经存在",RegisterActivity.this);
                       }else if (baseBean.getCode() == 0){
                           ToastUtils.ShowToastMessage("注册失败，请检查信息再重试", RegisterActivity.this);
                       }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the completion callback does not run, so the dialog is closed
                        // here as well.
                        ToastUtils.ShowToastMessage("注册失败,请稍后再试", RegisterActivity.this);
                        ResponseDialog.closeLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        ResponseDialog.closeLoading();
                    }
                });
    }

    /**
     * True only when name, code, both passwords and phone are non-blank after trimming; email and
     * address are not checked.
     */
    private boolean checkNull() {
        return (!TextUtils.isEmpty(mRegNameTv.getText().toString().trim())) && (!TextUtils.isEmpty(mRegCodeTv.getText().toString().trim()))&&
                (!TextUtils.isEmpty(mRegPwTv.getText().toString().trim()))&&(!TextUtils.isEmpty(mRegConfirmTv.getText().toString().trim()))
                &&(!TextUtils.isEmpty(mRegTelTv.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMS SDK event handler, including the one registered through getCode.
        SMSSDK.unregisterAllEventHandler();
    }

    private interface RegInterface {
        @GET("/index.php?m=Member&a=index&action=reg")
        Observable<BaseBean> reg(@Query("cellphone") String cellphone, @Query("username") String username,
                                 @Query("password") String password,
                                 @Nullable @Query("email") String mail, @Nullable @Query("address") String address);
    }
}
