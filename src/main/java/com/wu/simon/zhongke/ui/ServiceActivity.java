/*
 * Hosts a ServiceFragment that fills the whole content area, built from the intent's int extra
 * "main", which defaults to 0.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * 服务
 * */
public class ServiceActivity extends ActionBarActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportFragmentManager().beginTransaction()
		.add(android.R.id.content, ServiceFragment.newInstance(getIntent().getIntExtra("main", 0)))
		.commit();
	}
}
