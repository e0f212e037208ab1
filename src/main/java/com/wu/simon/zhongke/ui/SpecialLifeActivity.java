/*
 * Shows one of two listings in an expandable list, chosen by the launching intent's "type" extra,
 * and offers a share popup for social platforms. onCreate inflates the layout and injects the
 * views before initViews picks the Retrofit request and title, and getData subscribes to that
 * request behind a loading dialog. When the response code is 1 the list gets its adapter and a
 * child click listener that pushes ServiceDetailFragment on the back stack. The share button
 * builds its popup once and then toggles it; the option last clicked is kept in checkedShareWay
 * and read when the send button is pressed.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.SpecialLifeAdapter;
import com.wu.simon.zhongke.bean.SpecialResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class SpecialLifeActivity extends ActionBarActivity {

    /**
     * Kept after initViews because the child click listener reads it again each time a row is
     * tapped.
     */
    private int type;
    /**
     * The share option view clicked last, or null until the first click; it survives dismissing
     * the popup because the popup and its buttons are built once and reused.
     */
    private View checkedShareWay;
    /**
     * Null until the first onShare call builds it; later calls only show or dismiss it.
     */
    private PopupWindow mSharePopup;

    /**
     * The injected fields are package-visible rather than private because
     * SpecialLifeActivity$$ViewInjector assigns them directly.
     */
    @InjectView(R.id.expand_listview)
    ExpandableListView mListView;
    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.share_btn)Button mShareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_life);
        // Must follow setContentView so the ids can be found, and precede initViews, which
        // dereferences the injected fields.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews () {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setCompoundDrawables(null,null,null,null);
        mShareBtn.setVisibility(View.VISIBLE);

        // Defaults to 1 when the extra is absent, which selects the life listing.
        type = getIntent().getIntExtra("type",1);
        Observable<SpecialResponseBean> observable = null;
        switch (type) {
            case 1 :
                // Retrofit builds the interface's implementation from NetUtils.restAdapter; the
                // returned Observable performs the GET only once getData subscribes to it.
                LifeInterface lifeInterface = NetUtils.restAdapter.create(LifeInterface.class);
                observable = lifeInterface.getLifeData();
                mTitleTv.setText("晶城生活");
                break;
            case 2 :
                SpecialInterface specialInterface = NetUtils.restAdapter.create(SpecialInterface.class);
                observable = specialInterface.getSpecialData();
                mTitleTv.setText("菁鹰特保");
                break;
        }
        getData(observable);
    }

    @OnClick(R.id.back_btn)
    public void back () {
        finish();
    }

    /**
     * Shows the loading dialog before subscribing; each terminal callback, onCompleted or onError,
     * closes it, so it stays open while onNext runs.
     */
    private void getData (Observable<SpecialResponseBean> observable) {

        ResponseDialog.showLoading(this);

        // bindActivity ties the stream to this activity so results are not delivered to it once it
        // is finishing.
        observable = AndroidObservable.bindActivity(this,observable);
        // The callbacks touch views and show toasts, so they are moved to the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SpecialResponseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", SpecialLifeActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final SpecialResponseBean responseBean) {
                // Any code other than 1 leaves the list without an adapter and shows no message;
                // the dialog still closes in onCompleted.
                if (responseBean.getCode() == 1) {
                    // The adapter receives the whole response bean, and the click listener below
                    // captures the same bean to look up ids.
                    mListView.setAdapter(new SpecialLifeAdapter(SpecialLifeActivity.this,responseBean));
                    mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                            // groupPosition and childPosition index into getSafeguard(), so
                            // the adapter has to lay out groups and children in that same order. A
                            // non-numeric id makes Integer.parseInt throw NumberFormatException.
                            // The second argument is 4 for type 1 and 3 for everything else.
                            getSupportFragmentManager().beginTransaction()
                                    .add(android.R.id.content, ServiceDetailFragment.newInstance(Integer.parseInt(responseBean.getData().getSafeguard().get(groupPosition).getData().get(childPosition).getId()), type == 1 ? 4 : 3))
                                    .addToBackStack("detail").commit();
                            // False reports the click to the list view as not consumed.
                            return false;
                        }
                    });
                }
            }
        });
    }


    @OnClick(R.id.share_btn)
    public void onShare () {
        if (mSharePopup == null) {
            final View view = getLayoutInflater().inflate(R.layout.share_popup,null,false);
            // Fills the screen in both dimensions and is focusable, so it takes input while shown.
            mSharePopup = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);
            // An empty bitmap drawable gives the popup a non-null background, which outside-touch
            // and back-key dismissal need on older platform releases.
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

            // Keeps one option checked across the five buttons: clicking WeChat after QQ unchecks
            // QQ and stores WeChat, while clicking the stored view again changes nothing. It casts
            // the previous view to RadioButton, so every view given this listener has to be one.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkedShareWay != null && checkedShareWay != view) {
                        ((RadioButton)checkedShareWay).setChecked(false);
                    }
                    checkedShareWay = view;
                }
            };

            ButterKnife.findById(view,R.id.qq_share_btn).setOnClickListener(clickListener);
            ButterKnife.findById(view,R.id.qqzone_share_btn).setOnClickListener(clickListener);
            ButterKnife.findById(view,R.id.weibo_share_btn).setOnClickListener(clickListener);
            ButterKnife.findById(view,R.id.wechat_share_btn).setOnClickListener(clickListener);
            ButterKnife.findById(view,R.id.qqweibo_share_btn).setOnClickListener(clickListener);

            // Shared by the QQ and Qzone branches; each callback only shows a toast.
            final IUiListener shareListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.ShowToastMessage("分享成功",SpecialLifeActivity.this);
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.ShowToastMessage("分享失败",SpecialLifeActivity.this);
                }

                @Override
                public void onCancel() {
                    ToastUtils.ShowToastMessage("分享取消",SpecialLifeActivity.this);
                }
            };

            ButterKnife.findById(view, R.id.share_now_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // nothing chosen yet
                    if (checkedShareWay == null) {
                        return;
                    }
                    // Dispatches on the stored option's id; most cases pass the same fixed link
                    // and title strings.
                    switch (checkedShareWay.getId()) {
                        case R.id.qq_share_btn :
                            ShareUtils.shareTextWithPicToQQ(SpecialLifeActivity.this, "http://www.share-site.example/axb/index.php","中保比讯","中保比讯","中保比讯","http://www.share-site.example/axb/index.phpimages/logo.jpg",shareListener);
                            break;
                        case R.id.qqzone_share_btn :
                            ShareUtils.shareToQzone(SpecialLifeActivity.this,"http://www.share-site.example/axb/index.php","中保比讯",null,shareListener);
                            break;
                        case R.id.wechat_share_btn :
                            // WeChat asks first: the positive button shares to a single friend and
                            // the negative one to Moments, each getting its API handle from
                            // getIWXPI at tap time.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpecialLifeActivity.this)
                                    .setTitle("提示")
                                    .setMessage("分享到微信好友或者朋友圈")
                                    .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ShareUtils.shareWebToWeChatFriend("中保比讯", "中保比讯", "http://www.share-site.example/axb/index.php",
                                                    ShareUtils.getIWXPI(SpecialLifeActivity.this, "YOUR_WECHAT_APP_ID"));
                                        }
                                    })
                                    .setNegativeButton("微信朋友圈", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ShareUtils.shareWebToWeChat("中保比讯", "中保比讯", "http://www.share-site.example/axb/index.php",
                                                    ShareUtils.getIWXPI(SpecialLifeActivity.this, "YOUR_WECHAT_APP_ID"));
                                        }
                                    });
                            builder.create().show();
                            break;
                        case R.id.weibo_share_btn :
                            Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.logo);
                            ShareUtils.shareWebToWeibo(SpecialLifeActivity.this, "中保比讯", "中保比讯", bitmap, "http://www.share-site.example/axb/index.php", new IWeiboHandler.Response() {
                                @Override
                                public void onResponse(BaseResponse baseResp) {
                                    // Codes other than the three handled here show nothing.
                                    switch (baseResp.errCode) {
                                        case WBConstants.ErrorCode.ERR_OK:
                                            Toast.makeText(SpecialLifeActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_CANCEL:
                                            Toast.makeText(SpecialLifeActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_FAIL:
                                            Toast.makeText(SpecialLifeActivity.this,
                                                    "分享失败" + "Error Message: " + baseResp.errMsg,
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            });
                            break;
                        case R.id.qqweibo_share_btn :
                            // The token is read from preferences under ACCESS_TOKEN; a null or
                            // empty value starts authorization and breaks without sharing, so the
                            // user must press send again afterward.
                            String accessToken = PreferencesUtils.getString(getApplicationContext(), "ACCESS_TOKEN");
                            if(accessToken == null || "".equals(accessToken)){
                                Toast.makeText(SpecialLifeActivity.this, "请先授权", Toast.LENGTH_SHORT).show();
                                ShareUtils.TencentWeiboAPI.auth(SpecialLifeActivity.this);
                                break;
                            }
                            AccountModel account = new AccountModel(accessToken);
                            WeiboAPI api = new WeiboAPI(account);
                            // Only a non-null, successful ModelResult produces a toast; any other
                            // result is silent.
                            api.addPicUrl(SpecialLifeActivity.this, "内容","json", 0, 0,"http://www.share-site.example/axb/index.phpimages/logo.jpg", 0, 0, new HttpCallback() {
                                    @Override
                                    public void onResult(Object o) {
                                        ModelResult result = (ModelResult) o;
                                        if(result != null && result.isSuccess()){
                                            Toast.makeText(SpecialLifeActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            },null,4);
                            break;
                    }
                }
            });
        }
        // Shown centered over the decor view when hidden, dismissed when already showing.
        if (!mSharePopup.isShowing()) {
            mSharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        } else {
            mSharePopup.dismiss();
        }
    }

    /**
     * Retrofit request declarations for the two listings; the paths resolve against
     * NetUtils.restAdapter's endpoint and both decode into SpecialResponseBean.
     */
    private interface SpecialInterface {
        @GET("/index.php?m=MallSafeguard&a=index&action=home")
        Observable<SpecialResponseBean> getSpecialData();
    }

    private interface LifeInterface {
        @GET("/index.php?m=MallLife&a=index&action=home")
        Observable<SpecialResponseBean> getLifeData();
    }
}
