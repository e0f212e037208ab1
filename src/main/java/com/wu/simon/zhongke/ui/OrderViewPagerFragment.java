/*
 * Shows one page of orders in a list, labels each row by status, and lets the user open an order,
 * confirm receipt or cancel it. newInstance packs the orders and a page type into arguments;
 * onCreateView inflates once, binds the list and calls initViews, which reads those arguments,
 * installs OrderAdapter and routes item clicks by order status and type string. Confirm and cancel
 * both go through updateStatus, which picks one of three request interfaces by the order's type,
 * shows a loading dialog and, on success, asks the hosting OrderListActivity to reload.
 */
package com.wu.simon.zhongke.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.network.wu.simon.simonsframework.utils.ResponseDialog;
import com.network.wu.simon.simonsframework.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.BaseBean;
import com.wu.simon.zhongke.bean.OrderResponseBean;
import com.wu.simon.zhongke.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;

public class OrderViewPagerFragment extends Fragment {

    /**
     * Each of these three interfaces sends the same order_number and status query to a different
     * backend module; updateStatus picks one by the order's type string.
     */
    private interface UpdatePeerStatusInterface {
        @GET("/index.php?m=MallPeer&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String order_number, @Query("status") int status);
   }

    private interface UpdateSSNStatusInterface {
        @GET("/index.php?m=MallSsn&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String order_number, @Query("status") int status);
    }

    private interface UpdateInquiryStatusInterface {
        @GET("/index.php?m=MallInquiry&a=index&action=setstatus")
        Observable<BaseBean> updateStatus(@Query("order_number") String order_number, @Query("status") int status);
    }

    /**
     * Inflated root kept for the fragment's lifetime so onCreateView can hand back the same view
     * instead of inflating again.
     */
    private View view;
    private List<OrderResponseBean.Order> orders;
    /**
     * Page type from the arguments; OrderAdapter shows status labels and the cancel action only
     * when it is 0.
     */
    private int type;

    /**
     * The cast requires the caller to pass an ArrayList; any other List implementation throws
     * ClassCastException here.
     */
    public static OrderViewPagerFragment newInstance(List<OrderResponseBean.Order> orders, int type) {
        OrderViewPagerFragment orderViewPagerFragment = new OrderViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("orders", (ArrayList<OrderResponseBean.Order>) orders);
        bundle.putInt("type", type);
        orderViewPagerFragment.setArguments(bundle);
        return orderViewPagerFragment;
    }

    /**
     * Bound by ButterKnife.inject on the first inflation in onCreateView and set to null by
     * ButterKnife.reset in onDestroyView.
     */
    @InjectView(R.id.order_listview)
    ListView mOrderListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and runs initViews; later calls return the cached
        // view.
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_order_view_pager, container, false);
            ButterKnife.inject(this, view);
            initViews();
        } else {
            // Reuse the cached view; detach it from its old parent first
            ViewGroup oldParent = (ViewGroup) view.getParent();
            // A view can have only one parent, so adding one still attached to the old container
            // would throw.
            if (oldParent != null) {
                oldParent.removeView(view);
            }
        }

        return view;
    }

    private void initViews() {
        // If the bundle holds no orders list, orders is null and the list is left with no adapter
        // and no click handler.
        orders = getArguments().getParcelableArrayList("orders");
        type = getArguments().getInt("type");
        if (orders != null) {
            mOrderListView.setAdapter(new OrderAdapter(getActivity(), R.layout.item_order_listview, orders));
            // Clicks dispatch first on status 1, 2, 4, 5 or 0, then on the type string; any other
            // status, such as 3, does nothing. Every started activity uses request code 1.
            mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is built over this same list, so position maps directly to the
                    // clicked row's order.
                    final OrderResponseBean.Order order = orders.get(position);
                    if (order.getStatus() == 1) {
                        if ("ssn".equals(order.getType())) {
                            // For "ssn" orders the product id is parsed from a string, and a
                            // non-numeric value throws NumberFormatException.
                            startActivityForResult(new Intent(getActivity(), OrderProductDetailActivity.class).putExtra("from", "orderList").putExtra("id", Integer.parseInt(order.getProductId())).putExtra("type", 0), 1);
                        } else {
                            // Non-ssn orders pass the whole Parcelable order together with the
                            // status it was clicked in.
                            startActivityForResult(new Intent(getActivity(), OrderOnlineActivity.class).putExtra("status", 1).putExtra("order", order), 1);
                        }
                    } else if (order.getStatus() == 2) {
                        if ("ssn".equals(order.getType())) {
                            // Statuses 2 and 0 send the order number as orderNO, while statuses 1
                            // and 5 send from=orderList instead.
                            startActivityForResult(new Intent(getActivity(), OrderProductDetailActivity.class).putExtra("orderNO", order.getOrderNumber()).putExtra("id", Integer.parseInt(order.getProductId())).putExtra("type", 0), 1);
                        } else {
                            startActivityForResult(new Intent(getActivity(), OrderOnlineActivity.class).putExtra("status", 2).putExtra("order", order), 1);
                        }
                    } else if (order.getStatus() == 4) {
                        // For status 4, axb orders open ConfirmActivity; every other type confirms
                        // receipt in place by sending status 5 once the user agrees.
                        if ("axb".equals(order.getType())) {
                            startActivityForResult(new Intent(getActivity(), ConfirmActivity.class).putExtra("order", order), 1);
                        } else {
                            AlertDialog dialog2 = new AlertDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("是否确认收货?")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // order is final, so this callback acts on the order
                                            // that was clicked when the dialog opened.
                                            updateStatus(order.getOrderNumber(), 5, order.getType());
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog2.show();
                        }
                    } else if (order.getStatus() == 5) {
                        if ("ssn".equals(order.getType())) {
                            startActivityForResult(new Intent(getActivity(), OrderProductDetailActivity.class).putExtra("from", "orderList").putExtra("id", Integer.parseInt(order.getProductId())).putExtra("type", 0), 1);
                        } else {
                            startActivityForResult(new Intent(getActivity(), OrderOnlineActivity.class).putExtra("status", 5).putExtra("order", order), 1);
                        }
                    } else if (order.getStatus() == 0) {
                        if ("ssn".equals(order.getType())) {
                            startActivityForResult(new Intent(getActivity(), OrderProductDetailActivity.class).putExtra("orderNO", order.getOrderNumber()).putExtra("id", Integer.parseInt(order.getProductId())).putExtra("type", 0), 1);
                        } else {
                            startActivityForResult(new Intent(getActivity(), OrderOnlineActivity.class).putExtra("status", 0).putExtra("order", order), 1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected list field so the destroyed view hierarchy is not reached through it.
        ButterKnife.reset(this);
    }

    /**
     * status is the value to set (5 confirms receipt, 3 cancels); type chooses the endpoint: peer,
     * ssn, and any other value, including null, go to the inquiry endpoint.
     */
    private void updateStatus(final String orderNum, final int status, String type) {
        // The loading dialog opened here is closed only in onCompleted or onError.
        ResponseDialog.showLoading(getActivity());
        Observable<BaseBean> observable;
        if ("peer".equals(type)) {
            // create builds a fresh proxy for the interface on each call from the shared static
            // Retrofit adapter.
            UpdatePeerStatusInterface updatePeerStatusInterface = NetUtils.restAdapter.create(UpdatePeerStatusInterface.class);
            observable = updatePeerStatusInterface.updateStatus(orderNum, status);
        } else if ("ssn".equals(type)) {
            UpdateSSNStatusInterface updateSSNStatusInterface = NetUtils.restAdapter.create(UpdateSSNStatusInterface.class);
            observable = updateSSNStatusInterface.updateStatus(orderNum, status);
        } else {
            UpdateInquiryStatusInterface updateInquiryStatusInterface = NetUtils.restAdapter.create(UpdateInquiryStatusInterface.class);
            observable = updateInquiryStatusInterface.updateStatus(orderNum, status);
        }
        // bindFragment ties delivery to this fragment so results are not pushed into it after it
        // is no longer attached.
        observable = AndroidObservable.bindFragment(OrderViewPagerFragment.this, observable);
        // Observing on the main thread keeps the toasts, the dialog closing and the activity
        // reload on the UI thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
                ResponseDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowToastMessage("提交订单失败", getActivity());
                ResponseDialog.closeLoading();
            }

            @Override
            public void onNext(BaseBean bean) {
                // Code 1 is treated as success; any other code shows the server's message. On
                // success only statuses 5 and 3 toast, then the host activity is cast to
                // OrderListActivity and asked to reload, so hosting this fragment elsewhere throws
                // ClassCastException.
                if (bean.getCode() == 1) {
                    if (status == 5) {
                        ToastUtils.ShowToastMessage("确认收货成功", getActivity());
                    } else if (status == 3) {
                        ToastUtils.ShowToastMessage("取消订单成功", getActivity());
                    }
                    ((OrderListActivity)getActivity()).getData();
                } else {
                    ToastUtils.ShowToastMessage(bean.getMsg(), getActivity());
                }
            }
        });
    }

    /**
     * Adapter over the orders list; rows reuse recycled views through a ViewHolder kept in each
     * view's tag.
     */
    class OrderAdapter extends ArrayAdapter<OrderResponseBean.Order> {

        public OrderAdapter(Context context, int resource, List<OrderResponseBean.Order> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Only a new row is inflated and bound; a recycled row carries its holder in the tag,
            // so the view lookups are skipped.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_order_listview, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // displayImage loads the order's image asynchronously into this row's ImageView.
            ImageLoader.getInstance().displayImage(getItem(position).getUrl(), vh.orderIv);
            vh.orderNameTv.setText(getItem(position).getProductName());
            vh.orderNoTv.setText("订单编号：" + getItem(position).getOrderNumber());
            // The turnover value is shown with the yuan sign appended after it.
            vh.orderPriceTv.setText(getItem(position).getTurnover() + "¥");
            // All three right-hand labels are hidden first because a recycled row may still show
            // labels from its previous order.
            vh.rightTv1.setVisibility(View.GONE);
            vh.rightTv2.setVisibility(View.GONE);
            vh.rightTv3.setVisibility(View.GONE);
            // Only type 0 pages show status labels; on other pages all three stay hidden.
            if (type == 0) {
                if (getItem(position).getStatus() == 1) {
                    vh.rightTv1.setText("支付成功");
                    vh.rightTv1.setVisibility(View.VISIBLE);
                } else if (getItem(position).getStatus() == 2) {
                    vh.rightTv1.setText("支付失败");
                    vh.rightTv1.setVisibility(View.VISIBLE);
                } else if (getItem(position).getStatus() == 3) {
                    vh.rightTv1.setText("订单已取消");
                    vh.rightTv1.setVisibility(View.VISIBLE);
                } else if (getItem(position).getStatus() == 4) {
                    // Status 4 is the only case that shows two labels.
                    vh.rightTv1.setText("已付款");
                    vh.rightTv2.setText("正在配送");
                    vh.rightTv1.setVisibility(View.VISIBLE);
                    vh.rightTv2.setVisibility(View.VISIBLE);
                } else if (getItem(position).getStatus() == 5) {
                    vh.rightTv1.setText("确认收货");
                    vh.rightTv1.setVisibility(View.VISIBLE);
                } else if (getItem(position).getStatus() == 0) {
                    // Status 0 is the only case that makes rightTv3 visible, as the cancel action.
                    vh.rightTv1.setText("等待付款");
                    vh.rightTv1.setVisibility(View.VISIBLE);
                    vh.rightTv3.setVisibility(View.VISIBLE);
                    // The listener is set only on status 0 rows; on recycled rows with other
                    // statuses rightTv3 is GONE, so a leftover listener cannot be clicked.
                    vh.rightTv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getContext() returns the context given to the adapter, the activity
                            // passed in initViews.
                            AlertDialog dialog = new AlertDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage("是否取消订单?")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // position is final, so the callback reads the order
                                            // at that index when confirmed; cancelling sends
                                            // status 3.
                                            updateStatus(getItem(position).getOrderNumber(), 3, getItem(position).getType());
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    });
                }
            }

            return convertView;
        }
    }

     /**
      * Holds one row's views; the constructor binds them through Butter Knife so each inflated row
      * does the lookups only once.
      */
     static class ViewHolder {
        @InjectView(R.id.order_iv)
        ImageView orderIv;
        @InjectView(R.id.order_name_tv)
        TextView orderNameTv;
        @InjectView(R.id.order_no_tv)
        TextView orderNoTv;
        @InjectView(R.id.order_price_tv)
        TextView orderPriceTv;
        @InjectView(R.id.right_tv_1)
        TextView rightTv1;
        @InjectView(R.id.right_tv_2)
        TextView rightTv2;
        @InjectView(R.id.right_tv_3)
        TextView rightTv3;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
