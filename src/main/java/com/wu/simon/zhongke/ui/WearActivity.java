/*
 * Shows one product list chosen by the "type" extra. onCreate binds the views, then initViews sets
 * the title and starts one of two Retrofit requests through the shared NetUtils.restAdapter. Each
 * request shows a loading dialog and delivers its answer on the main thread. When the answer's
 * code is 1, the list goes to setListview; any other code shows the server's message as a toast.
 * setListview installs an adapter that fills the reused BaoListviewActivity holder, and a row tap
 * passes that row's id plus the same type to the detail screen.
 */
package com.wu.simon.zhongke.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.SSNBeanResponseBean;
import com.wu.simon.zhongke.bean.WearResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Product list picked by the "type" extra: 0 the SSN list, 1 the wear (peer) list. A row opens
 * OrderProductDetailActivity with the row's "id" and the same "type".
 */
public class WearActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.listView)
    ListView mListView;

    /**
     * Read once in initViews; the row click listener reuses it so the detail screen learns which
     * list the product came from.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear);
        // Injection needs the layout set first, and initViews needs the injected fields, so these
        // three calls keep this order.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // Makes the back button visible and removes every compound drawable from the title,
        // leaving text only.
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setCompoundDrawables(null, null, null, null);
        // A missing extra gives 0, the SSN list; every other value, not only 1, takes the wear
        // branch.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mTitleTv.setText("SSN服务");
            getSSNData();
        } else {
            mTitleTv.setText("智能穿戴");
            getWearData();
        }
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    private void getSSNData() {
        // The dialog opened here is closed in onCompleted or onError, whichever ends the stream.
        ResponseDialog.showLoading(this);
        SSNInterface ssnInterface = NetUtils.restAdapter.create(SSNInterface.class);
        Observable<SSNBeanResponseBean> observable = ssnInterface.getData();
        // bindActivity ties the callbacks to this activity's lifecycle, and observeOn puts them on
        // the main thread, where the list and toasts may be touched.
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SSNBeanResponseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", WearActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(SSNBeanResponseBean bean) {
                        // Code 1 marks success; for other codes only the message is shown and the
                        // list stays as it was.
                        if (bean.getCode() == 1) {
                            setListview(bean.getData().getSsn());
                        } else {
                            ToastUtils.ShowToastMessage(bean.getMsg(), WearActivity.this);
                        }
                    }
                });
    }

    /**
     * Same flow as getSSNData against the MallPeer endpoint; its peer list holds the same Wear
     * rows, so it shares setListview.
     */
    private void getWearData() {
        ResponseDialog.showLoading(this);
        WearInterface wearInterface = NetUtils.restAdapter.create(WearInterface.class);
        Observable<WearResponseBean> observable = wearInterface.getData();
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WearResponseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", WearActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(WearResponseBean bean) {
                        if (bean.getCode() == 1) {
                            setListview(bean.getData().getPeer());
                        } else {
                            ToastUtils.ShowToastMessage(bean.getMsg(), WearActivity.this);
                        }
                    }
                });
    }

    private void setListview(final List<SSNBeanResponseBean.Wear> wears) {
        // Each call replaces any earlier adapter with a new one.
        mListView.setAdapter(new WearAdapter(this, R.layout.item_wear_listview, wears));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener keeps the list passed in, so position indexes the shown rows; a tap
                // on the third row sends wears.get(2).getId() as "id".
                startActivity(new Intent(WearActivity.this, OrderProductDetailActivity.class)
                        .putExtra("id", wears.get(position).getId())
                        .putExtra("type", type));
            }
        });
    }

    /**
     * Rows reuse BaoListviewActivity's holder, which binds the same item_wear_listview views.
     */
    private class WearAdapter extends ArrayAdapter<SSNBeanResponseBean.Wear> {

        public WearAdapter(Context context, int resource, List<SSNBeanResponseBean.Wear> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaoListviewActivity.ViewHolder vh;
            // Inflate and attach a holder only for a fresh row; a recycled row brings its holder
            // back through the tag.
            if (convertView == null) {
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_wear_listview, parent, false);
                vh = new BaoListviewActivity.ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (BaoListviewActivity.ViewHolder) convertView.getTag();
            }

            vh.wearTitleTv.setText(getItem(position).getName());
            // Prices are shown as received, e.g. a price of "99" reads 单价:99¥.
            vh.priceTv.setText("单价:" + getItem(position).getPrice() + "¥");
            vh.vipPriceTv.setText("会员价:" + getItem(position).getDiscountprice() + "¥");
            vh.wearContentTv.setText("产品描述简介:" + getItem(position).getDescribe());
            // The picture loads asynchronously through the shared ImageLoader, so the row text
            // shows before its image.
            ImageLoader.getInstance().displayImage(getItem(position).getPicture(), vh.wearIv);
            return convertView;
        }
    }

    private interface SSNInterface {
        /**
         * Retrofit builds the implementation from this path relative to the NetUtils endpoint; the
         * request runs when the returned Observable is subscribed.
         */
        @GET("/index.php?m=MallSsn&a=index&action=home")
        Observable<SSNBeanResponseBean> getData();
    }

    private interface WearInterface {
        @GET("/index.php?m=MallPeer&a=index&action=home")
        Observable<WearResponseBean> getData();
    }
}
