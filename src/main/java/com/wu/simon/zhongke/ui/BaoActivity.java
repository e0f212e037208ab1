/*
 * Shows a grid of category images fetched from a mall home endpoint. onCreate binds the views,
 * then initViews sets the title and starts the fetch. On code 1 the grid gets an adapter over the
 * returned categories and a click handler that opens BaoStoreActivity with the tapped category's
 * id. A loading dialog covers the request and closes on completion or error.
 */
package com.wu.simon.zhongke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaoResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class BaoActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.gridView)
    GridView mGradView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao);
        ButterKnife.inject(this);
        initViews();
    }

    @OnClick(R.id.back_btn)
    public void back(){
        finish();
    }

    private void initViews() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText("安讯保商城");
        mTitleTv.setCompoundDrawables(null,null,null,null);
        // The request starts here, so it runs once per onCreate and only after the views it fills
        // are bound.
        getData();
    }
    public void getData(){
        ResponseDialog.showLoading(this);
        DataInterface datainterface = NetUtils.restAdapter.create(DataInterface.class);
        Observable<BaoResponseBean> observable=datainterface.getData();
        observable = AndroidObservable.bindActivity(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaoResponseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.ShowToastMessage("获取数据失败",BaoActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(final BaoResponseBean baoResponseBean) {
                // On any code other than 1 the grid keeps no adapter and only the server message
                // is shown; the dialog still closes in onCompleted.
                if(baoResponseBean.getCode()==1){
                    // simple_list_item_1 only satisfies ArrayAdapter's constructor; getView is
                    // overridden and never inflates that layout.
                    GridAdapter adapter=new GridAdapter(BaoActivity.this,android.R.layout.simple_list_item_1,baoResponseBean.getData().getClassify());
                    mGradView.setAdapter(adapter);
                    mGradView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped position indexes the same classify list the adapter was
                            // built from, so grid cell N opens the N-th category's id.
                            startActivity(new Intent(BaoActivity.this,BaoStoreActivity.class).putExtra("id",baoResponseBean.getData().getClassify().get(position).getId()));
                        }
                    });
                }else{
                    ToastUtils.ShowToastMessage(baoResponseBean.getMsg(),BaoActivity.this);
                }
            }
        });

    }

    private class GridAdapter extends ArrayAdapter<BaoResponseBean.Classify>{


        public GridAdapter(Context context, int resource, List<BaoResponseBean.Classify> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Creates an ImageView for the item and hands its URL to the shared ImageLoader. The
            // view is sized to the full cell width and to the height returned by
            // Utils.getGoalWidth(30, context).
            ImageView iv=new ImageView(getContext());
            ImageLoader.getInstance().displayImage(getItem(position).getUrl(),iv);
            AbsListView.LayoutParams param=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Utils.getGoalWidth(30,getContext()));
            iv.setLayoutParams(param);
            return iv;
        }
    }
    private interface DataInterface{
        @GET("/index.php?m=MallInquiry&a=index&action=home")
        Observable<BaoResponseBean> getData();
    }
}
