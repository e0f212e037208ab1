/*
 * Loads a list of warehouse services when the screen opens, lets the user pre-order the service in
 * the expanded group, and offers a share popup for QQ, QZone, WeChat, Weibo and Tencent Weibo.
 * onCreate sets the layout, binds the views and calls initViews, which installs the list listeners
 * and then starts getData. A successful home response fills responseBean and adapter. Expanding a
 * group copies that group's warehouse id from responseBean into serviceId, and order() later sends
 * serviceId along with the adapter's area and serviceClass. onShare builds the popup on the first
 * call and then toggles it.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.wu.simon.zhongke.adapter.MiniAdapter;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.MiniResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;


import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class MiniActivity extends ActionBarActivity {


    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.expand_listview)
    ExpandableListView mListView;
    @InjectView(R.id.preorder_iv)
    ImageView mOrderIv;
    @InjectView(R.id.success_tv)
    TextView mSuccessTv;
    @InjectView(R.id.preorder_btn)
    Button mOrderBtn;
    @InjectView(R.id.share_btn)
    Button mShareBtn;

    /**
     * Set only when the home response has code 1. The group-expand listener reads its warehouse
     * list by group position.
     */
    private MiniResponseBean responseBean;

    /**
     * Id of the warehouse in the most recently expanded group. It stays null until a group has
     * been expanded, and it is sent as the serviceid query parameter.
     */
    private String serviceId;

    /**
     * Created on a successful load. order() treats null as "nothing loaded" and reads area and
     * serviceClass from it.
     */
    private MiniAdapter adapter;
    /**
     * Built on the first share click and kept for later toggles. checkedShareWay holds the share
     * option that was clicked last.
     */
    private PopupWindow mSharePopup;
    private View checkedShareWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini);
        // Must follow setContentView so the ids can be found. initViews comes after it because it
        // uses the bound fields.
        ButterKnife.inject(this);
        initViews();
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    @OnClick(R.id.preorder_btn)
    public void order() {
        // Nothing to pre-order until the home request has filled the list.
        if (adapter == null) {
            return;
        }
        // The loading dialog is closed in either onCompleted or onError.
        ResponseDialog.showLoading(this);
        PreReserveInterface preReserveInterface = NetUtils.restAdapter.create(PreReserveInterface.class);
        // Builds the pre-reserve request from the expanded group's serviceId, the stored user's
        // id, and the adapter's current area and serviceClass.
        Observable<BaseBean> observable = preReserveInterface.preReserve(serviceId, MyApplication.getUserInfo(this).getId(),adapter.area, adapter.serviceClass);
        // bindActivity ties delivery to this activity, so results are not pushed into it once it
        // is finishing.
        observable = AndroidObservable.bindActivity(this, observable);
        // Callbacks run on the main thread because they change view visibility and show toasts.
        observable.observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<BaseBean>() {
                              @Override
                              public void onCompleted() {
                                  ResponseDialog.closeLoading();
                              }

                              @Override
                              public void onError(Throwable e) {
                                  ToastUtils.ShowToastMessage("提交订单失败", MiniActivity.this);
                                  ResponseDialog.closeLoading();
                              }

                              @Override
                              public void onNext(BaseBean bean) {
                                  // Code 1 means success: the button and list are hidden and the
                                  // success image and text are shown instead. Any other code shows
                                  // the server's message and leaves the form as it was.
                                  if(bean.getCode() == 1){
                                      mOrderBtn.setVisibility(View.GONE);
                                      mListView.setVisibility(View.GONE);
                                      mOrderIv.setVisibility(View.VISIBLE);
                                      mSuccessTv.setVisibility(View.VISIBLE);
                                  } else {
                                      ToastUtils.ShowToastMessage(bean.getMsg(), MiniActivity.this);
                                  }
                              }

                          }
                );
    }

    private interface PreReserveInterface{
        @GET("/index.php?m=MallWarehouse&a=index&action=apply")
        Observable<BaseBean> preReserve(@Query("serviceid") String serviceid, @Query("userid") int userId, @Query("square") String square, @Query("serviceclass") String serviceclass);
    }

    private void initViews(){
        // Fixed title. Its compound drawables are cleared and the back and share buttons are made
        // visible.
        mTitleTv.setText("安讯保仓储");
        mTitleTv.setCompoundDrawables(null,null,null,null);
        mShareBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);
        // Returning false leaves child clicks unconsumed, so the list's default handling still
        // runs.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the open group so that only one group stays expanded. For example,
            // expanding group 0 and then group 2 collapses 0, sets previousGroup to 2 and takes
            // serviceId from warehouse entry 2.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousGroup)
                    mListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                // Group positions index straight into the warehouse list, so the adapter's groups
                // must keep the same order as that list.
                serviceId = responseBean.getData().getWarehouse().get(groupPosition).getId();
            }
        });
        // Runs last, after both listeners are in place.
        getData();
    }

    /**
     * Fetches the home data that fills the list. Until it succeeds, adapter stays null and the
     * pre-order button does nothing.
     */
    private void getData(){
        ResponseDialog.showLoading(this);
        MiniInterface miniInterface = NetUtils.restAdapter.create(MiniInterface.class);
        Observable<MiniResponseBean> observable = miniInterface.getData();
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<MiniResponseBean>() {
                              @Override
                              public void onCompleted() {
                                  ResponseDialog.closeLoading();
                              }

                              @Override
                              public void onError(Throwable e) {
                                  e.printStackTrace();
                                  ToastUtils.ShowToastMessage("获取数据失败", MiniActivity.this);
                                  ResponseDialog.closeLoading();
                              }

                              @Override
                              public void onNext(MiniResponseBean bean) {
                                  // A response with any code other than 1 is ignored silently: no
                                  // adapter is set and no message is shown.
                                  if(bean.getCode() == 1){
                                      responseBean = bean;
                                      adapter = new MiniAdapter(MiniActivity.this, bean);
                                      mListView.setAdapter(adapter);
                                  }
                              }

                          }
                );
    }

    private interface MiniInterface{
        @GET("/index.php?m=MallWarehouse&a=index&action=home")
        Observable<MiniResponseBean> getData();
    }

    @OnClick(R.id.share_btn)
    public void onShare(){
        // The popup and its listeners are built only once. Later clicks reuse them, so
        // checkedShareWay persists between openings.
        if(mSharePopup == null) {
            View content = getLayoutInflater().inflate(R.layout.share_popup, null);
            // Full-screen and focusable, so it takes key and touch input while it is shown.
            mSharePopup = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

            //分享方式选择
            View.OnClickListener onShareWayOptionClickListener = new View.OnClickListener() {
                // Makes the five radio buttons act as a single choice: the previously chosen
                // button is unchecked by hand, and the clicked view becomes checkedShareWay.
                @Override
                public void onClick(View v) {
                    if(checkedShareWay != null && checkedShareWay != v)
                        ((RadioButton)checkedShareWay).setChecked(false);
                    checkedShareWay = v;
                }
            };

            ButterKnife.<RadioButton>findById(content, R.id.qq_share_btn).setOnClickListener(onShareWayOptionClickListener);
            ButterKnife.<RadioButton>findById(content, R.id.qqzone_share_btn).setOnClickListener(onShareWayOptionClickListener);
            ButterKnife.<RadioButton>findById(content, R.id.weibo_share_btn).setOnClickListener(onShareWayOptionClickListener);
            ButterKnife.<RadioButton>findById(content, R.id.wechat_share_btn).setOnClickListener(onShareWayOptionClickListener);
            ButterKnife.<RadioButton>findById(content, R.id.qqweibo_share_btn).setOnClickListener(onShareWayOptionClickListener);
            //QQ回调
            final IUiListener shareListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.ShowToastMessage("分享成功", MiniActivity.this);
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.ShowToastMessage("分享失败", MiniActivity.this);
                }

                @Override
                public void onCancel() {
                    ToastUtils.ShowToastMessage("分享取消", MiniActivity.this);
                }
            };

            ButterKnife.<Button>findById(content, R.id.share_now_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passed to getIWXPI for both WeChat targets.
                    final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
                    // nothing chosen yet
                    if (checkedShareWay == null)
                        return;
                    // Dispatches on the id of the chosen radio button. Each case hands the same
                    // title and link to a different ShareUtils call.
                    switch (checkedShareWay.getId()){
                        case R.id.qq_share_btn:
                            ShareUtils.shareTextWithPicToQQ(MiniActivity.this, "http://www.sharehost.example/site/index.phpsite/index.php", "中保比讯", "中保比讯", "中保比讯", "http://www.sharehost.example/site/index.phpsite/index.phpimages/logo.jpg", shareListener);
                            break;
                        case R.id.qqzone_share_btn:
                            ShareUtils.shareToQzone(MiniActivity.this, "http://www.sharehost.example/site/index.phpsite/index.php", "中保比讯", null, shareListener);
                            break;
                        case R.id.wechat_share_btn:
                            // Asks which WeChat target to use: the positive button shares to a
                            // friend, the negative one to the timeline.
                            new AlertDialog.Builder(MiniActivity.this)
                                    .setTitle("提示")
                                    .setMessage("分享到微信好友或者朋友圈")
                                    .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //分享朋友
                                            ShareUtils.shareWebToWeChatFriend("中保比讯", "中保比讯", "http://www.sharehost.example/site/index.phpsite/index.php", ShareUtils.getIWXPI(MiniActivity.this, WECHAT_APP_ID));
                                        }
                                    })
                                    .setNegativeButton("微信朋友圈",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //分享到朋友圈
                                                    ShareUtils.shareWebToWeChat("中保比讯", "中保比讯", "http://www.sharehost.example/site/index.phpsite/index.php", ShareUtils.getIWXPI(MiniActivity.this, WECHAT_APP_ID));
                                                }
                                            })
                                    .create().show();
                            break;
                        case R.id.weibo_share_btn:
                            ShareUtils.shareWebToWeibo(MiniActivity.this, "中保比讯", "中保比讯", ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.logo), "http://www.sharehost.example/site/index.phpsite/index.php", new IWeiboHandler.Response() {
                                /**
                                 * 接收微客户端博请求的数据。
                                 * 当微客户端博发送请求时，该方法会被调用
                                 *
                                 * @param baseResp 微客户端 SDK 请求中包含的数据对象
                                 */
                                @Override
                                public void onResponse(BaseResponse baseResp) {
                                    // Only OK, cancel and fail get a toast. Any other error code
                                    // shows nothing.
                                    switch (baseResp.errCode) {
                                        case WBConstants.ErrorCode.ERR_OK:
                                            Toast.makeText(MiniActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_CANCEL:
                                            Toast.makeText(MiniActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_FAIL:
                                            Toast.makeText(MiniActivity.this,
                                                    "分享失败" + "Error Message: " + baseResp.errMsg,
                                                    Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            });
                            break;
                        case R.id.qqweibo_share_btn:
                            // Tencent Weibo needs a saved access token. If it is missing or empty,
                            // the user is prompted, authorization starts, and this share is
                            // abandoned, so the user has to tap again afterwards.
                            String TOKEN = PreferencesUtils.getString(MiniActivity.this.getApplicationContext(),
                                    "ACCESS_TOKEN");

                            if (TOKEN == null || "".equals(TOKEN)) {
                                Toast.makeText(MiniActivity.this, "请先授权", Toast.LENGTH_SHORT).show();
                                ShareUtils.TencentWeiboAPI.auth(MiniActivity.this);
                                break;
                            }
                            /**
                             *
                             *
                             * 创建授权model
                             */
                            AccountModel account = new AccountModel(TOKEN);
                            /**
                             *
                             *
                             * 将授权model传入API
                             */
                            WeiboAPI weiboAPI = new WeiboAPI(account);
                            // Only a non-null successful ModelResult produces a toast. Failures
                            // and null results show nothing.
                            weiboAPI.addPicUrl(MiniActivity.this,  "内容", "json",
                                    0.00, 0.00, "http://www.sharehost.example/site/index.phpsite/index.phpimages/logo.jpg", 0, 0,
                                    //回调
                                    new HttpCallback() {
                                        @Override
                                        public void onResult(Object object) {
                                            ModelResult result = (ModelResult) object;
                                            if (result != null && result.isSuccess()) {
                                                Toast.makeText(MiniActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, null, 4);

                            break;
                    }
                }
            });
        }
        // Each share-button click toggles the popup: it is shown centred over the window's decor
        // view, or dismissed if it is already showing.
        if(!mSharePopup.isShowing()) {
            mSharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else {
            mSharePopup.dismiss();
        }
    }

}
