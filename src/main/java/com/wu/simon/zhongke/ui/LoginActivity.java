/*
 * Signs a user in against a server and keeps the keep-password and auto-login choices in shared
 * preferences. A login starts either from the button with the typed credentials, or from initViews
 * at start with the saved ones when auto_login is stored. Both paths hash the password with
 * MD5Util before sending. After a successful login, a user info request runs; its first record is
 * stored as JSON under user_info before MainActivity starts and this activity finishes. A rejected
 * or failed login request clears the stored credentials and both flags.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.views.SAutoBgButton;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.LoginBean;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.utils.MD5Util;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends ActionBarActivity {

    /**
     * Set before each login request so the success handler knows where the credentials came from.
     * When true, the stored flags and credentials are left as they are.
     */
    private boolean isAutoLogin;

    @InjectView(R.id.username_et)
    EditText mUsernameEt;
    @InjectView(R.id.password_et)
    EditText mPasswordEt;
    @InjectView(R.id.keep_pass_tv)
    CheckedTextView mKeeppassTv;
    @InjectView(R.id.auto_log_tv)
    CheckedTextView mAutologTv;
    @InjectView(R.id.find_pass_tv)
    TextView mFindpassTv;
    @InjectView(R.id.register_tv)
    TextView mRegisterTv;
    @InjectView(R.id.login_btn)
    SAutoBgButton mLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        initViews();
    }

    private void initViews() {
        // Auto login starts the request right away. The keep_pass branch below still runs and
        // fills the fields with the saved account while the request is in flight.
        if (PreferencesUtils.getBoolean(this.getApplicationContext(), "auto_login")) {
            isAutoLogin = true;
            // The stored password is the trimmed text as typed and is hashed only at this point,
            // just as onLoginBtnClick hashes the typed password.
            requestDataFromServer(PreferencesUtils.getString(this
                    .getApplicationContext(), "username"), MD5Util.parseToMd5(PreferencesUtils.getString(this
                    .getApplicationContext(), "password")));
        }
        if (PreferencesUtils.getBoolean(this.getApplicationContext(), "keep_pass")) {
            mUsernameEt.setText(PreferencesUtils.getString(this
                    .getApplicationContext(), "username"));
            mPasswordEt.setText(PreferencesUtils.getString(this
                    .getApplicationContext(), "password"));
            // Only the keep box is set from preferences; the auto login box keeps whatever state
            // the layout gives it.
            mKeeppassTv.setChecked(true);
        }
    }

    @OnClick(R.id.login_btn)
    public void onLoginBtnClick() {
        // Both fields must be non-empty after trimming; otherwise a toast asks for them and no
        // request is sent.
        if (checkNull()) {
            isAutoLogin = false;
            requestDataFromServer(mUsernameEt.getText().toString().trim(), MD5Util.parseToMd5(mPasswordEt.getText()
                    .toString().trim()));
        } else {
            ToastUtils.ShowToastMessage("请输入账号密码", this);
        }

    }

    /**
     * password arrives already hashed. The loading dialog opened here is closed on a rejected
     * login or an error, or otherwise by the user info request that follows.
     */
    private void requestDataFromServer(String username, String password) {
        LoginInterface login = NetUtils.restAdapter.create(LoginInterface.class);
        ResponseDialog.showLoading(this);
        Observable<LoginBean> observable = login.getLoginInfo(username, password);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginBean>() {
                    @Override
                    public void call(LoginBean loginBean) {
                        // Code 1 marks success; any other code shows the server's message and
                        // resets the stored state.
                        if (loginBean.getCode() == 1) {
                            if (!isAutoLogin) {
                                // auto login on the next start needs the account and password too
                                if (mKeeppassTv.isChecked() || mAutologTv.isChecked()) {
                                    // For example, with keep unticked and auto ticked, both
                                    // credentials are still stored and keep_pass is set true,
                                    // which initViews then uses to refill the fields.
                                    PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(),
                                            "keep_pass", true);
                                    PreferencesUtils.putString(LoginActivity.this.getApplicationContext(),
                                            "username",
                                            mUsernameEt.getText().toString().trim());
                                    PreferencesUtils.putString(LoginActivity.this.getApplicationContext(),
                                            "password",
                                            mPasswordEt.getText().toString().trim());
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(),
                                            "keep_pass", false);
                                    PreferencesUtils.putString(LoginActivity.this.getApplicationContext(),
                                            "username",
                                            "");
                                    PreferencesUtils.putString(LoginActivity.this.getApplicationContext(),
                                            "password",
                                            "");
                                }
                                if (mAutologTv.isChecked()) {
                                    PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(),
                                            "auto_login", true);
                                } else {
                                    PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(),
                                            "auto_login", false);
                                }
                            }
                            // Only the first entry of the data list is used. Its id drives the
                            // user info request, and the loading dialog stays open across both
                            // requests.
                            getUserInfoFromServer(loginBean.getDate().get(0).getId());

                        } else {
                            // A rejected login clears every stored credential and flag, so a bad
                            // saved password cannot trigger auto login again on the next start.
                            ToastUtils.ShowToastMessage(loginBean.getMsg(), LoginActivity.this);
                            PreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "username", "");
                            PreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "password", "");
                            PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(), "auto_login",
                                    false);
                            PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(), "keep_pass",
                                    false);
                            ResponseDialog.closeLoading();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error is handled like a rejection and also empties both input
                        // fields.
                        ToastUtils.ShowToastMessage("登陆失败,请稍后再试", LoginActivity.this);
                        ResponseDialog.closeLoading();
                        PreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "username", "");
                        PreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "password", "");
                        PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(), "auto_login", false);
                        PreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(), "keep_pass", false);
                        ResponseDialog.closeLoading();
                        mUsernameEt.setText("");
                        mPasswordEt.setText("");
                    }
                });
    }

    private void getUserInfoFromServer(String id) {
        UserInfoInterface userInfoInterface = NetUtils.restAdapter.create(UserInfoInterface.class);
        Observable<UserBean> observable = userInfoInterface.getUserInfo(id);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {
                        // onNext does not close the dialog itself; closing is left to this
                        // callback or to onError.
                        ResponseDialog.closeLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the activity finishes without opening MainActivity, and the
                        // credentials stored by the login step are kept.
                        ToastUtils.ShowToastMessage("获取用户信息失败,请稍后重试", LoginActivity.this);
                        finish();
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        // Only the first user record is saved, serialised by Gson under user_info,
                        // before the next screen starts.
                        saveInfo(userBean.getData().get(0));
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        finish();
                    }
                });
    }

    private void saveInfo(UserBean.User user) {
        PreferencesUtils.putString(this.getApplicationContext(),"user_info",new Gson().toJson(user));
    }

    /**
     * Returns true only when both trimmed fields have text, so input made of whitespace alone
     * counts as empty.
     */
    private boolean checkNull() {
        return !TextUtils.isEmpty(mUsernameEt.getText().toString().trim()) && !TextUtils.isEmpty(mPasswordEt.getText()
                .toString().trim());
    }

    @OnClick({R.id.keep_pass_tv, R.id.auto_log_tv})
    public void onCheckedChange(CheckedTextView checkedTextView) {
        // Toggling is all this handler does; the checked states are read only when a manual login
        // succeeds.
        checkedTextView.toggle();
    }

    @OnClick(R.id.register_tv)
    public void jumpToReg() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.find_pass_tv)
    public void jumpToReset() {
        startActivity(new Intent(this, ResetPwActivity.class));
    }

    /**
     * The shared rest adapter turns this interface and the one below into GET calls, appending the
     * query parameters to the fixed path; for example, login sends account and the MD5 password.
     */
    private interface UserInfoInterface {
        @GET("/index.php?m=Member&a=index&action=getinfo")
        Observable<UserBean> getUserInfo(@Query("uid") String id);
    }

    private interface LoginInterface {
        @GET("/index.php?m=Member&a=index&action=login")
        Observable<LoginBean> getLoginInfo(@Query("account") String username, @Query("password") String password);
    }

}
