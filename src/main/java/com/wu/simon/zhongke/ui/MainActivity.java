/*
 * Runs the app's main screen: a four-tab bar of fragments with custom icon-and-label indicators,
 * plus a share popup that sends content to one of five social channels. onCreate sets the layout,
 * lets the generated injector fill mTabHost and mShareBtn, and then calls initViews, which needs
 * those fields already set. The tab labels also serve as tab ids, and the tab-change listener
 * compares them to colour the selected label. The share button toggles a popup that is built on
 * first use. Inside it, radio-style buttons record checkedShareWay, and a "share now" button
 * switches on that view's id.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.utils.Utils;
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

public class MainActivity extends ActionBarActivity {

    /**
     * Package-visible so the generated injector can assign it directly; it is null until
     * ButterKnife.inject runs.
     */
    @InjectView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    /**
     * These three arrays are parallel by index (fragment, icon, label). The fragment instances
     * only supply their classes to addTab, and the tab host creates its own instances.
     */
    private Fragment fragmentArray[] = {new MainFragment(), new VipFragment(), new VideoFragment(), new MoreFragment()};
    private int[] mImageViewArray = {R.drawable.nav_home_selector, R.drawable.nav_user_selector, R.drawable.nav_video_selector, R.drawable.nav_more_selector};
    /**
     * Each label is also its tab's id, via newTabSpec, and onTabChanged matches the id against
     * these strings.
     */
    private String[] mTextviewArray = {"首页", "会员中心", "视频培训", "更多"};
    @InjectView(R.id.share_btn)
    Button mShareBtn;
    /**
     * Built on the first onShare and reused for every later show and dismiss.
     */
    private PopupWindow mSharePopup;
    // The share target button currently selected in the share popup
    private View checkedShareWay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before inject looks up views, and inject must
        // finish before initViews uses the fields.
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mShareBtn.setVisibility(View.VISIBLE);
        // setup has to come before any addTab. Fragments for the selected tab are shown in the
        // tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        int count = fragmentArray.length;
        // Loops over fragmentArray.length, so the icon and label arrays must be at least that
        // long.
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i].getClass(), null);
        }
        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Clears the whole fragment back stack on every tab switch, so fragments pushed
                // under the previous tab are not left behind.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                TextView tv;
                for (int i = 0; i < fragmentArray.length; i++) {
                    // The tag is the label TextView that getTabItemView stored on each indicator.
                    // A null tag is skipped instead of coloured.
                    tv = (TextView) mTabHost.getTabWidget().getChildAt(i).getTag();
                    if (mTextviewArray[i].equals(tabId)) {
                        if (tv != null)
                            tv.setTextColor(Color.WHITE);
                    } else {
                        if (tv != null)
                            tv.setTextColor(Color.BLACK);
                    }
                }
            }
        };
        mTabHost.setOnTabChangedListener(tabChangeListener);
        // The listener was attached after the tabs were added, so it is called directly once to
        // paint tab 0's label white and the others black.
        tabChangeListener.onTabChanged(mTextviewArray[0]);
        mTabHost.setCurrentTab(0);
    }

    /**
     * Builds one indicator: a vertical LinearLayout with the icon above the label.
     */
    private View getTabItemView(int index) {
        LinearLayout ll = new LinearLayout(MainActivity.this);
        // A width of 0 together with the weight of 1 set below makes the four indicators share the
        // bar width equally. The weight still applies because the same params object was already
        // attached.
        TabWidget.LayoutParams llParams = new TabWidget.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(llParams);
        // 5 dp converted to pixels for this screen's density, used as top and bottom padding.
        int padding = Utils.dipToPxInt(this, 5);
        ll.setPadding(0, padding, 0, padding);
        llParams.weight = 1f;
        ll.setOrientation(LinearLayout.VERTICAL);
        ImageView iv = new ImageView(MainActivity.this);
        iv.setImageResource(mImageViewArray[index]);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ll.addView(iv);
        TextView tv = new TextView(MainActivity.this);
        tv.setText(mTextviewArray[index]);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_main_selector));
        ll.addView(tv);
        // Stores the label on the container so the tab-change listener can recolour it without
        // searching the children.
        ll.setTag(tv);
        return ll;
    }

    @OnClick(R.id.share_btn)
    public void onShare() {
        // Lazy construction: the view, listeners and popup are created only once, so
        // checkedShareWay keeps the last choice between openings.
        if (null == mSharePopup) {
            View v = getLayoutInflater().inflate(R.layout.share_popup, null);
            // Full-screen and focusable, so the popup takes key and touch input while it is shown.
            mSharePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);
            // A non-null background, here an empty bitmap drawable, lets the popup react to
            // outside touches and the back key for dismissal.
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Gives single-choice behaviour by hand: the previously checked button, unless it is the
            // one clicked again, is unchecked and the clicked view is remembered. Every button wired
            // below must be a RadioButton for the cast.
            View.OnClickListener btnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != checkedShareWay && checkedShareWay != v) {
                        ((RadioButton) checkedShareWay).setChecked(false);
                    }
                    checkedShareWay = v;
                }
            };
            // Only these five views get btnClick, so only they can become checkedShareWay and
            // reach the switch below.
            ButterKnife.findById(v, R.id.qq_share_btn).setOnClickListener(btnClick);
            ButterKnife.findById(v, R.id.qqzone_share_btn).setOnClickListener(btnClick);
            ButterKnife.findById(v, R.id.weibo_share_btn).setOnClickListener(btnClick);
            ButterKnife.findById(v, R.id.wechat_share_btn).setOnClickListener(btnClick);
            ButterKnife.findById(v, R.id.qqweibo_share_btn).setOnClickListener(btnClick);
            // Shared by the QQ and Qzone branches; it reports cancel, success and failure as
            // toasts.
            final IUiListener qqShareListener = new IUiListener() {
                @Override
                public void onCancel() {
                    ToastUtils.ShowToastMessage("分享取消", MainActivity.this);
                }

                @Override
                public void onComplete(Object arg0) {
                    ToastUtils.ShowToastMessage("分享成功", MainActivity.this);
                }

                @Override
                public void onError(UiError arg0) {
                    ToastUtils.ShowToastMessage("分享失败", MainActivity.this);
                }
            };
            ButterKnife.findById(v, R.id.share_now_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected, the click does nothing and the popup stays open.
                    if (null == checkedShareWay) {
                        return;
                    }
                    switch (checkedShareWay.getId()) {
                        case R.id.qq_share_btn: {
                            // Passes the link, text and image URL strings to ShareUtils, and the
                            // result arrives through qqShareListener.
                            ShareUtils.shareTextWithPicToQQ(MainActivity.this, "http://www.share-host.example/axb/index.phpaxb/index.php", "示例平台", "示例平台", "示例平台", "http://www.share-host.example/axb/index.phpaxb/index.phpimages/logo.jpg", qqShareListener);
                        }
                        break;
                        case R.id.qqzone_share_btn: {
                            ShareUtils.shareToQzone(MainActivity.this, "http://www.share-host.example/axb/index.phpaxb/index.php", "示例平台", null, qqShareListener);
                        }
                        break;
                        case R.id.weibo_share_btn: {
                            ShareUtils.shareWebToWeibo(MainActivity.this, "示例平台", "示例平台", ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.logo), "http://www.share-host.example/axb/index.phpaxb/index.php", new IWeiboHandler.Response() {
                                @Override
                                public void onResponse(BaseResponse baseResponse) {
                                    switch (baseResponse.errCode) {
                                        case WBConstants.ErrorCode.ERR_OK:
                                            Toast.makeText(MainActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_CANCEL:
                                            Toast.makeText(MainActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_FAIL:
                                            Toast.makeText(MainActivity.this, "分享失败" + "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            });
                        }
                        break;
                        case R.id.wechat_share_btn: {
                            // Asks the user to choose a target: the positive button shares to a
                            // single WeChat friend and the negative one to the friends' timeline.
                            // Each choice obtains its API object through getIWXPI at click time.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setTitle("提示")
                                    .setMessage("分享到微信好友或者朋友圈")
                                    .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShareUtils.shareWebToWeChatFriend("示例平台", "示例平台", "http://www.share-host.example/axb/index.phpaxb/index.php",
                                                    ShareUtils.getIWXPI(MainActivity.this, "YOUR_WECHAT_APP_ID"));
                                        }
                                    })
                                    .setNegativeButton("微信朋友圈", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShareUtils.shareWebToWeChat("示例平台", "示例平台", "http://www.share-host.example/axb/index.phpaxb/index.php",
                                                    ShareUtils.getIWXPI(MainActivity.this, "YOUR_WECHAT_APP_ID"));
                                        }
                                    });
                            builder.create().show();
                        }
                        break;
                        case R.id.qqweibo_share_btn: {
                            // The token comes from preferences under "ACCESS_TOKEN". A null or
                            // empty value starts authorization instead of posting; the user shares
                            // again once authorized.
                            String access_token = PreferencesUtils.getString(getApplicationContext(), "ACCESS_TOKEN");
                            if (null == access_token || "".equals(access_token)) {
                                Toast.makeText(MainActivity.this, "请先授权", Toast.LENGTH_SHORT).show();
                                ShareUtils.TencentWeiboAPI.auth(MainActivity.this);
                                return;
                            }
                            // Wraps the stored token in an account model for the API call. A
                            // success result shows a toast, and a null or unsuccessful result
                            // shows nothing.
                            AccountModel account = new AccountModel(access_token);
                            WeiboAPI api = new WeiboAPI(account);
                            api.addPicUrl(MainActivity.this, "内容", "json", 0, 0, "http://www.share-host.example/axb/index.phpaxb/index.phpimages/logo.jpg", 0, 0, new HttpCallback() {
                                @Override
                                public void onResult(Object object) {
                                    ModelResult result = (ModelResult) object;
                                    if (result != null && result.isSuccess()) {
                                        Toast.makeText(MainActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, null, 4);
                        }
                        break;
                    }
                }
            });
        }
        // Each press of the share button toggles the popup, which is shown centred over the
        // window's decor view.
        if (mSharePopup.isShowing()) {
            mSharePopup.dismiss();
        } else {
            mSharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
