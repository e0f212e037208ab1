/*
 * Resets a forgotten password by verifying an SMS code before sending the new hashed password to
 * the server. getCode asks the SDK to send a code and passes an EventHandler. When that handler
 * sees the code-sent event, it starts the button countdown. When it sees a completed submission
 * that reset started, it checks that both new-password fields match and then calls the server. The
 * countdown runnable and the handler share an instance counter.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ResetPwActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.reset_pass_tel_et)
    EditText mTelEt;
    @InjectView(R.id.reset_pass_verification_btn)
    Button mCodeBtn;
    @InjectView(R.id.reset_pass_code_et)
    EditText mCodeEt;
    @InjectView(R.id.reset_pass_new_et)
    EditText mNewEt;
    @InjectView(R.id.reset_pass_old_et)
    EditText mConfirmEt;
    @InjectView(R.id.reset_btn)
    Button mRestBtn;
    /**
     * Instance field, so it starts at 0 on every new activity; 120 means idle.
     */
    private int mCountDown;
    private Runnable run;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mTitleTv.setText("找回密码");
        mTitleTv.setCompoundDrawables(null, null, null, null);
        mBackBtn.setVisibility(View.VISIBLE);
        // Each run lowers the counter and shows the remainder, reposting itself a second later. At
        // 0, it re-enables the button, sets the counter to 120 and clears the handler's queue.
        run = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mCountDown > 0) {
                    mCountDown--;
                    mCodeBtn.setText("发送验证码(" + mCountDown + ")");
                    handler.postDelayed(run, 1000);
                } else {
                    mCodeBtn.setEnabled(true);
                    mCodeBtn.setText("发送验证码");
                    mCountDown = 120;
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        // On a fresh activity the counter is 0, so this condition holds. The posted run finds 0,
        // re-enables the button and sets 120, which leaves the screen idle.
        if (mCountDown != 120){
            mCodeBtn.setEnabled(false);
            handler.post(run);
        }
        SMSUtils.initSMS(this);
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.reset_pass_verification_btn)
    public void getCode(View view) {
        // The phone text is not trimmed, so whitespace-only input passes this check.
        if (TextUtils.isEmpty(mTelEt.getText().toString())) {
            ToastUtils.ShowToastMessage("请输入手机号码", this);
        } else {
            SMSUtils.getSMSCode(mTelEt.getText().toString(), new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // Passwords are compared only here, after the SMS code has been
                            // accepted; checkNull does not look at them.
                            if (mNewEt.getText().toString().trim().equals(mConfirmEt.getText().toString().trim())){
                                ResetPwActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestDataFromServer();
                                    }
                                });
                            }else {
                                ToastUtils.ShowToastMessage("两次输入的密码不一致", ResetPwActivity.this);
                                // The loading dialog opened in reset is closed here because no
                                // server call follows.
                                ResponseDialog.closeLoading();
                            }

                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            ResetPwActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCodeBtn.setEnabled(false);
                                    // Started only after the SDK confirms the code was sent; with
                                    // the counter at 120 the first tick shows 119.
                                    handler.post(run);
                                }
                            });
                        }

                    } else {
                        ((Throwable) data).printStackTrace();
                        try {
                            // The error message is expected to be JSON with a description field.
                            // If parsing fails, no toast appears, but the dialog is still closed
                            // below.
                            JSONObject jsonObject = new JSONObject(((Throwable) data).getMessage());
                            ToastUtils.ShowToastMessage(jsonObject.getString("description"), ResetPwActivity.this);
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
        ResetPwdInterface resetPwdInterface = NetUtils.restAdapter.create(ResetPwdInterface.class);
        // Sends the phone number and the MD5 hash of the trimmed new password; the SMS code itself
        // is not sent to this endpoint.
        resetPwdInterface.reset(mTelEt.getText().toString().trim(), MD5Util.parseToMd5(mNewEt.getText().toString().trim()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        // Only server code 1 counts as success and closes the screen; every other
                        // code shows the failure message.
                        if (baseBean.getCode() == 1) {
                            ToastUtils.ShowToastMessage("重置成功", ResetPwActivity.this);
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("重置失败", ResetPwActivity.this);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the stream without completion, so the dialog is closed
                        // here as well.
                        ToastUtils.ShowToastMessage("重置失败,请稍后再试", ResetPwActivity.this);
                        ResponseDialog.closeLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        ResponseDialog.closeLoading();
                    }
                });
    }

    @OnClick(R.id.reset_btn)
    public void reset() {
        // Requires only phone and code; the loading dialog opened here is closed by the SMS error
        // branch, a password mismatch or the server callbacks.
        if (checkNull()) {
            ResponseDialog.showLoading(this);
            SMSUtils.submitSMSCode(mTelEt.getText().toString(), mCodeEt.getText().toString());
        } else {
            ToastUtils.ShowToastMessage("请完善资料", this);
        }

    }

    private boolean checkNull() {
        // True when phone and code are non-blank after trimming.
        return (!TextUtils.isEmpty(mTelEt.getText().toString().trim())) && (!TextUtils.isEmpty(mCodeEt.getText().toString().trim()));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all SMS SDK event handlers, including the one given in getCode.
        SMSSDK.unregisterAllEventHandler();
    }

    private interface ResetPwdInterface {
        /**
         * Retrofit sends the cellphone and password arguments as query parameters on this GET
         * path.
         */
        @GET("/index.php?m=Member&a=index&action=resetpwd")
        Observable<BaseBean> reset(@Query("cellphone") String cellphone,
                                        @Query("password") String password);
    }
}
