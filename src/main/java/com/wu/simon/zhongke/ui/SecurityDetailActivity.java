/*
 * Shows one security-service detail screen with an embedded Youku player. onCreate binds the
 * views, reads template_id and server_id from the intent, starts player setup and requests the
 * detail by server id. The response fills the range text and the HTML scheme text, wires two
 * "more" links that open AboutActivity, and pulls a video id out of the video page URL. Playback
 * starts in goPlay, which needs both the player handed over by onInitializationSuccess and the vid
 * from the response, and it plays at most once per activity instance.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import com.wu.simon.zhongke.bean.SecurityDetailBean;
import com.wu.simon.zhongke.utils.NetUtils;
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

public class SecurityDetailActivity extends YoukuBasePlayerActivity{
	@InjectView(R.id.back_btn)
	Button mBackBtn;
	@InjectView(R.id.title_middle_tv)
	TextView mTitleTv;
	@InjectView(R.id.share_btn)
	Button mShareBtn;
	@InjectView(R.id.content_tv)
	TextView mContentTv;
	@InjectView(R.id.solve_tv)
	TextView mSolveTv;
	@InjectView(R.id.more_tv)
	TextView mMoreTv;
	@InjectView(R.id.solve_more_tv)
	TextView mSolveMoreTv;
	
	/**
	 * Both default to -1 when the intent lacks the extra; only mServerId is sent in the request.
	 */
	private int mTemplateId,mServerId;
	
	private YoukuPlayerView mYoukuPlayerView;
	private YoukuPlayer youkuPlayer;
	private String vid;
	/**
	 * Set to false after the first playVideo call, so later taps or new intents do not restart
	 * playback.
	 */
	private boolean first = true ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_detail);
		ButterKnife.inject(this);
		initViews();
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
	
	/**
	 * youkuPlayer stays null until this callback runs, and goPlay does nothing before then.
	 */
	@Override
	public void onInitializationSuccess(YoukuPlayer player) {
		this.addPlugins();
		youkuPlayer = player;
	}
	
	@OnClick(R.id.video)
	public void goPlay(){
		// Only the first click after the vid and the player are both there starts playback
		if(first && youkuPlayer != null && !TextUtils.isEmpty(vid)){
			youkuPlayer.playVideo(vid);
			first = false;
		}
	}
	
	@Override
	public void onFullscreenListener() {
	  
	}
	
	@Override
	public void onSmallscreenListener() {
	  
	}
	
	private void initViews(){
		mTitleTv.setText("综合安防");
		mTitleTv.setCompoundDrawables(null, null, null, null);
		mBackBtn.setVisibility(View.VISIBLE);
		mShareBtn.setVisibility(View.GONE);
		mTemplateId = getIntent().getIntExtra("template_id", -1);
		mServerId = getIntent().getIntExtra("server_id", -1);
		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.video);
		// Starts player setup. The player object only arrives later, through
		// onInitializationSuccess.
		mYoukuPlayerView.initialize(this);
		getData();
	}
	
	/**
	 * Takes the word characters between "id_" and ".html", so a URL ending in id_abc123.html gives
	 * abc123. The greedy ".*" makes the last such match win. If nothing matches, or the url is
	 * null and matcher throws, it shows a toast and returns "", which goPlay treats as no video.
	 */
	private String getVid(String url){
		Pattern p = Pattern.compile(".*id_(\\w+)\\.html");
		String res = "";
		try {
			Matcher m = p.matcher(url);
			if(m.find())
				res = m.group(1);
			else 
				throw new Exception();
		} catch (Exception e) {
			ToastUtils.ShowToastMessage("视频地址错误，无法解析", this);
		}
		return res;
	}
	
	@OnClick(R.id.back_btn)
	public void back(){
		onBackPressed();
	}
	
	@OnClick(R.id.share_btn)
	public void share(){
		
	}
	
	
	private void getData(){
		// The dialog is closed in either onCompleted or onError.
		ResponseDialog.showLoading(this);
		DetailInterface detailInterface = NetUtils.restAdapter.create(DetailInterface.class);
		Observable<SecurityDetailBean> observable = detailInterface.getSecurityDetail(mServerId);
		// Ties delivery of the result to this activity's lifecycle.
		observable = AndroidObservable.bindActivity(this, observable);
		// Switches delivery to the main thread so the callbacks can update views.
		observable
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<SecurityDetailBean>() {
			
			@Override
			public void onCompleted() {
				ResponseDialog.closeLoading();
			}
			
			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				ToastUtils.ShowToastMessage("获取数据失败", SecurityDetailActivity.this);
				ResponseDialog.closeLoading();
			}
			
			@Override
			public void onNext(final SecurityDetailBean bean) {
				// Code 1 means success; any other code only toasts the server's message. Only the
				// first entry of the security list is used, both here and in the click handlers.
				if(bean.getCode() == 1){
					mContentTv.setText(bean.getData().getSecurity().get(0).getRange());
					
					mSolveTv.setText(Html.fromHtml(bean.getData().getSecurity().get(0).getScheme(),
							new Html.ImageGetter() {
								
								@Override
								public Drawable getDrawable(String source) {
									Drawable dr = getResources().getDrawable(R.drawable.logo);
									dr.setBounds(0, 0, 0, 0);
									return dr;
								}
							}, null));
					// The listener captures bean, so the full range text goes to AboutActivity
					// with id 2 when tapped.
					mMoreTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(SecurityDetailActivity.this, AboutActivity.class)
							.putExtra("id", 2).putExtra("title", "服务介绍").putExtra("content",bean.getData().getSecurity().get(0).getRange()));
						}
					});
					// Passes the raw scheme HTML, not the rendered text, to AboutActivity with id
					// 4.
					mSolveMoreTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(SecurityDetailActivity.this, AboutActivity.class)
							.putExtra("id", 4).putExtra("title", "解决方案").putExtra("content",bean.getData().getSecurity().get(0).getScheme()));
						}
					});
					// vid is set last and only on success. Playback then waits for a tap on the
					// video or a new intent.
					vid = getVid(bean.getData().getSecurity().get(0).getVideo());
				}else{
					ToastUtils.ShowToastMessage(bean.getMsg(), SecurityDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * Retrofit implements this from NetUtils.restAdapter and sends the server id as the securityid
	 * query parameter.
	 */
	private interface DetailInterface{
		@GET("/index.php?m=MallSecurity&a=index&action=security")
		Observable<SecurityDetailBean> getSecurityDetail(@Query("securityid")int serverId);
	}
}
