/*
 * Runs the app's "more" settings screen, in which each row triggers one action: a notification
 * toggle, a share popup, a feedback popup, an update message, cache clearing, the about screen and
 * logout. ButterKnife binds the views and click methods in onCreateView and clears them in
 * onDestroyView, while the root view itself is cached and reused. Both popups are built on their
 * first tap and kept in fields, and each later tap on the same row shows or hides them. In the
 * share popup, the option buttons record a selection in checkedShareWay, and the share button
 * reads it to pick the platform call. Feedback goes out as a Retrofit GET returning an RxJava
 * Observable that is bound to the fragment, with results handled on the main thread.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.network.wu.simon.simonsframework.utils.share.ShareUtils;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.api.WeiboAPI;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.http.HttpCallback;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model.AccountModel;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model.ModelResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class MoreFragment extends Fragment {

    @InjectView(R.id.notice_tv)
    TextView mNoticeTv;
    @InjectView(R.id.recommand_tv)
    TextView mRecommandTv;
    @InjectView(R.id.feedback_tv)
    TextView mFeedbackTv;
    @InjectView(R.id.update_tv)
    TextView mUpdateTv;
    @InjectView(R.id.clear_tv)
    TextView mClearTv;
    @InjectView(R.id.about_tv)
    TextView mAboutTv;
    @InjectView(R.id.logout_btn)
    Button mLogoutBtn;
    /**
     * Root view of the fragment's layout, inflated once and returned again on every later
     * onCreateView.
     */
    private View view;
    /**
     * Built on the first recommand tap and reused afterwards, so its selection state and listeners
     * persist between showings.
     */
    private PopupWindow mSharePopup;
    /**
     * The share option tapped last, or null until one is chosen; while it is null the share button
     * does nothing.
     */
    private View checkedShareWay;
    /**
     * Starts false and is flipped on each notice tap; it lives only in this instance and is not
     * stored.
     */
    private boolean isNotice;
    /**
     * Built on the first feedback tap and reused afterwards, so typed text stays in its EditText
     * between showings.
     */
    private PopupWindow mFeedbackPopup;

    public MoreFragment() {
    }

    /**
     * No arguments bundle is set; the fragment carries no initial state.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. On reuse it is detached from its
        // old parent first, if it still has one, because a view can have only one parent and
        // adding it again throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Injection runs on reuse too, because onDestroyView nulls the bound fields and they must
        // be set again from the cached view.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the bound fields are nulled once the view is torn down; the cached
        // root in view survives for the next onCreateView.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.recommand_tv)
    public void recommand() {
        if (mSharePopup == null) {
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
            // The final argument makes the popup focusable, so it takes touch and key input ahead
            // of the window beneath it.
            mSharePopup = new PopupWindow(popupView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);
            // An empty bitmap background is set because on older Android releases a PopupWindow
            // only dismisses on outside touches when it has a background.
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Keeps only one share option checked at a time
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast assumes every view given this listener is a RadioButton. A tap on
                    // the option already chosen keeps it checked.
                    if (checkedShareWay != null && checkedShareWay != v) {
                        ((RadioButton) checkedShareWay).setChecked(false);
                    }
                    checkedShareWay = v;
                }
            };
            // The same listener is shared by all five option buttons, so that checkedShareWay
            // tracks whichever of them was tapped last.
            ButterKnife.findById(popupView, R.id.qq_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.qqzone_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.weibo_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.wechat_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView, R.id.qqweibo_share_btn).setOnClickListener(l);
            // Shared by the QQ and Qzone calls; only completion shows a message, while errors and
            // cancels show nothing.
            final IUiListener shareListener = new IUiListener() {

                @Override
                public void onComplete(Object o) {
                    ToastUtils.ShowToastMessage("分享成功", getActivity());
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            };
            // The popup is not dismissed here, so it stays open after a share is dispatched.
            ButterKnife.findById(popupView, R.id.share_now_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkedShareWay == null) {
                        return;
                    }
                    // An id that matches none of the five cases does nothing.
                    switch (checkedShareWay.getId()) {
                        case R.id.qq_share_btn:
                            ShareUtils.shareTextWithPicToQQ(getActivity(), "http://www.demo-site.example/axb/index.php", "中保比讯",
                                    "中保比讯", "中保比讯", "http://www.demo-site.example/axb/index.phpimages/logo.jpg", shareListener);
                            break;
                        case R.id.qqzone_share_btn:
                            ShareUtils.shareToQzone(getActivity(), "http://www.demo-site.example/axb/index.php", "中保比讯",
                                    null, shareListener);
                            break;
                        case R.id.weibo_share_btn:
                            ShareUtils.shareWebToWeibo(getActivity(), "中保比讯", "中保比讯",
                                    ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.logo),
                                    "http://www.demo-site.example/axb/index.php", new IWeiboHandler.Response() {
                                        @Override
                                        public void onResponse(BaseResponse baseResp) {
                                            // Only the three listed codes produce a toast; for the
                                            // failure code the SDK's errMsg is appended to the
                                            // message.
                                            switch (baseResp.errCode) {
                                                case WBConstants.ErrorCode.ERR_OK:
                                                    Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                                                    break;
                                                case WBConstants.ErrorCode.ERR_CANCEL:
                                                    Toast.makeText(getActivity(), "取消分享",
                                                            Toast.LENGTH_LONG).show();
                                                    break;
                                                case WBConstants.ErrorCode.ERR_FAIL:
                                                    Toast.makeText(getActivity(), "分享失败"
                                                                    + "Error Message: " + baseResp.errMsg,
                                                            Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        case R.id.wechat_share_btn:
                            // The positive button shares to a WeChat friend and the negative
                            // button shares to Moments. Each button builds its WeChat API handle
                            // only when pressed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("分享到微信好友或者朋友圈")
                                    .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShareUtils.shareWebToWeChatFriend("中保比讯", "中保比讯", "http://www.demo-site.example/axb/index.php",
                                                    ShareUtils.getIWXPI(getActivity(), "YOUR_WECHAT_APP_ID"));
                                        }
                                    })
                                    .setNegativeButton("微信朋友圈", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShareUtils.shareWebToWeChat("中保比讯", "中保比讯", "http://www.demo-site.example/axb/index.php",
                                                    ShareUtils.getIWXPI(getActivity(), "YOUR_WECHAT_APP_ID"));
                                        }
                                    });
                            builder.create().show();
                            break;
                        case R.id.qqweibo_share_btn:
                            // Token saved under "ACCESS_TOKEN". If it is null or empty, a prompt
                            // is shown and authorization is started instead of posting.
                            String accessToken = PreferencesUtils.getString(getActivity().getApplicationContext(), "ACCESS_TOKEN");
                            if (accessToken == null || "".equals(accessToken)) {
                                Toast.makeText(getActivity(), "请先授权", Toast.LENGTH_SHORT).show();
                                ShareUtils.TencentWeiboAPI.auth(getActivity());
                                return;
                            }
                            // The post is made with a WeiboAPI built around the stored token; a
                            // toast appears only when the callback gets a non-null ModelResult
                            // that reports success.
                            AccountModel account = new AccountModel(accessToken);
                            final WeiboAPI weiboAPI = new WeiboAPI(account);
                            weiboAPI.addPicUrl(getActivity(), "内容", "json", 0.0,
                                    0.0, "http://www.demo-site.example/axb/index.phpimages/logo.jpg", 0, 0, new HttpCallback() {
                                        @Override
                                        public void onResult(Object object) {
                                            ModelResult result = (ModelResult) object;
                                            if (result != null && result.isSuccess()) {
                                                Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, null, 4);
                            break;
                    }
                }
            });
        }
        // The first tap shows the popup centred over the activity's decor view, and the next tap
        // dismisses it.
        if (!mSharePopup.isShowing()) {
            mSharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            mSharePopup.dismiss();
        }
    }

    @OnClick(R.id.notice_tv)
    public void notice() {
        ToastUtils.ShowToastMessage(isNotice ? "通知已开启" : "通知已关闭", getActivity());
        // Because the flag is never persisted, it resets to false whenever the fragment instance
        // is recreated.
        isNotice = !isNotice;
    }

    @OnClick(R.id.update_tv)
    public void update() {
        // Shows a fixed message with an OK button that only dismisses the dialog; nothing is
        // queried.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您已更新至最新版!")
                .setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Shows a loading dialog and empties the image loader's memory and disk caches. After a fixed 1000 ms
     * it closes the dialog and confirms, unless the fragment has left its activity by then.
     */
    @OnClick(R.id.clear_tv)
    public void clear() {
        ResponseDialog.showLoading(getActivity());
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // The Handler is created during a click, so on the main thread, and run executes there
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is closed before the activity check, so it closes even when
                // no confirmation can be shown.
                ResponseDialog.closeLoading();
                if (getActivity() == null)
                    return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("已清除所有缓存!")
                        .setPositiveButton("OK", null);
                builder.create().show();
            }
        }, 1000);
    }

    @OnClick(R.id.feedback_tv)
    public void showOrHideFeedbackPopup() {
        // Built lazily, in the same way as the share popup.
        if (mFeedbackPopup == null) {
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.feedback_popup, null);
            mFeedbackPopup = new PopupWindow(popupView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            mFeedbackPopup.setTouchable(true);
            mFeedbackPopup.setOutsideTouchable(true);
            mFeedbackPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            final EditText feedbackContentTv = ButterKnife.findById(popupView, R.id.feedback_content_tv);
            Button feedbackBtn = ButterKnife.findById(popupView, R.id.submit_feedback_btn);
            feedbackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is trimmed first, so input made only of spaces counts as empty: "
                    // " becomes "", which shows the prompt and sends nothing.
                    if (!TextUtils.isEmpty(feedbackContentTv.getText().toString().trim())) {
                        // The EditText is not cleared after sending, and because the popup is
                        // reused, the text is still there the next time it opens.
                        submitFeedBack(feedbackContentTv.getText().toString().trim());
                    } else {
                        ToastUtils.ShowToastMessage("请填写反馈内容", getActivity());
                    }
                }
            });
        }
        if (!mFeedbackPopup.isShowing()) {
            mFeedbackPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            mFeedbackPopup.dismiss();
        }
    }

    private void submitFeedBack(String content) {
        // Stays open until the request ends through either onCompleted or onError.
        ResponseDialog.showLoading(getActivity());
        // A new proxy for the interface is created on each call from the shared restAdapter.
        FeedBackInterface feedBackInterface = NetUtils.restAdapter.create(FeedBackInterface.class);
        // The user info is read twice, once for the id and once for the cellphone number; these go
        // out as the uid and contact query parameters.
        Observable<BaseBean> observable =
                feedBackInterface.submitFeedback(MyApplication.getUserInfo(getActivity()).getId(),
                        MyApplication.getUserInfo(getActivity()).getCellphone(), content);
        // bindFragment delivers notifications only while the fragment is still added to its
        // activity.
        observable = AndroidObservable.bindFragment(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ResponseDialog.closeLoading();
                        ToastUtils.ShowToastMessage("提交反馈失败", getActivity());
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 1 means success: the popup is toggled, which dismisses it since it
                        // is showing. Any other code shows the server's msg, and the popup stays
                        // open with its text.
                        if (baseBean.getCode() == 1) {
                            ToastUtils.ShowToastMessage("提交反馈成功", getActivity());
                            showOrHideFeedbackPopup();
                        } else {
                            ToastUtils.ShowToastMessage(baseBean.getMsg(), getActivity());
                        }
                    }
                });
    }

    /**
     * Each parameter becomes a query parameter added to the fixed path, and the response is
     * converted into a BaseBean by the adapter's converter.
     */
    private interface FeedBackInterface {
        @GET("/index.php?m=More&a=index&action=feedback")
        Observable<BaseBean> submitFeedback(@Query("uid") int uid, @Query("contact") String contact,
                                            @Query("content") String content);
    }

    @OnClick(R.id.about_tv)
    public void about() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.logout_btn)
    public void logout() {
        // The stored username, password and user info are overwritten with empty strings, and the
        // auto-login and keep-password flags are turned off, so the next start requires a new
        // login.
        PreferencesUtils.putString(getActivity().getApplicationContext(), "username", "");
        PreferencesUtils.putString(getActivity().getApplicationContext(), "password", "");
        PreferencesUtils.putString(getActivity().getApplicationContext(), "user_info", "");
        PreferencesUtils.putBoolean(getActivity().getApplicationContext(), "auto_login", false);
        PreferencesUtils.putBoolean(getActivity().getApplicationContext(), "keep_pass", false);
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // Finishing the host activity keeps the back key from returning to this screen from the
        // login screen.
        getActivity().finish();
    }
}
