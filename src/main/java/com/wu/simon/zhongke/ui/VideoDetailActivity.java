/*
 * Plays one video in a Youku player and fills the title, description and QQ contact from the
 * server, for the launching intent's "video_id" extra. initViews starts the info request and then
 * initializes the player view; the two finish in either order, so both the request's onNext and
 * onInitializationSuccess call goPlay, which plays only when the player and a vid are both
 * present. The vid comes from the info's link through getVid, and qq() later opens the stored QQ
 * contact through QQUtils.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.VideoInfoBean;
import com.wu.simon.zhongke.utils.NetUtils;
import com.wu.simon.zhongke.utils.QQUtils;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class VideoDetailActivity extends YoukuBasePlayerActivity {

    /**
     * Null until onInitializationSuccess hands it over.
     */
    private YoukuPlayer youkuPlayer;
    /**
     * Null until the info arrives; getVid sets it to an empty string when the link does not match.
     */
    private String vid;
    /**
     * Set from the video info; still null if qq() is tapped before the response.
     */
    private String QQ;
    private String mLink;

    @InjectView(R.id.back_btn)Button mBackBtn;
    @InjectView(R.id.title_middle_tv)TextView mTitleTv;
    @InjectView(R.id.qq_btn)Button mQQBtn;
    @InjectView(R.id.content_tv)TextView mContentTv;
    @InjectView(R.id.more_tv)TextView mMoreTv;
    private YoukuPlayerView mYoukuPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.inject(this);
        initViews();
    }

    @OnClick(R.id.back_btn)
    public void back () {
        finish();
    }

    @OnClick(R.id.qq_btn)
    public void qq () {
        QQUtils.jumpToQQ(this,QQ);
    }

    private void initViews () {
        mTitleTv.setText("");
        mTitleTv.setCompoundDrawables(null,null,null,null);
        mBackBtn.setVisibility(View.VISIBLE);

        // -1 marks a missing extra; the screen then shows a toast and finishes before any request
        // or player setup.
        int videoId = getIntent().getIntExtra("video_id",-1);

        if (videoId == -1) {
            ToastUtils.ShowToastMessage("无法获取视频信息", this);
            finish();
            return;
        }

        getVideoInfo(videoId);


        mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.video);
        mYoukuPlayerView.initialize(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(!TextUtils.isEmpty(vid)){
            goPlay();
        }
    }

    @Override
    public void setPadHorizontalLayout() {

    }

    @Override
    public void onFullscreenListener() {

    }

    @Override
    public void onSmallscreenListener() {

    }

    @Override
    public void onInitializationSuccess(YoukuPlayer youkuPlayer) {
        addPlugins();
        // The video info may have arrived first, so goPlay() runs here too; it plays once both the
        // player and a vid are here.
        this.youkuPlayer= youkuPlayer;
        goPlay();
    }

    private void goPlay() {
        if (youkuPlayer != null && !TextUtils.isEmpty(vid)) {
            youkuPlayer.playVideo(vid);
        }
    }

    private interface VideoInfoInterface {
        @GET("/index.php?m=Video&a=index&action=videoinfo")
        Observable<VideoInfoBean> getVideoInfo (@Query("videoid")int videoId);
    }

    /**
     * The dialog closes in onNext and again in onCompleted or onError, so it is closed on every
     * path.
     */
    private void getVideoInfo (int videoId) {
        ResponseDialog.showLoading(this);

        VideoInfoInterface videoInfoInterface = NetUtils.restAdapter.create(VideoInfoInterface.class);
        Observable<VideoInfoBean> observable = videoInfoInterface.getVideoInfo(videoId);
        observable = AndroidObservable.bindActivity(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoInfoBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("获取视频信息失败", VideoDetailActivity.this);
            }

            @Override
            public void onNext(VideoInfoBean videoInfoBean) {
                ResponseDialog.closeLoading();
                if (videoInfoBean.getCode() == 1) {
                    // Only the first entry of the data list is used.
                    VideoInfoBean.VideoDetailInfo videoDetailInfo = videoInfoBean.getData().get(0);
                    mTitleTv.setText(videoDetailInfo.getTitle());
                    mContentTv.setText(videoDetailInfo.getContent());
                    QQ = videoDetailInfo.getQq();
                    mLink = videoDetailInfo.getLink();
                    vid = getVid(videoDetailInfo.getLink());
                    goPlay();
                } else {
                    // Any other code shows the server's message and leaves vid unset, so playback
                    // never starts.
                    ToastUtils.ShowToastMessage(videoInfoBean.getMsg(), VideoDetailActivity.this);
                }
            }
        });
    }

    private String getVid (String videoUrl) {
        Pattern p = Pattern.compile(".*id_(\\w+)\\.html");
        try {
            Matcher m = p.matcher(videoUrl);
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
            ToastUtils.ShowToastMessage("视频地址错误，无法解析", this);
        }

        return "";
    }


}
