/*
 * Shows the classify entries the server returns for the id passed in the launching intent, and
 * opens BaoListviewActivity for the tapped entry. onCreate inflates the layout, binds the views
 * with ButterKnife and calls initViews, which sets up the title bar and starts getData. getData
 * shows a loading dialog, runs the request through a Retrofit interface and handles the result on
 * the main thread. Its subscriber fills the list through ListViewAdapter and closes the dialog on
 * completion or error. A response whose code is not 1 only shows its message.
 */
package com.wu.simon.zhongke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaoResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 安讯保商城
 */
public class BaoStoreActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.listView)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_store);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout it has just inflated.
        ButterKnife.inject(this);
        initViews();
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    private void initViews() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("安讯保商城");
        // Clearing the compound drawables removes any icon the title view is given in the layout,
        // leaving plain text.
        mTitleTv.setCompoundDrawables(null, null, null, null);
        getData();
    }

    /**
     * 读取数据
     */
    public void getData() {
        //显示等待框
        ResponseDialog.showLoading(this);
        // Retrofit builds an implementation of DataInterface from the rest adapter in NetUtils on
        // each getData call.
        DataInterface service = NetUtils.restAdapter.create(DataInterface.class);
        // The intent's id extra becomes the bid query parameter; when the extra is absent, -1 is
        // sent.
        Observable<BaoResponseBean> observable = service.getData(getIntent().getIntExtra("id", -1));
        // Binding to the activity ties the request's notifications to this activity's lifecycle.
        observable = AndroidObservable.bindActivity(BaoStoreActivity.this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaoResponseBean>() {
                    @Override
                    public void onCompleted() {
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", BaoStoreActivity.this);
                        //关闭等待框
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(final BaoResponseBean responseBean) {
                        // Code 1 marks success, and only then is the adapter set; on any other
                        // code the list keeps whatever it showed before and the server message is
                        // shown.
                        if (responseBean.getCode() == 1) {
                            mListView.setAdapter(new ListViewAdapter(BaoStoreActivity.this, R.layout.item_security_life_list_group,
                                    responseBean.getData().getClassify()));
                            // The click listener reads from the final responseBean, so position
                            // indexes the same classify list the adapter shows: tapping row 2
                            // sends the name, big id and id of classify entry 2.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    startActivity(new Intent(BaoStoreActivity.this, BaoListviewActivity.class)
                                            .putExtra("title", responseBean.getData().getClassify().get(position).getName())
                                            .putExtra("bigId", responseBean.getData().getClassify().get(position).getBig_id())
                                            .putExtra("id", responseBean.getData().getClassify().get(position).getId())
                                    );
                                }
                            });
                        } else {
                            ToastUtils.ShowToastMessage(responseBean.getMsg(), BaoStoreActivity.this);
                        }
                    }
                });
    }

    /**
     * ListView适配器
     */
    private class ListViewAdapter extends ArrayAdapter<BaoResponseBean.Classify> {

        public ListViewAdapter(Context context, int resource, List<BaoResponseBean.Classify> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates its own row and fills group_name_tv with the entry's name; the
            // passed-in convertView is replaced.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_security_life_list_group, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.group_name_tv);
            textView.setText(getItem(position).getName());
            return convertView;
        }
    }

    /**
     * 接口
     */
    private interface DataInterface {
        /**
         * The classify entries are requested with a GET to this path plus the bid query value.
         */
        @GET("/index.php?m=MallInquiry&a=index&action=getbigclassify")
        Observable<BaoResponseBean> getData(@Query("bid") int bid);
    }
}
