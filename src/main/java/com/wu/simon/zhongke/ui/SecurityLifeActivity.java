/*
 * Shows the safe-living screen. onCreate binds the expandable list and requests the home data from
 * the server, with a loading dialog shown until the request completes or fails. On a response with
 * code 1, the list gets a SecurityLifeAdapter built from the activity alone, so the response body
 * is not handed to it. Any other code leaves the list empty and shows no message.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.adapter.SecurityLifeAdapter;
import com.wu.simon.zhongke.bean.SpecialResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 安全生活
 * */
public class SecurityLifeActivity extends ActionBarActivity{
	@InjectView(R.id.expand_listview)
	ExpandableListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_life);
		ButterKnife.inject(this);
		getData();
	};
	
	private void getData(){
		ResponseDialog.showLoading(this);
		LifeInterface lifeInterface = NetUtils.restAdapter.create(LifeInterface.class);
		Observable<SpecialResponseBean> observable = lifeInterface.getLifeData();
		// Ties delivery of the result to this activity's lifecycle.
		observable = AndroidObservable.bindActivity(this, observable);
		// Delivers results on the main thread so the adapter can be set on the list. The loading
		// dialog is closed in either onCompleted or onError.
		observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SpecialResponseBean>() {
			@Override
			public void onCompleted() {
				ResponseDialog.closeLoading();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				ToastUtils.ShowToastMessage("获取数据失败", SecurityLifeActivity.this);
				ResponseDialog.closeLoading();
			}

			@Override
			public void onNext(SpecialResponseBean bean) {
				if (bean.getCode() == 1) {
					mListView.setAdapter(new SecurityLifeAdapter(SecurityLifeActivity.this));
				}
			}
		});
	}
	
	/**
	 * Takes no parameters; Retrofit implements it from NetUtils.restAdapter with the fixed query
	 * in the path.
	 */
	private interface LifeInterface{
		@GET("/index.php?m=MallSafeguard&a=index&action=home")
		Observable<SpecialResponseBean> getLifeData();
	}
	
}
