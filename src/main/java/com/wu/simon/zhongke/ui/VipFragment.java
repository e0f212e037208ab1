/*
 * Shows the signed-in user's member page. The first onCreateView inflates the layout, binds the
 * views and fills in name, address and login time from the user info returned by MyApplication.
 * Each onResume then loads the avatar URL and draws it rounded. Five entries open the order,
 * address, profile, money and charge activities through the click-bound methods. The root view is
 * cached and rebound in the same way as in the video fragments.
 */
package com.wu.simon.zhongke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wu.simon.zhongke.MyApplication;
import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.bean.UserBean;
import com.wu.simon.zhongke.utils.ImageUtils;

public class VipFragment extends Fragment {
    /**
     * Cached root view; initViews runs only when it is first created.
     */
    private View view;
    /**
     * Set in initViews. onResume reads its picture URL, which works because onCreateView always
     * runs before the first onResume.
     */
    private UserBean.User userInfo;
    @InjectView(R.id.vip_avatar)
    ImageView mAvatar;
    @InjectView(R.id.vip_name_tv)
    TextView mVipNameTv;
    @InjectView(R.id.place_tv)
    TextView mPlaceTv;
    @InjectView(R.id.login_date_tv)
    TextView mDateTv;
    @InjectView(R.id.my_order)
    TextView mOrderTv;
    @InjectView(R.id.address_tv)
    TextView mAddressTv;
    @InjectView(R.id.profile_tv)
    TextView mProfileTv;
    @InjectView(R.id.vip_tv)
    TextView mVipTv;
    @InjectView(R.id.money_tv)
    TextView mMoneyTv;

    /**
     * Both parameters are ignored, and the fragment is created without arguments.
     */
    public static VipFragment newInstance(String param1, String param2) {
        VipFragment fragment = new VipFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs once per instance, so name, address and login time are not refreshed when
        // the view is recreated; only the avatar reloads, on each resume.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip, container, false);
            ButterKnife.inject(this, view);
            initViews();
        } else {
            // Detaches the cached view from its old container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            ButterKnife.inject(this, view);
        }
        return view;
    }

    private void initViews() {
        userInfo = MyApplication.getUserInfo(getActivity());
        mVipNameTv.setText(userInfo.getUsername());
        mPlaceTv.setText(userInfo.getAddress());
        mDateTv.setText(userInfo.getLogin_time());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is fetched on every resume and drawn rounded. Failure, cancellation and a
        // null bitmap all leave the current image as it is; an avatar that arrives after the view
        // was reset is dropped.
        ImageLoader.getInstance().loadImage(userInfo.getPicture(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null && mAvatar != null) {
                    mAvatar.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling mAvatar here is what makes an avatar that arrives later get dropped in
        // onLoadingComplete.
        ButterKnife.reset(this);
    }

    /**
     * 进入用户订单
     */
    @OnClick(R.id.my_order)
    public void jumpToOrder() {
        // Each jump method starts its activity with an explicit Intent that carries no extras.
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 进入用户地址
     */
    @OnClick(R.id.address_tv)
    public void jumpToAddr() {
        Intent intent = new Intent(getActivity(), AddressActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 进入用户资料
     */
    @OnClick(R.id.profile_tv)
    public void jumpToProfile() {
        Intent intent = new Intent(getActivity(), ModifyProfileActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 进入用户货币
     */
    @OnClick(R.id.money_tv)
    public void jumpToMoney() {
        Intent intent = new Intent(getActivity(), MoneyActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 进入充值账号
     */
    @OnClick(R.id.vip_tv)
    public void jumpToCharge() {
        // Bound to the vip_tv view through the annotation above.
        Intent intent = new Intent(getActivity(), ChargeActivity.class);
        getActivity().startActivity(intent);
    }
}
