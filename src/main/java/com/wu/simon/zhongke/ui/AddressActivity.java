/*
 * Shows the signed-in user's addresses in a vertical RecyclerView and lets the user add, edit or
 * delete them. onCreate binds the views, configures the list, then fetches the addresses over
 * HTTP, and each successful fetch replaces the adapter. Add and edit both open AddAddressActivity
 * for a result. A finished add refetches the whole list, while a finished edit patches the
 * matching item in place by its aid. Delete sends the row's aid and removes the row locally only
 * when the server answers with code 1.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.AddressBean;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class AddressActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.address_rv)
    RecyclerView mAddressRv;
    @InjectView(R.id.add_address_btn)
    Button mAddBtn;

    private MyAdapter adapter;
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult to tell an
     * add from an edit.
     */
    private static final int ADD_ADDRESS=1;
    private static final int MOD_ADDRESS=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Injection must follow setContentView, since views are looked up in the inflated layout,
        // and precede initViews, which dereferences them.
        ButterKnife.inject(this);
        initViews();
        getAddressList();
    }

    /**
     * Shows a loading dialog and requests the list for the current user's id, sent as a string.
     * Code 1 rebuilds the adapter. Any other code shows the server message. The dialog is closed
     * in onCompleted or onError.
     */
    private void getAddressList() {
        ResponseDialog.showLoading(this);
        AddressListInterface addressListInterface = NetUtils.restAdapter.create(AddressListInterface.class);
        Observable<AddressBean> observable=addressListInterface.getAddressList(MyApplication.getUserInfo(this).getId()+"");
        // Binds the stream to this activity so results are not delivered to it once it is
        // finishing, and observeOn keeps every callback on the main thread.
        observable = AndroidObservable.bindActivity(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AddressBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowToastMessage("获取地址失败",AddressActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(AddressBean addressBean) {
                if(addressBean.getCode()==1) {
                    fillList(addressBean.getData());
                }else{
                    ToastUtils.ShowToastMessage(addressBean.getMsg(),AddressActivity.this);
                    ResponseDialog.closeLoading();
                }
            }
        });
    }
    /**
     * Each call builds a fresh adapter over the given list, so a refetch after an add replaces all
     * rows rather than merging. adapter stays null until the first successful fetch.
     */
    private void fillList(List<AddressBean.Address> data) {
        adapter = new MyAdapter(data);
        mAddressRv.setAdapter(adapter);
        mAddressRv.setItemAnimator(new DefaultItemAnimator());
        mAddressRv.requestLayout();
        System.out.println("fillList");
    }

    @OnClick(R.id.back_btn)
    public void back(){
        finish();
    }
    @OnClick(R.id.add_address_btn)
    public void addAddr(){
        Intent i=new Intent(this,AddAddressActivity.class);
        startActivityForResult(i,ADD_ADDRESS);
    }

    private void initViews() {
        mTitleTv.setText("地址管理");
        mTitleTv.setCompoundDrawables(null,null,null,null);
        mBackBtn.setVisibility(View.VISIBLE);
        mAddressRv.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mAddressRv.setLayoutManager(mLayoutManager);
    }
    /**
     * position is captured as final so the success callback removes the same index whose aid was
     * sent to the server.
     */
    private void delAddress(final int position){
        ResponseDialog.showLoading(this);
        DelAddressInterface delAddressInterface=NetUtils.restAdapter.create(DelAddressInterface.class);
        Observable<BaseBean> observable=delAddressInterface.delAddress(adapter.mDataset.get(position).getAid());
        observable = AndroidObservable.bindActivity(this,observable);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowToastMessage("删除地址失败",AddressActivity.this);
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                ResponseDialog.closeLoading();
                if(baseBean.getCode()==1){
                    ToastUtils.ShowToastMessage("删除地址成功",AddressActivity.this);
                    // Removing from mDataset before notifyItemRemoved keeps getItemCount in step
                    // with the notification, so the single row animates out without rebinding the
                    // rest.
                    adapter.mDataset.remove(position);
                    adapter.notifyItemRemoved(position);
                }else{
                    ToastUtils.ShowToastMessage(baseBean.getMsg(),AddressActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out of the editor, leaves the list
        // untouched.
        if(resultCode==RESULT_OK) {
            if (requestCode==ADD_ADDRESS){
                getAddressList();
            }else if(requestCode==MOD_ADDRESS){
                // The edited address comes back unparcelled from the intent as a new instance, so
                // items are matched by aid rather than by reference, and only the name, phone and
                // address fields are copied over.
                AddressBean.Address address= data.getParcelableExtra("modify_address");
                for(AddressBean.Address add:adapter.mDataset){
                   if(add.getAid()==address.getAid()) {
                       add.setName(address.getName());
                       add.setCellphone(address.getCellphone());
                       add.setAddress(address.getAddress());
                       // getItemPosition compares by reference, which finds add here because add
                       // was taken from mDataset itself.
                       adapter.notifyItemChanged(adapter.getItemPosition(add));
                   }
                }
            }
        }
    }

    /**
     * The list is public and changed directly by the activity, which then issues the matching
     * notify call itself.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        public List<AddressBean.Address> mDataset;

        public MyAdapter(List<AddressBean.Address> myDataset) {
            mDataset = myDataset;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_cardview, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            AddressBean.Address address=mDataset.get(position);
            holder.mAddressNameTv.setText(address.getName());
            holder.mAddressTelTv.setText(address.getCellphone());
            holder.mAddressTv.setText(address.getAddress());
            holder.mAddressModifyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(AddressActivity.this,AddAddressActivity.class);
                    i.putExtra("modify_address",mDataset.get(holder.getAdapterPosition()));
                    startActivityForResult(i,MOD_ADDRESS);
                }
            });
            holder.mAddressDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   delAddress(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Linear scan by identity (==), not equals, returning -1 when the object is absent. For a
         * list [A, B, C], passing B returns 1, while an equal copy of B returns -1.
         */
        public int getItemPosition(AddressBean.Address address){
            for(int i=0;i<getItemCount();i++){
                if(address==mDataset.get(i)){
                    return i;
                }
            }
            return -1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            @InjectView(R.id.address_name_tv)
            TextView mAddressNameTv;
            @InjectView(R.id.address_tv)
            TextView mAddressTv;
            @InjectView(R.id.address_tel_tv)
            TextView mAddressTelTv;
            @InjectView(R.id.address_modify_iv)
            ImageView mAddressModifyIv;
            @InjectView(R.id.address_del_iv)
            ImageView mAddressDelIv;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the five fields above from itemView; the click listeners are added later
                // in onBindViewHolder.
                ButterKnife.inject(this,itemView);
            }
        }
    }
    private interface AddressListInterface{
        @GET("/index.php?m=Address&a=index&action=getinfo")
        Observable<AddressBean> getAddressList(@Query("uid")String uid);
    }
    private interface DelAddressInterface{
        @GET("/index.php?m=Address&a=index&action=del")
        Observable<BaseBean> delAddress(@Query("aid")int aid);
    }
}
