/*
 * Shows the detail page for one service: a banner carousel, an introduction text, and buttons to
 * chat over QQ, dial a phone number, open a fuller text page and share. newInstance stores a
 * template id and a service id in the arguments. onCreateView inflates and binds the layout once,
 * and initViews uses the service id to choose which of three Retrofit endpoints to load through
 * RxJava; on success each load fills the carousel, the text, qqNo and telNo. Only the city
 * endpoint stores mSafeCityBean, which the share popup reads for its title and image. The
 * carousel's auto-scroll stops in onPause and restarts in onResume.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.network.wu.simon.simonsframework.views.AutoScrollViewPager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.viewpagerindicator.CirclePageIndicator;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.AutoScrollAdapter;
import com.wu.simon.zhongke.bean.ADBean;
import com.wu.simon.zhongke.bean.SafeCityBean;
import com.wu.simon.zhongke.bean.SpecialDetailResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class ServiceDetailFragment extends Fragment
{

    /**
     * Root view kept after the view is destroyed so onCreateView can return the same tree instead
     * of inflating again; the injected fields below are bound to it again each time.
     */
    private View                 view;
    @InjectView(R.id.auto_scroll_viewpager)
    AutoScrollViewPager          mAutoScrollViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator          mCirclePageIndicator;
    @InjectView(R.id.back_btn)
    Button                       mBackBtn;
    @InjectView(R.id.share_btn)
    Button                       mShareBtn;
    /**
     * Built on the first share click and reused afterwards; each later click either shows or
     * dismisses it.
     */
    private PopupWindow          mSharePopup;
    @InjectView(R.id.title_middle_tv)
    TextView                     mTitleTv;
    /**
     * Read from the "server_id" argument; it picks the title and endpoint in initViews, and for
     * ids 1 and 2 it is also sent as the cityid query value.
     */
    private int                  serviceId;
    @InjectView(R.id.content_tv)
    TextView                     mContentTv;
    @InjectView(R.id.qq_btn)
    Button                       mQQ;
    @InjectView(R.id.tel_btn)
    Button                       mTel;
    /**
     * Filled from the first list entry by whichever loader succeeded; jumpToQQ and dial
     * concatenate these into their URIs.
     */
    private String               qqNo;
    private String               telNo;
    @InjectView(R.id.more_tv)
    TextView                     mMoreTv;
    /**
     * Share option tapped last in the popup; the send button does nothing while this is null, and
     * the choice stays set between sends.
     */
    private View                 checkedShareWay;
    /**
     * Read from "template_id"; sent as the id query by the special and life loaders, while the
     * city loader sends serviceId instead.
     */
    private int                  templateId;
    /**
     * Kept from a successful city response; the share actions read its first city name and its
     * first banner picture.
     */
    private SafeCityBean         mSafeCityBean;

    /**
     * The ids travel in the argument Bundle rather than in fields, so they survive the system
     * recreating the fragment through the empty public constructor below; initViews reads both
     * keys back.
     */
    public static ServiceDetailFragment newInstance(int template_id, int id)
    {
        ServiceDetailFragment fragment = new ServiceDetailFragment();
        Bundle args = new Bundle();
        args.putInt("template_id", template_id);
        args.putInt("server_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public ServiceDetailFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates and binds only on the first call; on later calls, such as a return from the
        // back stack, the earlier tree is reused, so the loaded content stays and no new request
        // is sent.
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_service_detail, container, false);
            ButterKnife.inject(this, view);
            initViews();

        } else
        {
            // The fragment manager has usually taken the view out of its container already.
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Binding again is required because onDestroyView ran ButterKnife.reset, which nulled
            // every injected field while this class kept the view itself.
            ButterKnife.inject(this, view);
        }
        return view;
    }

    /**
     * init views
     */
    private void initViews()
    {
        mBackBtn.setVisibility(View.VISIBLE);
        serviceId = getArguments().getInt("server_id");
        templateId = getArguments().getInt("template_id");
        // Ids 1 and 2 both load the city endpoint, 3 loads the special service and 4 the life
        // service; any other id leaves the title and content empty and sends no request.
        switch (serviceId)
        {
        case 1:
            mTitleTv.setText("福鼎\"平安城市\"");
            // Only ids 1 and 2 show the share button, and only getData, which they use, sets
            // mSafeCityBean, which the share actions read.
            mShareBtn.setVisibility(View.VISIBLE);
            getData();
            break;
        case 2:
            mTitleTv.setText("新余\"智慧天网\"");
            mShareBtn.setVisibility(View.VISIBLE);
            getData();
            break;
        case 3:
            mTitleTv.setText("菁鹰特保");
            getSpecial();
            break;
        case 4:
            mTitleTv.setText("晶城生活");
            getLife();
            break;
        default:
            break;
        }
        // Removes any drawables around the title so only its text is shown.
        mTitleTv.setCompoundDrawables(null, null, null, null);
    }

    @OnClick(R.id.share_btn)
    public void onShare()
    {
        // The popup and its listeners are built only once, on the first click, and then kept for
        // the fragment's lifetime.
        if (mSharePopup == null)
        {
            View v = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
            // A full-screen, focusable popup, so it takes input ahead of the page behind it while
            // shown.
            mSharePopup = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    true);
            mSharePopup.setTouchable(true);
            mSharePopup.setOutsideTouchable(true);
            // Setting a background drawable, even one with no bitmap, is what lets the popup react
            // to outside touches and the back key on older platform versions.
            mSharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // All five option buttons share this listener, which unchecks the previously chosen
            // option and records the new one, so they behave as a single choice; the previous view
            // is cast to RadioButton.
            View.OnClickListener l = new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (checkedShareWay != null && checkedShareWay != v)
                    {
                        ((RadioButton) checkedShareWay).setChecked(false);
                    }
                    checkedShareWay = v;
                }
            };
            View qqShare = ButterKnife.findById(v, R.id.qq_share_btn);
            qqShare.setOnClickListener(l);
            View qqZoneShare = ButterKnife.findById(v, R.id.qqzone_share_btn);
            qqZoneShare.setOnClickListener(l);
            View weiboShare = ButterKnife.findById(v, R.id.weibo_share_btn);
            weiboShare.setOnClickListener(l);
            View wechatShare = ButterKnife.findById(v, R.id.wechat_share_btn);
            wechatShare.setOnClickListener(l);
            View qqweiboShare = ButterKnife.findById(v, R.id.qqweibo_share_btn);
            qqweiboShare.setOnClickListener(l);
            // Result callback shared by the QQ and Qzone shares; each of its three outcomes shows
            // a toast.
            final IUiListener listener = new IUiListener()
            {

                @Override
                public void onComplete(Object o)
                {
                    ToastUtils.ShowToastMessage("分享成功", getActivity());
                }

                @Override
                public void onError(UiError uiError)
                {
                    ToastUtils.ShowToastMessage("分享失败", getActivity());
                }

                @Override
                public void onCancel()
                {
                    ToastUtils.ShowToastMessage("分享取消", getActivity());
                }
            };
            View shareNow = ButterKnife.findById(v, R.id.share_now_btn);
            shareNow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // nothing selected yet
                    if (checkedShareWay == null)
                    {
                        return;
                    }
                    // Dispatches on the remembered option's id; because the choice is not cleared
                    // after sending, pressing send again repeats the same share.
                    switch (checkedShareWay.getId())
                    {
                    // QQ sharing sends a fixed link, fixed texts and a fixed image URL, and reads
                    // none of the loaded data.
                    case R.id.qq_share_btn:
                        // qq
                        ShareUtils.shareTextWithPicToQQ(getActivity(), "http://www.company.example/axb/index.php", "示例科技", "示例科技",
                                "示例科技", "http://www.company.example/axb/index.phpimages/logo.jpg", listener);
                        break;
                    // Qzone takes a list of image URLs; here the list holds just the first banner
                    // picture, and the first city's name is used as the title.
                    case R.id.qqzone_share_btn:
                        // qqzone
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(mSafeCityBean.getData().getAdpic().get(0).getPic());
                        ShareUtils.shareToQzone(getActivity(), "http://www.company.example/axb/index.php",
                                mSafeCityBean.getData().getCity().get(0).getName(), list, listener);
                        break;
                    // WeChat first asks whether to send to a friend or to Moments; both choices
                    // load the first banner picture synchronously at 50 by 50 pixels as the
                    // thumbnail.
                    case R.id.wechat_share_btn:
                        // wechat
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("分享到微信好友或者朋友圈")
                                .setPositiveButton("微信好友", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The friend variant passes the picture URL in the
                                        // position where the Moments variant passes the site link.
                                        ShareUtils.shareImgToWechatFriend(
                                                mSafeCityBean.getData().getAdpic().get(0).getPic(), mSafeCityBean.getData().getCity()
                                                        .get(0).getName(), "",
                                                ImageLoader.getInstance().loadImageSync(
                                                        mSafeCityBean.getData().getAdpic().get(0).getPic(), new ImageSize(50, 50),
                                                        null), ShareUtils.getIWXPI(getActivity(), "YOUR_WECHAT_APP_ID"),
                                                getActivity());
                                    }
                                }).setNegativeButton("微信朋友圈", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        ShareUtils.shareImgToWechat("http://www.company.example/axb/index.php", mSafeCityBean.getData()
                                                .getCity().get(0).getName(), "",
                                                ImageLoader.getInstance().loadImageSync(
                                                        mSafeCityBean.getData().getAdpic().get(0).getPic(), new ImageSize(50, 50),
                                                        null), ShareUtils.getIWXPI(getActivity(), "YOUR_WECHAT_APP_ID"),
                                                getActivity());
                                    }
                                });
                        builder.create().show();
                        break;
                    // Weibo gets the first city's name and a 50 by 50 thumbnail; the response
                    // handler shows a toast for the OK, cancel and fail codes and does nothing for
                    // any other code.
                    case R.id.weibo_share_btn:
                        // weibo
                        ShareUtils.shareTextWithPicToWeibo(getActivity(), mSafeCityBean.getData().getCity().get(0).getName(),
                                ImageLoader.getInstance().loadImageSync(mSafeCityBean.getData().getAdpic().get(0).getPic(),
                                        new ImageSize(50, 50), null), new IWeiboHandler.Response()
                                {
                                    @Override
                                    public void onResponse(BaseResponse baseResponse)
                                    {
                                        switch (baseResponse.errCode)
                                        {
                                        case WBConstants.ErrorCode.ERR_OK:
                                            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_CANCEL:
                                            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
                                            break;
                                        case WBConstants.ErrorCode.ERR_FAIL:
                                            Toast.makeText(getActivity(), "分享失败" + "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG)
                                                    .show();
                                            break;
                                        }
                                    }
                                });
                        break;
                    case R.id.qqweibo_share_btn:
                        // qqweibo
                        final Context context = getActivity().getApplicationContext();
                        // A missing or empty stored token starts authorization and skips the share
                        // for this press.
                        String ACCESS_TOKEN = PreferencesUtils.getString(context, "ACCESS_TOKEN");
                        if (ACCESS_TOKEN == null || "".equals(ACCESS_TOKEN))
                        {
                            Toast.makeText(getActivity(), "请先授权", Toast.LENGTH_SHORT).show();
                            ShareUtils.TencentWeiboAPI.auth(getActivity());
                            break;
                        }
                        // API操作
                        // 先构造AccountModel
                        AccountModel accountModel = new AccountModel(ACCESS_TOKEN);
                        WeiboAPI weiboAPI = new WeiboAPI(accountModel);
                        // Posts the city name together with the first banner picture by URL and
                        // asks for a JSON reply; a toast appears only for a non-null successful
                        // result, so a failure shows nothing.
                        weiboAPI.addPicUrl(getActivity(), mSafeCityBean.getData().getCity().get(0).getName(), "json", 0, 0, mSafeCityBean
                                .getData().getAdpic().get(0).getPic(), 0, 0, new HttpCallback()
                        {
                            @Override
                            public void onResult(Object object)
                            {
                                ModelResult result = (ModelResult) object;
                                if (result != null && result.isSuccess())
                                {
                                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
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
        // Each click alternates between showing the popup centred over the activity's decor view
        // and dismissing it.
        if (!mSharePopup.isShowing())
        {
            mSharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else
        {
            mSharePopup.dismiss();
        }
    }

    private void initViewPager(List<ADBean> list)
    {
        // 初始化轮播图
        AutoScrollAdapter autoScrollAdapter = new AutoScrollAdapter(this, list, null);
        // The adapter gets this fragment and the banner list; the indicator is attached after the
        // adapter is set so it can count the pages.
        mAutoScrollViewPager.setAdapter(autoScrollAdapter);
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        // The interval is set before scrolling starts; onPause and onResume later stop and restart
        // this same scrolling.
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.startAutoScroll();
    }

    private void getSpecial()
    {
        // Shows a loading dialog that onCompleted or onError closes; this request is keyed by
        // templateId, not serviceId.
        ResponseDialog.showLoading(getActivity());
        SpecialInterface dataInterface = NetUtils.restAdapter.create(SpecialInterface.class);
        Observable<SpecialDetailResponseBean> observable = dataInterface.getData(templateId);
        // bindFragment stops results from being delivered once the fragment is no longer attached,
        // and observeOn moves the callbacks to the main thread, where views may be changed.
        observable = AndroidObservable.bindFragment(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SpecialDetailResponseBean>()
        {
            @Override
            public void onCompleted()
            {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final SpecialDetailResponseBean responseBean)
            {
                // Only code 1 fills the page; any other code is dropped without a message, and the
                // dialog still closes in onCompleted.
                if (responseBean.getCode() == 1)
                {
                    initViewPager(responseBean.getData().getAdpic());
                    // The QQ number, phone number and text all come from the first safeguard
                    // entry.
                    qqNo = responseBean.getData().getSafeguard().get(0).getQq();
                    telNo = responseBean.getData().getSafeguard().get(0).getCellphone();
                    mContentTv.setText(responseBean.getData().getSafeguard().get(0).getIntroduce());
                    // The "more" link opens AboutActivity with the full introduction; the listener
                    // is set only after a successful load, so tapping the link earlier does
                    // nothing.
                    mMoreTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startActivity(new Intent(getActivity(), AboutActivity.class).putExtra("id", 2).putExtra("title", "菁鹰特保")
                                    .putExtra("content", responseBean.getData().getSafeguard().get(0).getIntroduce()));
                        }
                    });
                }
            }
        });
    }

    private void getLife()
    {
        ResponseDialog.showLoading(getActivity());
        LifeInterface dataInterface = NetUtils.restAdapter.create(LifeInterface.class);
        Observable<SpecialDetailResponseBean> observable = dataInterface.getData(templateId);
        observable = AndroidObservable.bindFragment(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SpecialDetailResponseBean>()
        {
            @Override
            public void onCompleted()
            {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final SpecialDetailResponseBean responseBean)
            {
                if (responseBean.getCode() == 1)
                {
                    // Life entries are appended after the safeguard entries, so the entry read
                    // below is still a safeguard entry whenever one exists; only when the
                    // safeguard list is empty does the first life entry supply the QQ number,
                    // phone and text.
                    responseBean.getData().getSafeguard().addAll(responseBean.getData().getLife());
                    initViewPager(responseBean.getData().getAdpic());
                    qqNo = responseBean.getData().getSafeguard().get(0).getQq();
                    telNo = responseBean.getData().getSafeguard().get(0).getCellphone();
                    mContentTv.setText(responseBean.getData().getSafeguard().get(0).getIntroduce());
                    mMoreTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the same page as the special service, titled for this service,
                            // with the first merged entry's introduction.
                            startActivity(new Intent(getActivity(), AboutActivity.class).putExtra("id", 2).putExtra("title", "晶城生活")
                                    .putExtra("content", responseBean.getData().getSafeguard().get(0).getIntroduce()));
                        }
                    });
                }
            }
        });
    }

    private void getData()
    {
        ResponseDialog.showLoading(getActivity());
        DataInterface dataInterface = NetUtils.restAdapter.create(DataInterface.class);
        // The city endpoint takes serviceId as cityid, so service 1 requests city 1 and service 2
        // requests city 2.
        Observable<SafeCityBean> observable = dataInterface.getData(serviceId);
        observable = AndroidObservable.bindFragment(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SafeCityBean>()
        {
            @Override
            public void onCompleted()
            {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final SafeCityBean safeCityBean)
            {
                if (safeCityBean.getCode() == 1)
                {
                    // Stored before the views are filled; this is the only place the share data
                    // gets set, so the share actions depend on this response having arrived.
                    mSafeCityBean = safeCityBean;
                    initViewPager(safeCityBean.getData().getAdpic());
                    qqNo = safeCityBean.getData().getCity().get(0).getQq();
                    telNo = safeCityBean.getData().getCity().get(0).getCellphone();
                    mContentTv.setText(safeCityBean.getData().getCity().get(0).getIntroduce());
                    mMoreTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startActivity(new Intent(getActivity(), AboutActivity.class).putExtra("id", 2).putExtra("title", "服务范围")
                                    .putExtra("content", safeCityBean.getData().getCity().get(0).getIntroduce()));
                        }
                    });
                } else
                {
                    // Any code other than 1 shows the server's message instead of filling the
                    // page.
                    ToastUtils.ShowToastMessage(safeCityBean.getMsg(), getActivity());
                }

            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onBack()
    {
        // Delegates to the activity, so this button behaves like the system back key.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.qq_btn)
    public void jumpToQQ()
    {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNo + "&version=1";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager pm = getActivity().getPackageManager();
        // Asks the package manager whether any installed activity handles this URI before starting
        // it, because startActivity throws when none does; otherwise a toast is shown.
        List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
        if (resolves.size() > 0)
        {
            startActivity(intent);
        } else
        {
            Toast.makeText(getActivity(), "未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tel_btn)
    public void dial()
    {
        // ACTION_VIEW on a tel: URI opens the dialer with the number filled in, leaving the call
        // itself to the user.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + telNo));
        startActivity(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the carousel while the fragment is paused; onResume restarts it.
        mAutoScrollViewPager.stopAutoScroll();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mAutoScrollViewPager.startAutoScroll();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the injected fields while the view field keeps the tree, which is why the reuse
        // branch in onCreateView binds again.
        ButterKnife.reset(this);
    }

    /**
     * Each Retrofit method issues a GET on the path with its fixed query parameters plus the one
     * annotated parameter, and returns an Observable of the parsed response.
     */
    private interface DataInterface
    {
        @GET("/index.php?m=MallCity&a=index&action=city")
        Observable<SafeCityBean> getData(@Query("cityid") int cityid);
    }

    /**
     * The special and life endpoints share one response type, which lets getLife merge the life
     * list into the safeguard list.
     */
    private interface SpecialInterface
    {
        @GET("/index.php?m=MallSafeguard&a=index&action=safeguard")
        Observable<SpecialDetailResponseBean> getData(@Query("id") int id);
    }

    private interface LifeInterface
    {
        @GET("/index.php?m=MallLife&a=index&action=life")
        Observable<SpecialDetailResponseBean> getData(@Query("id") int id);
    }
}
