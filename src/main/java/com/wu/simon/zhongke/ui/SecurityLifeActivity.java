package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.utils.NetUtils;

import retrofit.http.GET;

import rx.Observable;
import rx.android.observables.AndroidObservable;

/**
 * 安全生活
 * */
public class SecurityLifeActivity extends ActionBarActivity{
	/**
	 * Set by SecurityLifeActivity$$ViewInjector and cleared to null by its reset.
	 */
	@InjectView(R.id.expand_listview)
	ExpandableListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_life);
		ButterKnife.inject(this);
		// The request starts right after the views are bound.
		getData();
	};
	
	private void getData(){
		ResponseDialog.showLoading(this);
		LifeInterface lifeInterface = NetUtils.restAdapter.create(LifeInterface.class);
		Observable observable = lifeInterface.getLifeData();
		AndroidObservable.bindFragment(this, observable);
	}
	
	private interface LifeInterface{
		/**
		 * This endpoint takes no query parameter.
		 */
		@GET("/index.php?m=MallSafeguard&a=index&action=home")
		Observable getLifeData();
	}
	
}
