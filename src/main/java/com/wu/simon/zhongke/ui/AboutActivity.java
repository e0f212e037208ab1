/*
 * Shows a title and one piece of text content, choosing the source from the integer extra id: the
 * about endpoint, a news item fetched by id, HTML passed in the intent, an entry from the security
 * detail endpoint, or HTML rendered in a WebView. Each fetch builds a Retrofit interface from
 * NetUtils.restAdapter, binds the Observable to the activity, delivers on the main thread, and
 * shows a loading dialog until completion or error. The first item of each result is written into
 * mAboutTv. The back button finishes the activity.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.AboutBean;
import com.wu.simon.zhongke.bean.HomeBean;
import com.wu.simon.zhongke.bean.NewsResponseBean;
import com.wu.simon.zhongke.bean.SecurityDetailBean;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class AboutActivity extends ActionBarActivity {
    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.about_content_tv)
    TextView mAboutTv;
    @InjectView(R.id.about_webview)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView so the annotated views exist, and before initViews, which
        // uses them.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mBackBtn.setVisibility(View.VISIBLE);
        // Removes any drawables from the title view so it shows text only.
        mTitleTv.setCompoundDrawables(null, null, null, null);
        // A missing id extra defaults to 0, so an intent without extras shows the about text; any
        // value outside 0 to 4 reaches default and leaves the views as laid out.
        switch (getIntent().getIntExtra("id", 0)) {
            case 0:
                mTitleTv.setText("关于我们");
                loadAbout();
                break;
            case 1:
                // Case 1 expects a HomeBean.New parcelable under news; its getId string becomes
                // the newsid query parameter.
                HomeBean.New news = getIntent().getParcelableExtra("news");
                mTitleTv.setText(news.getTitle());
                loadNews(news.getId());
                break;
            case 2:
                mTitleTv.setText(getIntent().getStringExtra("title"));
                // Case 2 takes HTML from the content extra and converts it with Html.fromHtml into
                // styled text for the TextView instead of rendering it in the WebView.
                mAboutTv.setText(Html.fromHtml(getIntent().getStringExtra
                        ("content")));
                break;
            case 3:
                mTitleTv.setText("合作加盟");
                getData();
                break;
            case 4:
                mTitleTv.setText(getIntent().getStringExtra("title"));
                // Case 4 renders content as full HTML in the WebView with an empty base URL and
                // history URL; within this class the WebView is made visible only here.
                mWebView.loadDataWithBaseURL("", getIntent().getStringExtra
                        ("content"), "text/html", "utf-8", "");
                mWebView.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    private void loadAbout() {
        ResponseDialog.showLoading(this);
        AboutInterface aboutInterface = NetUtils.restAdapter.create(AboutInterface.class);
        Observable<AboutBean> observable = aboutInterface.getAbout();
        // bindActivity ties delivery to the activity's lifecycle, so results are not delivered to
        // an activity that has finished.
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AboutBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("获取信息失败", AboutActivity.this);
            }

            @Override
            public void onNext(AboutBean aboutBean) {
                // Code 1 means success and the value of the first data item is shown; any other
                // code shows the server's msg as a toast.
                if (aboutBean.getCode() == 1) {
                    mAboutTv.setText(aboutBean.getData().get(0).getValue());
                } else {
                    ToastUtils.ShowToastMessage(aboutBean.getMsg(), AboutActivity.this);
                }
            }
        });
    }

    private void loadNews(String id) {
        ResponseDialog.showLoading(this);
        NewsInterface newsInterface = NetUtils.restAdapter.create(NewsInterface.class);
        Observable<NewsResponseBean> observable = newsInterface.getNews(id);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewsResponseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("获取信息失败", AboutActivity.this);
            }

            @Override
            public void onNext(NewsResponseBean newsResponseBean) {
                // Only the first news item's content is shown, and the code is not checked here.
                mAboutTv.setText(newsResponseBean.getData().getNews().get(0)
                        .getContent());
            }
        });
    }

    private void getData() {
        ResponseDialog.showLoading(this);
        DetailInterface detailInterface = NetUtils.restAdapter.create(DetailInterface.class);
        // Requests a fixed securityid of -9 and, on success, shows the introduce text of the first
        // security entry.
        Observable<SecurityDetailBean> observable = detailInterface.getSecurityDetail(-9);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SecurityDetailBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败", AboutActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(SecurityDetailBean securityDetailBean) {
                if (securityDetailBean.getCode() == 1) {
                    mAboutTv.setText(securityDetailBean.getData().getSecurity()
                            .get(0).getIntroduce());
                } else {
                    ToastUtils.ShowToastMessage(securityDetailBean.getMsg(), AboutActivity.this);
                }
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    private interface AboutInterface {
        @GET("/index.php?m=More&a=index&action=about")
        Observable<AboutBean> getAbout();
    }

    private interface NewsInterface {
        @GET("/index.php?m=Mall&a=index&action=news")
        Observable<NewsResponseBean> getNews(@Query("newsid") String newsid);
    }

    private interface DetailInterface {
        @GET("/index.php?m=MallSecurity&a=index&action=security")
        Observable<SecurityDetailBean> getSecurityDetail(@Query("securityid") int id);
    }
}
