/*
 * Shows the product list for a category whose title and ids arrive in the launching intent, under
 * a header of price, brand and type filters. onCreate binds views and calls getData, which
 * requests products at the default price 200; on success setListview builds the header, the
 * adapter and the row click handling. Brand and type buttons are created only after the header's
 * first layout, when the price button's width is known. Each filter tap updates brandSparse,
 * typeSparse or price and calls sortList, which queries the server only once both a brand and a
 * type are chosen and then replaces the adapter's contents.
 */
package com.wu.simon.zhongke.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.network.wu.simon.simonsframework.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaoListResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 包列表页面
 */
public class BaoListviewActivity extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.listView)
    ListView mListView;


    /**
     * Holds at most one entry: the index and button of the chosen brand. Each brand tap clears it
     * and puts one entry, and it stays empty until the first tap.
     */
    private Map<Integer, CheckedTextView> brandSparse = new HashMap<Integer, CheckedTextView>();
    /**
     * Same single-entry selection state for the type buttons.
     */
    private Map<Integer, CheckedTextView> typeSparse = new HashMap<Integer, CheckedTextView>();
    /**
     * Price filter sent with every request. It starts at 200, matching the tag of the header's 200
     * button, and is replaced by the tag of whichever price button becomes checked.
     */
    private int price = 200;
    /**
     * Price button currently treated as checked. setListview sets it to the 200 button, and
     * onCheckedChanged unchecks it before pointing it at the newly checked one.
     */
    private RadioButton checkedPrice;
    private BaoListAdapter adapter;
    /**
     * Category ids read from the intent and sent as the sid and bid query values.
     */
    private int id;
    private int bigId;
    private RadioGroup radioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_listview);
        // Must run after setContentView so the ids resolve in the inflated layout, and before
        // initViews, which uses mBackBtn and mTitleTv.
        ButterKnife.inject(this);
        initViews();
    }


    private void initViews() {
        String title = getIntent().getStringExtra("title");
        // -1 is used when an extra is missing and is sent to the server unchanged.
        id = getIntent().getIntExtra("id", -1);
        bigId = getIntent().getIntExtra("bigId", -1);
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        mTitleTv.setCompoundDrawables(null, null, null, null);
        getData();
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    public void getData() {
        ResponseDialog.showLoading(this);
        // Builds a proxy of DataInterface and requests products for the category ids, the
        // logged-in user's id and the current price. The loading dialog closes on both completion
        // and error.
        DataInterface datainterface = NetUtils.restAdapter.create(DataInterface.class);
        Observable<BaoListResponseBean> observable = datainterface.getData(id, bigId, MyApplication.getUserInfo(this).getId(), price);
        // Ties delivery of the response to this activity's lifecycle.
        observable = AndroidObservable.bindActivity(this, observable);
        // Callbacks run on the main thread because they show toasts and build views.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaoListResponseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", BaoListviewActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(final BaoListResponseBean baoResponseBean) {
                        // Code 1 means success. Any other code shows the server's msg as a toast,
                        // and the list is left without a header or adapter.
                        if (baoResponseBean.getCode() == 1) {
                            setListview(baoResponseBean);
                        } else {
                            ToastUtils.ShowToastMessage(baoResponseBean.getMsg(), BaoListviewActivity.this);
                        }

                    }

                });

    }

    private void setListview(final BaoListResponseBean baoResponseBean) {
        final List<BaoListResponseBean.Brand> brands = baoResponseBean.getData().getCondition().getBrand();
        final List<BaoListResponseBean.Type> types = baoResponseBean.getData().getCondition().getType();
        // Inflating against a throwaway LinearLayout with attachToRoot false keeps the XML root's
        // attributes without attaching the header anywhere. Its layout params are replaced below
        // with list-view params.
        View header = LayoutInflater.from(this).inflate(R.layout.header_bao_listview, new LinearLayout(this), false);
        final LinearLayout brandLayout = ButterKnife.findById(header, R.id.brand_layout);
        final LinearLayout typeLayout = ButterKnife.findById(header, R.id.type_layout);
        // The 200 button starts as the checked price, consistent with the price field's initial
        // 200. The Integer tags set on these buttons are read back as the price in
        // onCheckedChanged.
        checkedPrice = ButterKnife.findById(header, R.id._200_btn);
        checkedPrice.setOnCheckedChangeListener(this);
        checkedPrice.setTag(200);
        RadioButton _400Btn = ButterKnife.findById(header, R.id._400_btn);
        _400Btn.setTag(400);
        _400Btn.setOnCheckedChangeListener(this);
        RadioButton _600Btn = ButterKnife.findById(header, R.id._600_btn);
        _600Btn.setTag(600);
        _600Btn.setOnCheckedChangeListener(this);
        RadioButton _800Btn = ButterKnife.findById(header, R.id._800_btn);
        _800Btn.setTag(800);
        _800Btn.setOnCheckedChangeListener(this);
        RadioButton _1000Btn = ButterKnife.findById(header, R.id._1000_btn);
        _1000Btn.setTag(1000);
        _1000Btn.setOnCheckedChangeListener(this);
        RadioButton _1200Btn = ButterKnife.findById(header, R.id._1200_btn);
        _1200Btn.setTag(1200);
        _1200Btn.setOnCheckedChangeListener(this);
        // The price button has no width until the header is laid out. This listener runs on the
        // first global layout and removes itself first, so the brand and type buttons are built
        // only once.
        ViewTreeObserver vto = checkedPrice.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                checkedPrice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                System.out.println(checkedPrice.getHeight());
                // Every brand and type button gets this width, so they line up with the price
                // buttons.
                int width = checkedPrice.getWidth();
                LinearLayout ll = null;

                for (int i = 0; i < brands.size(); i++) {
                    // Starts a new row when none exists yet or the current one is full at 3
                    // buttons. For example, 7 brands give rows of 3, 3 and 1.
                    if (ll == null || ll.getChildCount() == 3) {
                        ll = new LinearLayout(BaoListviewActivity.this);
                        brandLayout.addView(ll);
                    }
                    CheckedTextView tv = new CheckedTextView(BaoListviewActivity.this);
                    tv.setText(brands.get(i).getBrand());
                    tv.setBackgroundResource(R.drawable.mini_radiobutton_selector);
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);

                    // Each button is 50dp high with 20dp below and 10dp to its right, converted to
                    // pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Utils.dipToPxInt(BaoListviewActivity.this, 50));
                    params.bottomMargin = Utils.dipToPxInt(BaoListviewActivity.this, 20);
                    params.rightMargin = Utils.dipToPxInt(BaoListviewActivity.this, 10);
                    final int finalI1 = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unchecks the previously chosen brand, then records and checks the
                            // tapped one, so at most one brand is checked. Tapping the already
                            // chosen brand keeps it checked and still calls sortList.
                            if (brandSparse.values().size() != 0) {
                                //把上一个点击的checkbox设为未选中状态
                                CheckedTextView lastChecked = brandSparse.values().iterator().next();
                                if (lastChecked != null) {
                                    lastChecked.setChecked(false);
                                }
                            }
                            brandSparse.clear();
                            brandSparse.put(finalI1, (CheckedTextView) v);
                            ((CheckedTextView) v).setChecked(true);
                            // Queries only if a type has also been chosen.
                            sortList();
                        }
                    });
                    ll.addView(tv, params);

                }
                LinearLayout typeRow = null;

                // Lays out the types in the same rows-of-three grid, with the same single-choice
                // behaviour.
                for (int i = 0; i < types.size(); i++) {
                    if (typeRow == null || typeRow.getChildCount() == 3) {
                        typeRow = new LinearLayout(BaoListviewActivity.this);
                        typeLayout.addView(typeRow);
                    }
                    CheckedTextView tv = new CheckedTextView(BaoListviewActivity.this);
                    tv.setText(types.get(i).getType());
                    tv.setBackgroundResource(R.drawable.mini_radiobutton_selector);
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Utils.dipToPxInt(BaoListviewActivity.this, 50));
                    params.bottomMargin = Utils.dipToPxInt(BaoListviewActivity.this, 20);
                    params.rightMargin = Utils.dipToPxInt(BaoListviewActivity.this, 10);
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (typeSparse.values().size() != 0) {
                                //把上一个点击的checkbox设为未选中状态
                                CheckedTextView lastChecked = typeSparse.values().iterator().next();
                                if (lastChecked != null) {
                                    lastChecked.setChecked(false);
                                }
                            }
                            typeSparse.clear();
                            typeSparse.put(finalI, (CheckedTextView) v);
                            ((CheckedTextView) v).setChecked(true);
                            sortList();
                        }
                    });
                    typeRow.addView(tv, params);
                }
            }
        });


        // A ListView header needs AbsListView layout params: full width, with height wrapping the
        // filter rows.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(header);
        // The adapter's list starts as the products from this first response.
        adapter = new BaoListAdapter(this, R.layout.item_wear_listview, baoResponseBean.getData().getProducts());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header occupies position 0, so list positions are one ahead of product
                // indexes. For example, tapping position 3 opens product index 2.
                position--;
                // the header row has no product behind it
                if (position < 0) {
                    return;
                }
                // Passes the product's id to the detail screen under the extra "id".
                startActivity(new Intent(BaoListviewActivity.this, BaoDetailActivity.class)
                        .putExtra("id", baoResponseBean.getData().getProducts().get(position).getId()));
            }
        });
    }

    public void sortList() {
        // No request is sent until both a brand and a type are chosen. A price change before that
        // only updates the price field.
        if (brandSparse.values().size() == 0 || typeSparse.values().size() == 0) {
            return;
        }
        ResponseDialog.showLoading(this);
        SortInterface datainterface = NetUtils.restAdapter.create(SortInterface.class);
        // Brand and type are sent as the label text of the chosen buttons, not as their indexes.
        Observable<BaoListResponseBean> observable = datainterface.getData(id, bigId, MyApplication.getUserInfo(this).getId(), brandSparse.values().iterator().next().getText().toString(), typeSparse.values().iterator().next().getText().toString(), price);
        observable = AndroidObservable.bindActivity(this, observable);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaoListResponseBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ShowToastMessage("获取数据失败", BaoListviewActivity.this);
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onNext(BaoListResponseBean baoResponseBean) {
                        if (baoResponseBean.getCode() == 1) {
                            // On success the adapter's contents are replaced with the filtered
                            // products, leaving the header in place.
                            adapter.clear();
                            adapter.addAll(baoResponseBean.getData().getProducts());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.ShowToastMessage(baoResponseBean.getMsg(), BaoListviewActivity.this);
                        }

                    }

                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only when a button other than the current one becomes checked. Unchecking the old
        // button fires this listener again with isChecked false, and that call is ignored.
        if (isChecked && buttonView != checkedPrice) {
            if (checkedPrice != null) {
                checkedPrice.setChecked(false);
            }
            checkedPrice = (RadioButton) buttonView;
            // Reads the Integer tag set in setListview. For example, checking the 600 button sets
            // price to 600 before sortList runs.
            price = (Integer) checkedPrice.getTag();
            sortList();
        }
    }

    /**
     * Caches one row's views so a recycled row needs no further id lookups. ButterKnife fills the
     * fields in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.wear_iv)
        ImageView wearIv;
        @InjectView(R.id.wear_title_tv)
        TextView wearTitleTv;
        @InjectView(R.id.wear_content_tv)
        TextView wearContentTv;
        @InjectView(R.id.price_tv)
        TextView priceTv;
        @InjectView(R.id.vip_price_tv)
        TextView vipPriceTv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class BaoListAdapter extends ArrayAdapter<BaoListResponseBean.Product> {

        public BaoListAdapter(Context context, int resource, List<BaoListResponseBean.Product> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row is inflated and given a new holder only when no recycled view is offered. A
            // recycled row returns the holder stored in its tag.
            if (convertView == null) {
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_wear_listview, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            vh.wearTitleTv.setText(getItem(position).getName());
            // Unit price and member price are shown with a label before and a ¥ sign after the
            // number.
            vh.priceTv.setText("单价:" + getItem(position).getPrice() + "¥");
            vh.vipPriceTv.setText("会员价:" + getItem(position).getDiscountprice() + "¥");
            vh.wearContentTv.setText("产品描述简介:" + getItem(position).getDescribe());
            // Displays the product image from its url into the row's image view through the shared
            // ImageLoader instance.
            ImageLoader.getInstance().displayImage(getItem(position).getUrl(), vh.wearIv);
            return convertView;
        }

    }

    /**
     * Request for the initial product list. Query names sid, bid, uid and price carry the category
     * ids, the user id and the price.
     */
    private interface DataInterface {
        @GET("/index.php?m=MallInquiry&a=index&action=getclassproducts")
        Observable<BaoListResponseBean> getData(@Query("sid") int id, @Query("bid") int bigId, @Query("uid") int uid, @Query("price") int price);
    }

    /**
     * Filtered request: the same query values as DataInterface plus the chosen brand and type
     * labels, sent to the condition endpoint.
     */
    private interface SortInterface {
        @GET("/index.php?m=MallInquiry&a=index&action=getproductbycondition")
        Observable<BaoListResponseBean> getData(@Query("sid") int id, @Query("bid") int bigId, @Query("uid") int uid, @Query("brand") String brand, @Query("type") String type, @Query("price") int price);
    }
}
