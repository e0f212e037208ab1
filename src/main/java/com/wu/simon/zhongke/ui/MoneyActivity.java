/*
 * Shows an account-balance screen where the user types an amount and confirms it to start an
 * Alipay payment through PayUtils. onCreate sets the layout, binds the views and sets the title.
 * confirm() parses the typed amount and starts a payment only when it is a positive number.
 */
package com.wu.simon.zhongke.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.wu.simon.zhongke.R;
import com.wu.simon.zhongke.utils.PayUtils;

public class MoneyActivity extends ActionBarActivity {

    @InjectView(R.id.back_btn)
    Button mBackBtn;
    @InjectView(R.id.title_middle_tv)
    TextView mTitleTv;
    @InjectView(R.id.rest_money)
    TextView mRestMoneyTv;
    @InjectView(R.id.level_tv)
    TextView mLevelTv;
    @InjectView(R.id.confirm_pay_btn)
    Button mConfirmBtn;
    @InjectView(R.id.money_et)
    EditText mMoneyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews(){
        mTitleTv.setText("账户余额");
        mTitleTv.setCompoundDrawables(null,null,null,null);
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_btn)
    public void back(){
        finish();
    }

    @OnClick(R.id.confirm_pay_btn)
    public void confirm(){
        float money;
        try {
            // Input that is empty or not a number throws NumberFormatException, and the click is
            // then ignored without any message.
            money = Float.parseFloat(mMoneyEt.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Zero and negative amounts are dropped. A valid amount is passed on as
        // String.valueOf(float), so typing "10" sends "10.0" and typing "12.5" sends "12.5".
        if(money > 0){
            new PayUtils(this, "11111111", "name", "info", String.valueOf(money)).alipay();
        }
    }
}
