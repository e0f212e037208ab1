/*
 * Shows one of two service pages, chosen by the "server_id" argument: an auto-scrolling ad pager,
 * an about text with a "more" link, a grid of image tiles that open detail screens, and a popup
 * for sharing. onCreateView inflates and binds once, then initViews reads the argument and issues
 * one Retrofit request as an Rx observable bound to the fragment. The success callback fills the
 * pager, the tiles and the text on the main thread. The inflated view is cached across
 * onCreateView calls and rebound each time, because onDestroyView nulls the injected fields.
 * onResume and onPause start and stop pager scrolling, so they rely on those fields being bound.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.ADBean;
import com.wu.simon.zhongke.bean.CityBean;
import com.wu.simon.zhongke.bean.TemplateBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class ServiceFragment extends Fragment {

    private View view;

    private PopupWindow mSharePopup;
    /**
     * The option view last tapped in the share popup, or null before any tap; the share-now button
     * reads its id to pick the channel.
     */
    private View checkedShareWay;

    /**
     * Copy of the "server_id" argument, set in initViews to choose which page is built.
     */
    private int type;
    private int id;

    @InjectView(R.id.auto_scroll_viewpager) AutoScrollViewPager mAutoScrollViewPager;
    @InjectView(R.id.indicator) CirclePageIndicator mCirclePageIndicator;
    @InjectView(R.id.back_btn)  Button mBackBtn;
    @InjectView(R.id.share_btn)  Button mShareBtn;
    @InjectView(R.id.title_middle_tv)  TextView mTitleTv;
    @InjectView(R.id.content_tv) TextView mContentTv;
    @InjectView(R.id.more_tv)TextView mMoreTv;
    @InjectView(R.id.pic_layout) LinearLayout mPicLayout;

    /**
     * Six tile images indexed by loop position in the template tile grid; its length matches that
     * loop's bound of 6.
     */
    private int[] drawables = {R.drawable.security4,R.drawable.security1,R.drawable.security5,
                                R.drawable.security2,R.drawable.security3,R.drawable.security6};

    /**
     * The id is stored as the "server_id" argument, which survives fragment re-creation. initViews
     * reads it: 1 builds the template page, 2 the city page, 0 shows an error toast, and any other
     * value leaves the views unpopulated.
     */
    public static ServiceFragment newInstance(final int id){
        ServiceFragment fragment = new ServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("server_id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation, inflate, bind and load. On later calls, the cached view may still have
        // the old container as its parent (unless the fragment manager already removed it). A view
        // can have only one parent, so returning it without removeView would throw when it is
        // attached again.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_service,container,false);
            ButterKnife.inject(this,view);
            initViews();
        }else {
            if(view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            // Rebinding is required because onDestroyView's reset nulled every injected field
            // while this view object was kept.
            ButterKnife.inject(this,view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the pager field is bound; this also restarts the scrolling
        // that onPause stopped.
        mAutoScrollViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAutoScrollViewPager.stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields but keeps the cached view, which the next onCreateView
        // rebinds.
        ButterKnife.reset(this);
    }

    private void initViews(){
        type = getArguments().getInt("server_id");
        // Both populated cases show the back and share buttons and underline the more text before
        // their request starts; the request's callbacks fill everything else.
        switch (type){
            case 0:
                ToastUtils.ShowToastMessage("error",getActivity());
            break;
            case 1:
                mTitleTv.setText("综合安防");
                mBackBtn.setVisibility(View.VISIBLE);
                mShareBtn.setVisibility(View.VISIBLE);
                mMoreTv.setPaintFlags(mMoreTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                requestDataFromServer();
            break;
            case 2:
                mTitleTv.setText("平安城市");
                mBackBtn.setVisibility(View.VISIBLE);
                mShareBtn.setVisibility(View.VISIBLE);
                mMoreTv.setPaintFlags(mMoreTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                requestCityFromServer();
            break;
            default:
            break;
        }

    }

    private interface CityInterface {
        @GET("/index.php?m=MallCity&a=index&action=home")
        Observable<CityBean> getCity();
    }

    private void requestCityFromServer() {
        // The @GET path of the interface method is resolved against the base URL held by
        // NetUtils.restAdapter, and the request is sent when the observable is subscribed.
        final CityInterface cityInterface = NetUtils.restAdapter.create(CityInterface.class);

        Observable<CityBean> observable = cityInterface.getCity();
        // bindFragment ties delivery to the fragment, dropping notifications once it is no longer
        // added, so the callbacks below don't reach the views of a detached fragment.
        observable = AndroidObservable.bindFragment(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CityBean>(){

            @Override
            public void onCompleted() {
                // Both completion and error close the loading dialog, so it is dismissed whichever
                // way the request ends.
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败",getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final CityBean bean) {
                // A code of 1 marks success. Any other code shows the server's message and leaves
                // the pager, tiles and text empty.
                if(bean.getCode() == 1){
                    initViewPager(bean.getData().getAdpic());
                    initTableLayout(bean.getData());
                    mContentTv.setText(bean.getData().getAbout());
                    mMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures this bean, so the about screen opens with this
                            // response's text, under id 2 and the city title.
                            startActivity(new Intent(getActivity(),AboutActivity.class).putExtra("id",2)
                                    .putExtra("title","平安城市").putExtra("content",bean.getData().getAbout()));
                        }
                    });
                }else {
                    ToastUtils.ShowToastMessage(bean.getMsg(),getActivity());
                }
            }
        });
    }

    /**
     * Adds one row, 100dp tall with 20dp side margins and a weight sum of 3, holding two weight-1
     * tiles that together fill two thirds of the width. data.getCity() must hold at least two
     * entries; tile 0 opens detail (0,1) and tile 1 opens detail (0,2).
     */
    private void initTableLayout(final CityBean.Data data) {
        LinearLayout picLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPxInt(getActivity(),100));
        ll.setMargins(Utils.dipToPxInt(getActivity(),20),0,Utils.dipToPxInt(getActivity(),20),0);
        picLayout.setLayoutParams(ll);
        picLayout.setWeightSum(3);
        // Inserting at childCount - 1 places the row just before mPicLayout's current last child,
        // which therefore stays at the bottom.
        mPicLayout.addView(picLayout, mPicLayout.getChildCount() - 1);

        ImageView iv1 = new ImageView(getActivity());
        ImageView iv2 = new ImageView(getActivity());
        ImageLoader.getInstance().displayImage(data.getCity().get(0).getUrl(),iv1);
        ImageLoader.getInstance().displayImage(data.getCity().get(1).getUrl(),iv2);

        // One params object serves both tiles; a width of 0 with weight 1 lets the weights share
        // out the row.
        ll = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        ll.weight = 1;
        ll.setMargins(5,5,5,5);
        picLayout.addView(iv1,ll);
        picLayout.addView(iv2,ll);

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds the detail fragment over the activity's content area and pushes it onto the
                // back stack, so Back removes it and returns to this page.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content,ServiceDetailFragment.newInstance(0,1),"detail")
                        .addToBackStack("detail").commit();
            }
        });

        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content,ServiceDetailFragment.newInstance(0,2),"detail")
                        .addToBackStack("detail").commit();
            }
        });

    }

    private interface ServerInterface {
        @GET("/index.php?m=MallSecurity&a=index&action=home")
        Observable<TemplateBean> getTemplate(@Query("templateid") int templateid);
    }

    private void requestDataFromServer(){
        final ServerInterface serverInterface = NetUtils.restAdapter.create(ServerInterface.class);

        // The fragment's server_id is sent as templateid, so type 1 requests template 1.
        Observable<TemplateBean> observable = serverInterface.getTemplate(getArguments().getInt("server_id"));
        observable = AndroidObservable.bindFragment(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TemplateBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败",getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final TemplateBean bean) {
                // Same success rule as the city request: a code of 1 fills the page, and any other
                // code only shows the server's message.
                if(bean.getCode() == 1){
                    initViewPager(bean.getData().getAdpic());
                    initTableLayout(bean.getData().getServers());
                    mContentTv.setText(bean.getData().getAbout());
                    mMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(),AboutActivity.class).putExtra("id",2)
                                    .putExtra("title","综合安防").putExtra("content",bean.getData().getAbout()));
                        }
                    });
                }else {
                    ToastUtils.ShowToastMessage(bean.getMsg(),getActivity());
                }
            }
        });
    }

    /**
     * Builds two rows of three tiles. For i = 0..5, a new row starts when none exists yet or the
     * current one already holds 3 images, which happens at i = 0 and at i = 3. servers must
     * therefore hold at least six entries, and tile i always shows drawables[i] whatever the entry
     * contains.
     */
    private void initTableLayout(List<TemplateBean.ServerBean> servers) {
        LinearLayout picLayout = null;
        ImageView image;
        for(int i = 0; i < 6;i++){
            // Kept final so that the click listener below captures this entry for its own tile.
            final TemplateBean.ServerBean server = servers.get(i);
            if(picLayout == null || picLayout.getChildCount() == 3){
                picLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPxInt(getActivity(),100));
                ll.setMargins(Utils.dipToPxInt(getActivity(),20),0,Utils.dipToPxInt(getActivity(),20),0);
                picLayout.setLayoutParams(ll);
                // Uses the same insertion point as the city grid. Row 1 goes in first and row 2
                // lands right after it, both above the last original child.
                mPicLayout.addView(picLayout, mPicLayout.getChildCount() - 1);
            }

            image = new ImageView(getActivity());
            image.setImageDrawable(getActivity().getResources().getDrawable(drawables[i]));
            // A width of 0 with weight 1 and no weight sum gives the three tiles equal shares of
            // the row; the height follows the drawable.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.weight = 1;
            ll.setMargins(5,5,5,5);
            picLayout.addView(image,ll);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // id -9 opens the about page instead of a security detail
                    if(server.getId() == -9){
                        Intent intent = new Intent(getActivity(),AboutActivity.class);
                        intent.putExtra("id",3);
                        getActivity().startActivity(intent);
                    }else{
                        // Any other id opens the security detail screen, passing the entry's
                        // template id and its own id.
                        Intent intent = new Intent(getActivity(),SecurityDetailActivity.class);
                        intent.putExtra("template_id",server.getTemplate_id());
                        intent.putExtra("server_id",server.getId());
                        getActivity().startActivity(intent);
                    }
                }
            });



        }
    }

    private void initViewPager(List<ADBean> adBean) {
        // The indicator is attached after setAdapter so that it reads the new pages. Scrolling is
        // started here as well as in onResume, with an interval of 2000.
        mAutoScrollViewPager.setAdapter(new AutoScrollAdapter(this,adBean,null));
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.startAutoScroll();
    }

    @OnClick(R.id.back_btn)
    public void onBack(){
        // Gives the hosting activity the same back handling as the system Back key.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.share_btn)
    public void onShare(){
        // The popup and its listeners are built on the first tap only and then reused, so
        // checkedShareWay keeps the earlier choice between openings.
        if(mSharePopup == null) {
            final  View popupView = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
            // The popup fills the screen and is focusable (the last argument), so it takes touch
            // and key input while shown.
            mSharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);

            // PopupWindow handles outside touches and Back for dismissal only when a background
            // drawable is set, so an empty one is supplied.
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps a single choice by unchecking the previous view when a different one
                    // is tapped. Every view given this listener must be a RadioButton, because of
                    // the cast.
                    if(checkedShareWay!=null && checkedShareWay!=view)
                        ((RadioButton)checkedShareWay).setChecked(false);
                    checkedShareWay = view;
                }
            };

            ButterKnife.findById(popupView,R.id.qq_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView,R.id.qqzone_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView,R.id.weibo_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView,R.id.wechat_share_btn).setOnClickListener(l);
            ButterKnife.findById(popupView,R.id.qqweibo_share_btn).setOnClickListener(l);

            // Shared by the two listener-based share calls below. Only completion gives feedback;
            // errors and cancels are silent.
            final IUiListener shareListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.ShowToastMessage("分享成功",getActivity());
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            };

            ButterKnife.findById(popupView,R.id.share_now_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no option chosen yet, the tap does nothing.
                    if(checkedShareWay == null)
                        return;
                    switch (checkedShareWay.getId()){
                        case R.id.qq_share_btn:
                            ShareUtils.shareTextWithPicToQQ(getActivity(),"http://www.share-site.example/axb/index.php"
                                    ,"示例应用","示例应用","示例应用",
                                    "http://www.share-site.example/axb/index.phpimages/logo.jpg", shareListener);
                        break;
                        case R.id.qqzone_share_btn:
                            ArrayList<String> picUrls = new ArrayList<>();
                            picUrls.add("http://www.share-site.example/axb/index.phpapp/admin/Uploads/logo.png");
                            ShareUtils.shareToQzone(getActivity(),"http://www.share-site.example/axb/index.php"
                                    ,"示例应用",picUrls,shareListener);
                        break;
                        case R.id.wechat_share_btn:
                            // This channel asks first: the positive button calls
                            // shareWebToWeChatFriend and the negative calls shareWebToWeChat, each
                            // with the same title, description and link.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle("提示").setMessage("分享到微信好友或者朋友圈")
                                .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        ShareUtils.shareWebToWeChatFriend("示例应用", "示例应用",
                                                "http://www.share-site.example/axb/index.php", ShareUtils.getIWXPI(getActivity(),
                                                "YOUR_WECHAT_APP_ID"));
                                    }
                            }).setNegativeButton("微信朋友圈", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    ShareUtils.shareWebToWeChat("示例应用", "示例应用",
                                            "http://www.share-site.example/axb/index.php", ShareUtils.getIWXPI(getActivity(),
                                            "YOUR_WECHAT_APP_ID"));
                                }
                            });
                            builder.create().show();
                        break;
                        case R.id.weibo_share_btn:
                            ShareUtils.shareWebToWeibo(getActivity(),"示例应用", "示例应用",
                                    ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.logo),
                                    "http://www.share-site.example/axb/index.php",
                                    new IWeiboHandler.Response() {
                                        @Override
                                        public void onResponse(BaseResponse baseResp) {
                                            // Only the OK, cancel and fail codes show a toast, and
                                            // the fail toast appends the SDK's error message.
                                            switch (baseResp.errCode){
                                                case WBConstants.ErrorCode.ERR_OK:
                                                    Toast.makeText(getActivity(),"分享成功",Toast.LENGTH_LONG).show();
                                                break;
                                                case WBConstants.ErrorCode.ERR_CANCEL:
                                                    Toast.makeText(getActivity(),"取消分享",Toast.LENGTH_LONG).show();
                                                break;
                                                case WBConstants.ErrorCode.ERR_FAIL:
                                                    Toast.makeText(getActivity(),"分享失败" + "Error Message: "
                                                            + baseResp.errMsg, Toast.LENGTH_LONG).show();
                                                break;
                                                default:
                                                break;
                                            }
                                        }

                            });
                        break;
                        case R.id.qqweibo_share_btn:
                            // An empty or missing token triggers authorization and posts nothing;
                            // the user taps share again afterwards.
                            String accessToken = PreferencesUtils.getString(getActivity().getApplicationContext(),"ACCESS_TOKEN");
                            if(accessToken == null || "".equals(accessToken)){
                                Toast.makeText(getActivity(),"请先授权",Toast.LENGTH_SHORT).show();
                                ShareUtils.TencentWeiboAPI.auth(getActivity());
                                break;
                            }

                            // With a stored token, a fresh account and API object are built for
                            // each share.
                            AccountModel account = new AccountModel(accessToken);
                            WeiboAPI weiboAPI = new WeiboAPI(account);

                            weiboAPI.addPicUrl(getActivity(),"示例应用", "json",
                                    0.0, 0.0, "http://www.share-site.example/axb/index.phpimages/logo.jpg", 0, 0,
                                    new HttpCallback() {

                                        @Override
                                        public void onResult(Object object) {
                                            // The callback object is cast to ModelResult. A toast
                                            // appears only when the result is non-null and reports
                                            // success; any other outcome shows nothing.
                                            ModelResult result = (ModelResult)object;
                                            if(result!=null && result.isSuccess()){
                                                Toast.makeText(getActivity(),"成功",Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }, null, 4);
                        break;
                        default:
                        break;
                    }
                }
            });
        }

        // A tap on the share button while the popup is up closes it; otherwise the popup is shown
        // centred over the whole window.
        if(!mSharePopup.isShowing()){
            mSharePopup.showAtLocation(getActivity().getWindow().getDecorView(),Gravity.CENTER, 0, 0);
        }else {
            mSharePopup.dismiss();
        }
    }



}
